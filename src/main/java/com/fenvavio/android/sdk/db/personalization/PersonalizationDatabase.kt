/*
 * Room database holding linked configs and feature flag variations, with column types converted by
 * GenericDatabaseConvertors. getInstance builds a single shared instance on first use and returns
 * it after that.
 */
package com.fenvavio.android.sdk.db.personalization

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.fenvavio.android.sdk.db.converters.GenericDatabaseConvertors

@Database(
    entities = [
        LinkedConfigEntity::class,
        FeatureFlagVariationEntity::class
    ],
    version = 1,
    exportSchema = false
)
@TypeConverters(GenericDatabaseConvertors::class)
abstract class PersonalizationDatabase : RoomDatabase() {
    abstract fun personalizationDao(): PersonalizationSyncDao

    companion object {
        private const val DB_FILE_NAME = "glider_personalization.db"

        /**
         * Volatile makes a finished instance visible to other threads. The re-check inside
         * synchronized stops two threads that both saw null from building twice.
         */
        @Volatile
        private var INSTANCE: PersonalizationDatabase? = null

        fun getInstance(context: Context): PersonalizationDatabase {
            return INSTANCE ?: synchronized(this) {
                try {
                    // The application context keeps no Activity alive. Destructive fallback drops
                    // the tables instead of failing when the schema version changes.
                    return INSTANCE ?: Room.databaseBuilder(
                        context.applicationContext,
                        PersonalizationDatabase::class.java,
                        DB_FILE_NAME
                    ).fallbackToDestructiveMigration().build().also { INSTANCE = it }
                } catch (_: IllegalStateException) {
                    // Recreate the database from scratch if it could not be opened
                    context.deleteDatabase(DB_FILE_NAME)
                    // After an IllegalStateException the file has been deleted, so all stored
                    // personalization data is lost. A failure in this second build is not caught.
                    return Room.databaseBuilder(
                        context.applicationContext,
                        PersonalizationDatabase::class.java,
                        DB_FILE_NAME
                    ).fallbackToDestructiveMigration().build().also { INSTANCE = it }
                }
            }
        }
    }
}
