/*
 * Room database holding only the in-app store table, exposed as a process-wide singleton.
 * getInstance uses double-checked locking on a volatile field. The fast path returns the cached
 * instance without locking, and the second null check inside synchronized stops two threads from
 * each building a database.
 */
package com.fenvavio.android.sdk.db.inappstore

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.fenvavio.android.sdk.db.converters.GenericDatabaseConvertors

@Database(entities = [InAppStoreEntity::class], version = 1, exportSchema = false)
@TypeConverters(GenericDatabaseConvertors::class)
abstract class InAppStoreDatabase : RoomDatabase() {

    abstract fun inAppStoreDao(): InAppStoreSyncDao

    companion object {
        private const val DB_FILE_NAME = "glider_in_app_store.db"

        @Volatile
        private var INSTANCE: InAppStoreDatabase? = null

        fun getInstance(context: Context): InAppStoreDatabase {
            return INSTANCE ?: synchronized(this) {
                try {
                    INSTANCE ?: Room.databaseBuilder(
                        context.applicationContext,
                        InAppStoreDatabase::class.java,
                        DB_FILE_NAME,
                    ).build().also { INSTANCE = it }
                } catch (_: IllegalStateException) {
                    // Drop the database file and recreate it.
                    context.deleteDatabase(DB_FILE_NAME)
                    // If building throws IllegalStateException, the database file is deleted and
                    // the database is rebuilt once; a second failure propagates to the caller.
                    Room.databaseBuilder(
                        context.applicationContext,
                        InAppStoreDatabase::class.java,
                        DB_FILE_NAME,
                    ).build().also { INSTANCE = it }
                }
            }
        }
    }
}
