/*
 * Room database with one table of EconomyBalance rows, opened as a process-wide lazily built
 * singleton. If building fails with IllegalStateException, the database file is deleted and
 * rebuilt, so any stored rows are lost.
 */
package com.fenvavio.android.sdk.db.economy

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.fenvavio.android.sdk.db.converters.GenericDatabaseConvertors

@Database(
	entities = [EconomyBalance::class],
	version = 1,
	exportSchema = false
)
@TypeConverters(GenericDatabaseConvertors::class)
abstract class EconomyBalanceDatabase : RoomDatabase() {

	abstract fun economyBalanceDao(): EconomyBalanceSyncDao

	companion object {
		private const val DB_FILE_NAME = "glider_economy_balance.db"

		/**
		 * Volatile so a thread outside the lock sees the instance once another thread publishes
		 * it.
		 */
		@Volatile
		private var INSTANCE: EconomyBalanceDatabase? = null

		fun getInstance(context: Context): EconomyBalanceDatabase {
			// Double-checked: the unlocked read skips locking once built, and the second check
			// inside the lock stops two threads from building two instances.
			return INSTANCE ?: synchronized(this) {
				try {
					INSTANCE ?: Room.databaseBuilder(
						context.applicationContext,
						EconomyBalanceDatabase::class.java,
						DB_FILE_NAME,
					)
						.fallbackToDestructiveMigration()
						.build()
						.also { INSTANCE = it }
				} catch (_: IllegalStateException) {
					// Opening failed: drop the database file and build a fresh one
					context.deleteDatabase(DB_FILE_NAME)
					// This rebuild omits fallbackToDestructiveMigration, unlike the first attempt.
					Room.databaseBuilder(
						context.applicationContext,
						EconomyBalanceDatabase::class.java,
						DB_FILE_NAME,
					)
						.build()
						.also { INSTANCE = it }
				}
			}
		}
	}
}
