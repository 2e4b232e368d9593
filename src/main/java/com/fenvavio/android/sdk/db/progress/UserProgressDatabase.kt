/*
 * Room database holding the userProgress and userProgressHistory tables at schema version 3. A
 * process-wide singleton builds it once, registering both migrations, and hands out the two
 * blocking DAOs.
 */
package com.fenvavio.android.sdk.db.progress

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.fenvavio.android.sdk.db.converters.GenericDatabaseConvertors as Converters

@Database(
    entities = [UserProgress::class, UserProgressHistory::class], version = 3,
    autoMigrations = []
)
@TypeConverters(Converters::class)
abstract class UserProgressDatabase : RoomDatabase() {
    abstract fun userProgressDao(): UserProgressSyncDao;
    abstract fun userProgressHistoryDao(): UserProgressHistorySyncDao

    companion object {
        @Volatile
        private var INSTANCE: UserProgressDatabase? = null
        private const val DB_FILE_NAME = "glider.db"

        fun getInstance(context: Context): UserProgressDatabase {
            // Checked without the lock for the fast path and again inside it, so concurrent first
            // callers build only one instance; @Volatile makes the write visible to other threads.
            if (INSTANCE == null) {
                synchronized(this) {
                    try {
                        // The application context is used so the singleton keeps no shorter-lived
                        // Context.
                        if (INSTANCE == null) INSTANCE = Room.databaseBuilder(
                            context.applicationContext, UserProgressDatabase::class.java,
                            DB_FILE_NAME
                        )
                            .addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                            .build()
                    } catch (e: IllegalStateException) {
                        // If building with migrations throws IllegalStateException, the file is
                        // deleted and rebuilt without migrations, so all progress and history
                        // stored in it is lost.
                        context.deleteDatabase(DB_FILE_NAME);
                        if (INSTANCE == null) INSTANCE = Room.databaseBuilder(
                            context.applicationContext, UserProgressDatabase::class.java,
                            DB_FILE_NAME
                        ).build()
                    }
                }
            }
            // Non-null here unless the second build threw, in which case the exception has already
            // left this method.
            return INSTANCE!!
        }
    }
}
