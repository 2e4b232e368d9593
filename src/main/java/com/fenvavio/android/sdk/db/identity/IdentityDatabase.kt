package com.fenvavio.android.sdk.db.identity

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.fenvavio.android.sdk.db.converters.GenericDatabaseConvertors
import com.fenvavio.android.sdk.db.monotonicity.MonotonicCounterEntity
import com.fenvavio.android.sdk.db.monotonicity.MonotonicCounterSyncDao

/**
 * The version must equal the end of the last migration registered in getInstance, so raising it
 * needs a matching migration added there.
 */
@Database(
    entities = [
        AnalyticsMetadataEntity::class,
        AnalyticsEventEntity::class,
        MonotonicCounterEntity::class,
        AnalyticsUserPropertyEntity::class,
        UserSessionEntity::class,
    ],
    version = 6,
    exportSchema = true,
)
@TypeConverters(GenericDatabaseConvertors::class)
abstract class IdentityDatabase : RoomDatabase() {

    /**
     * Sync DAO for identity metadata, events and user properties.
     */
    abstract fun identityMetadataSyncDao(): IdentityMetadataSyncDao

    /**
     * Suspend DAO for async callers.
     */
    abstract fun identityMetadataAsyncDao(): IdentityMetadataAsyncDao

    /**
     * Sync DAO for monotonic counter operations.
     */
    abstract fun monotonicCounterSyncDao(): MonotonicCounterSyncDao

    companion object {
        private const val DB_FILE_NAME = "glider_identity.db"

        /**
         * Volatile, so a thread that reads INSTANCE outside the lock sees a fully built database.
         */
        @Volatile
        private var INSTANCE: IdentityDatabase? = null

        /**
         * The application context is used so the process-wide singleton never holds an Activity or
         * Service.
         */
        fun getInstance(context: Context): IdentityDatabase =
            INSTANCE ?: synchronized(this) {
                try {
                    // The second check inside the lock means concurrent first callers build only
                    // one instance.
                    INSTANCE ?: Room.databaseBuilder(
                        context.applicationContext,
                        IdentityDatabase::class.java,
                        DB_FILE_NAME,
                    )
                        .addMigrations(
                            MIGRATION_1_2,
                            MIGRATION_2_3,
                            MIGRATION_3_4,
                            MIGRATION_4_5,
                            MIGRATION_5_6,
                        )
                        .build()
                        .also { INSTANCE = it }
                } catch (e: IllegalStateException) {
                    // The database could not be opened: drop it and start over without migrations.
                    context.deleteDatabase(DB_FILE_NAME)
                    // The file was deleted just before this, so every stored row is lost, and no
                    // migrations are registered on this builder.
                    Room.databaseBuilder(
                        context.applicationContext,
                        IdentityDatabase::class.java,
                        DB_FILE_NAME,
                    )
                        .build()
                        .also { INSTANCE = it }
                }
            }
    }
}

/** Whether a table with the given name exists in the database. */
private fun migrateTableExists(db: SupportSQLiteDatabase, table: String): Boolean =
    db.query("SELECT name FROM sqlite_master WHERE type='table' AND name='$table'").use {
        // The name is spliced into the SQL text, so only fixed names may be passed; every call in
        // this file uses a literal.
        it.count > 0
    }

/**
 * Migration 1 → 2: analytics metadata, events with unique keys, user session and user properties tables.
 *
 * Old tables (`events`, `session`) are renamed; missing tables are created.
 */
