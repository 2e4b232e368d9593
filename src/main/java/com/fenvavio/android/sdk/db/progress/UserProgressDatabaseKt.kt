/*
 * Room schema migrations for the progress database: version 1 to 2 rebuilds both tables with sync
 * columns, and version 2 to 3 deletes rows under one key. Both are registered in
 * UserProgressDatabase.getInstance, and Room runs them in order when it opens an older file.
 */
@file:JvmName("UserProgressDatabaseKt")

package com.fenvavio.android.sdk.db.progress

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Looks the table up in sqlite_master; any matching row means it exists.
        fun tableExists(db: SupportSQLiteDatabase, tableName: String): Boolean {
            val cursor = db.query("SELECT name FROM sqlite_master WHERE type='table' AND name='$tableName'")
            val exists = cursor.count > 0
            cursor.close()
            return exists
        }

        // Rebuilds one table in place, or creates it empty when the table is absent.
        fun migrateTable(
            db: SupportSQLiteDatabase,
            tableName: String,
            oldTimestampColumn: String,
            newTimestampColumn: String,
            createTableSql: String
        ) {
            // Order matters: the rename frees the name for the new table, and the copy must run
            // before the drop. The version-1 table must have id, data and the old timestamp
            // column, or the INSERT fails. An old row (X, D, T) becomes (X, D, syncStateVersion 0,
            // revision 1, key 'GameStateCloud', createdAt T), so each copied row has
            // syncStateVersion below revision and all share one key.
            if (tableExists(db, tableName)) {
                // Rename old table
                db.execSQL("ALTER TABLE $tableName RENAME TO ${tableName}_old")

                // Create new table
                db.execSQL(createTableSql)

                // Copy data from old table to new table
                db.execSQL(
                    """
                    INSERT INTO $tableName (id, data, syncStateVersion, revision, key, $newTimestampColumn)
                    SELECT id, data, 0 as syncStateVersion, 1 as revision, 'GameStateCloud' as key, $oldTimestampColumn 
                    FROM ${tableName}_old
                """.trimIndent()
                )

                // Drop old table
                db.execSQL("DROP TABLE ${tableName}_old")
            } else {
                // If table doesn't exist, create it
                db.execSQL(createTableSql)
            }
        }

        // Migrate userProgress table
        migrateTable(
            db,
            "userProgress",
            "timestamp",
            "createdAt",
            """
            CREATE TABLE IF NOT EXISTS userProgress (
                id BLOB NOT NULL PRIMARY KEY,
                data BLOB NOT NULL,
                syncStateVersion INTEGER NOT NULL DEFAULT 0,
                revision INTEGER NOT NULL DEFAULT 1,
                key TEXT NOT NULL DEFAULT 'GameStateCloud',
                createdAt INTEGER NOT NULL
            )
        """.trimIndent()
        )

        // Migrate userProgressHistory table
        migrateTable(
            db,
            "userProgressHistory",
            "timestamp",
            "createdAt",
            """
            CREATE TABLE IF NOT EXISTS userProgressHistory (
                id BLOB NOT NULL PRIMARY KEY,
                data BLOB NOT NULL,
                syncStateVersion INTEGER NOT NULL DEFAULT 0,
                revision INTEGER NOT NULL DEFAULT 1,
                key TEXT NOT NULL DEFAULT 'GameStateCloud',
                createdAt INTEGER NOT NULL
            )
        """.trimIndent()
        )
    }
}

/**
 * Removes rows from both tables; rows under any other key are kept.
 */
val MIGRATION_2_3 = object : Migration(2, 3) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Delete all entries with key '1-2_migration'.
        db.execSQL("DELETE FROM userProgress WHERE key = '1-2_migration'")
        // Same filter on the history table.
        db.execSQL("DELETE FROM userProgressHistory WHERE key = '1-2_migration'")
    }
}