val MIGRATION_1_2 = object : Migration(1, 2) {
    // Each step checks for its table first, so a database that already has some of the version 2
    // tables migrates without failing.
    override fun migrate(db: SupportSQLiteDatabase) {
        // ── 1. Create analyticsMetadata if missing ──
        if (!migrateTableExists(db, "analyticsMetadata")) {
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS analyticsMetadata (
                    id BLOB NOT NULL PRIMARY KEY,
                    data BLOB NOT NULL,
                    createdAt INTEGER NOT NULL
                )
            """.trimIndent())
        }

        // ── 2. Rename events → analyticEvents + add uniqueKey ──
        // Without an old "events" table, analyticEvents is created unless it already exists.
        if (migrateTableExists(db, "events")) {
            db.execSQL("ALTER TABLE events RENAME TO analyticEvents")
            // SQLite needs a non-null default to add a NOT NULL column, so existing events get an
            // empty uniqueKey.
            db.execSQL("ALTER TABLE analyticEvents ADD COLUMN uniqueKey TEXT NOT NULL DEFAULT ''")
        } else {
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS analyticEvents (
                    id BLOB NOT NULL,
                    data BLOB NOT NULL,
                    createdAt INTEGER NOT NULL,
                    uniqueKey TEXT NOT NULL,
                    PRIMARY KEY(id)
                )
            """.trimIndent())
        }

        // ── 3. Rename session → userSession ──
        if (migrateTableExists(db, "session")) {
            db.execSQL("ALTER TABLE session RENAME TO userSession")
        } else if (!migrateTableExists(db, "userSession")) {
            // No session table yet: create it
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS userSession (
                    id BLOB NOT NULL,
                    data BLOB NOT NULL,
                    createdAt INTEGER NOT NULL,
                    PRIMARY KEY(id)
                )
            """.trimIndent())
        }

        // ── 4. Create analyticsUserProperties ──
        if (!migrateTableExists(db, "analyticsUserProperties")) {
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS analyticsUserProperties (
                    id BLOB NOT NULL,
                    data BLOB NOT NULL,
                    createdAt INTEGER NOT NULL,
                    uniqueKey TEXT NOT NULL,
                    PRIMARY KEY(id)
                )
            """.trimIndent())
            // The unique index is created only together with the table; a table that already
            // existed keeps whatever indexes it had.
            db.execSQL("""
                CREATE UNIQUE INDEX IF NOT EXISTS index_analyticsUserProperties_uniqueKey
                ON analyticsUserProperties(uniqueKey)
            """.trimIndent())
        }
    }
}

/**
 * Migration 2 → 3: Add monotonicCounters table and offset column to analyticEvents.
 */
val MIGRATION_2_3 = object : Migration(2, 3) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // ── 1. Add offset column to analyticEvents ──
        if (migrateTableExists(db, "analyticEvents")) {
            // Existing events get offset 0, because SQLite rejects adding a NOT NULL column
            // without a default.
            db.execSQL("ALTER TABLE analyticEvents ADD COLUMN offset INTEGER NOT NULL DEFAULT 0")
        }

        // ── 2. Create monotonicCounters table ──
        if (!migrateTableExists(db, "monotonicCounters")) {
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS monotonicCounters (
                    id TEXT NOT NULL PRIMARY KEY,
                    value INTEGER NOT NULL
                )
            """.trimIndent())
        }
    }
}

/**
 * Migration 3 → 4: Session invalidation flag, deduplicated user properties
 * and singleton metadata.
 *
 * - Add `invalidated` column to `userSession`
 * - Deduplicate `analyticsUserProperties` by uniqueKey: keep most recent via GROUP BY with MAX(createdAt),
 *   reinsert into new table with uniqueKey as PRIMARY KEY
 * - Keep a single `analyticsMetadata` row with a fixed id
 */
val MIGRATION_3_4 = object : Migration(3, 4) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // There is no existence check here; step 3 of MIGRATION_1_2 ensures userSession exists by
        // version 2.
        db.execSQL("ALTER TABLE userSession ADD COLUMN invalidated INTEGER NOT NULL DEFAULT 0")

        // 1. Deduplicate user properties by uniqueKey → uniqueKey as PK.
        //    With MAX(createdAt), SQLite takes the other columns from the latest row of each key.
        db.execSQL("""
            CREATE TABLE analyticsUserProperties_new (
                uniqueKey TEXT NOT NULL,
                id BLOB NOT NULL,
                data BLOB NOT NULL,
                createdAt INTEGER NOT NULL,
                PRIMARY KEY(uniqueKey)
            )
        """.trimIndent())
        // OR IGNORE drops any further row for a uniqueKey that is already inserted, instead of
        // aborting on the primary key.
        db.execSQL("""
            INSERT OR IGNORE INTO analyticsUserProperties_new (uniqueKey, id, data, createdAt)
            SELECT uniqueKey, id, data, MAX(createdAt)
            FROM analyticsUserProperties
            GROUP BY uniqueKey
        """.trimIndent())
        // Rows are copied before the drop, and the new table then takes the old name.
        db.execSQL("DROP TABLE analyticsUserProperties")
        db.execSQL("ALTER TABLE analyticsUserProperties_new RENAME TO analyticsUserProperties")

        // 2. Singleton metadata, UUID = ...002
        //    Only one of the existing rows is kept.
        db.execSQL("""
            CREATE TABLE analyticsMetadata_new (
                id BLOB NOT NULL PRIMARY KEY,
                data BLOB NOT NULL,
                createdAt INTEGER NOT NULL
            )
        """.trimIndent())
        // Every copied row gets the same fixed id, and an empty old table leaves the new one
        // empty.
        db.execSQL("""
            INSERT OR IGNORE INTO analyticsMetadata_new (id, data, createdAt)
            SELECT X'00000000000000000000000000000002', data, createdAt
            FROM analyticsMetadata
            LIMIT 1
        """.trimIndent())
        db.execSQL("DROP TABLE analyticsMetadata")
        db.execSQL("ALTER TABLE analyticsMetadata_new RENAME TO analyticsMetadata")
    }
}

/**
 * Migration 4 → 5: User properties keyed by id instead of uniqueKey.
 *
 * The uniqueKey column is kept; PRIMARY KEY(id) replaces PRIMARY KEY(uniqueKey).
 */
val MIGRATION_4_5 = object : Migration(4, 5) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // The table is rebuilt because SQLite cannot change a primary key in place.
        db.execSQL("""
            CREATE TABLE analyticsUserProperties_new (
                id BLOB NOT NULL,
                uniqueKey TEXT NOT NULL,
                data BLOB NOT NULL,
                createdAt INTEGER NOT NULL,
                PRIMARY KEY(id)
            )
        """.trimIndent())
        // This is a plain INSERT, so two rows with the same id abort the migration.
        db.execSQL("""
            INSERT INTO analyticsUserProperties_new (id, uniqueKey, data, createdAt)
            SELECT id, uniqueKey, data, createdAt
            FROM analyticsUserProperties
        """.trimIndent())
        // Dropping the table drops its indexes too, so no index on uniqueKey remains after this
        // migration.
        db.execSQL("DROP TABLE analyticsUserProperties")
        db.execSQL("ALTER TABLE analyticsUserProperties_new RENAME TO analyticsUserProperties")
    }
}

/**
 * Migration 5 → 6: Replace `uniqueKey` on user properties with a nullable `dedup_key`, and move
 * every table to the snake_case names that the entities and their queries use.
 *
 * - Drop `uniqueKey`, add nullable `dedup_key` and `offset`. Existing rows are copied with `dedup_key` left NULL.
 * - Add an index on `dedup_key`.
 * - `analyticEvents` becomes `analytics_events` with a unique `unique_key`; for a key held by several
 *   events (version 1 events all got an empty one) the latest collected is kept, as insertEvent keeps it.
 * - `analyticsMetadata` and `monotonicCounters` are renamed.
 */
val MIGRATION_5_6 = object : Migration(5, 6) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("""
            CREATE TABLE analytics_user_properties (
                id BLOB NOT NULL,
                data BLOB NOT NULL,
                createdAt INTEGER NOT NULL,
                dedup_key TEXT,
                `offset` INTEGER NOT NULL DEFAULT 0,
                PRIMARY KEY(id)
            )
        """.trimIndent())
        db.execSQL("""
            INSERT INTO analytics_user_properties (id, data, createdAt)
            SELECT id, data, createdAt
            FROM analyticsUserProperties
        """.trimIndent())
        db.execSQL("DROP TABLE analyticsUserProperties")
        // The index names follow Room's index_<table>_<column> pattern, which schema validation
        // compares against.
        db.execSQL("""
            CREATE INDEX IF NOT EXISTS index_analytics_user_properties_dedup_key
            ON analytics_user_properties(dedup_key)
        """.trimIndent())
        db.execSQL("""
            CREATE TABLE analytics_events (
                id BLOB NOT NULL,
                data BLOB NOT NULL,
                createdAt INTEGER NOT NULL,
                unique_key TEXT NOT NULL,
                `offset` INTEGER NOT NULL,
                PRIMARY KEY(id)
            )
        """.trimIndent())
        db.execSQL("CREATE UNIQUE INDEX index_analytics_events_unique_key ON analytics_events(unique_key ASC)")
        db.execSQL("""
            INSERT OR REPLACE INTO analytics_events (id, data, createdAt, unique_key, `offset`)
            SELECT id, data, createdAt, uniqueKey, `offset`
            FROM analyticEvents
            ORDER BY `offset`
        """.trimIndent())
        db.execSQL("DROP TABLE analyticEvents")
        db.execSQL("ALTER TABLE analyticsMetadata RENAME TO analytics_metadata")
        db.execSQL("ALTER TABLE monotonicCounters RENAME TO monotonic_counters")
    }
}
