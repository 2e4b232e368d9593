package com.fenvavio.android.sdk.db.economy;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database with the single table userEconomyBalance at schema version 5; the DAO is created
 * lazily and shared.
 */
public final class EconomyBalanceDatabase_Impl extends EconomyBalanceDatabase {
    private volatile EconomyBalanceSyncDao _economyBalanceSyncDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The version passed to the Delegate and the identity hash given below must both change
        // whenever the table definition changes, or opening an existing file fails validation or
        // needs a migration.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(5) { // from class: com.fenvavio.android.sdk.db.economy.EconomyBalanceDatabase_Impl.1
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `userEconomyBalance` (`id` BLOB NOT NULL, `data` BLOB NOT NULL, `syncStateVersion` INTEGER NOT NULL, `revision` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash that Room compares against the expected hash on
                // open, so the literal here must equal the first hash passed to RoomOpenHelper.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'af6a751225f5191f9a7e6a3c3b0d55a1')");
            }

            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `userEconomyBalance`");
                // Callbacks hear about a destructive migration only after the table is gone, so
                // they see the empty schema.
                if (EconomyBalanceDatabase_Impl.this.mCallbacks != null) {
                    for (int i = 0; i < EconomyBalanceDatabase_Impl.this.mCallbacks.size(); i++) {
                        ((RoomDatabase.Callback) EconomyBalanceDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (EconomyBalanceDatabase_Impl.this.mCallbacks != null) {
                    for (int i = 0; i < EconomyBalanceDatabase_Impl.this.mCallbacks.size(); i++) {
                        ((RoomDatabase.Callback) EconomyBalanceDatabase_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // mDatabase is set and the invalidation tracker started before user callbacks run,
                // so a callback that queries already gets change notifications.
                EconomyBalanceDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                EconomyBalanceDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (EconomyBalanceDatabase_Impl.this.mCallbacks != null) {
                    for (int i = 0; i < EconomyBalanceDatabase_Impl.this.mCallbacks.size(); i++) {
                        ((RoomDatabase.Callback) EconomyBalanceDatabase_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            // Validation rebuilds the expected column set: name, type, NOT NULL, primary-key
            // position (1 only for id), no default value. Any difference from the table on disk
            // returns false, and the message shows both versions.
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                HashMap hashMap = new HashMap(5);
                hashMap.put("id", new TableInfo.Column("id", "BLOB", true, 1, null, 1));
                hashMap.put("data", new TableInfo.Column("data", "BLOB", true, 0, null, 1));
                hashMap.put("syncStateVersion", new TableInfo.Column("syncStateVersion", "INTEGER", true, 0, null, 1));
                hashMap.put("revision", new TableInfo.Column("revision", "INTEGER", true, 0, null, 1));
                hashMap.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
                // No foreign keys and no indices are expected, so adding either to the CREATE
                // statement without adding it here fails validation.
                TableInfo tableInfo = new TableInfo("userEconomyBalance", hashMap, new HashSet(0), new HashSet(0));
                TableInfo read = TableInfo.read(supportSQLiteDatabase, "userEconomyBalance");
                if (tableInfo.equals(read)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "userEconomyBalance(com.fenvavio.android.sdk.db.economy.EconomyBalance).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
            }
        }, "af6a751225f5191f9a7e6a3c3b0d55a1", "1c31b0ebb49a814c0ab5b0ad58b31c3f")).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only userEconomyBalance is observed; there are no shadow tables or views to map.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "userEconomyBalance");
    }

    @Override
    public void clearAllTables() {
        // This must run off the main thread because it deletes, checkpoints and vacuums
        // synchronously.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `userEconomyBalance`");
            super.setTransactionSuccessful();
            super.endTransaction();
            // The full WAL checkpoint folds the delete into the main file first. VACUUM is skipped
            // while an enclosing transaction is still open, because SQLite refuses to vacuum
            // inside one.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (writableDatabase.inTransaction()) {
                return;
            }
            writableDatabase.execSQL("VACUUM");
        } catch (Throwable throwable) {
            // If the delete fails, ending without setTransactionSuccessful rolls it back. The same
            // checkpoint and vacuum then run before the error is rethrown.
            super.endTransaction();
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
            throw throwable;
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        hashMap.put(EconomyBalanceSyncDao.class, EconomyBalanceSyncDao_Impl.getRequiredConverters());
        return hashMap;
    }

    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        return new ArrayList();
    }

    @Override // com.fenvavio.android.sdk.db.economy.EconomyBalanceDatabase
    public EconomyBalanceSyncDao economyBalanceDao() {
        EconomyBalanceSyncDao economyBalanceSyncDao;
        // The volatile field lets this check skip the lock once a DAO exists; the locked recheck
        // makes sure only one instance is ever built.
        if (this._economyBalanceSyncDao != null) {
            return this._economyBalanceSyncDao;
        }
        synchronized (this) {
            if (this._economyBalanceSyncDao == null) {
                this._economyBalanceSyncDao = new EconomyBalanceSyncDao_Impl(this);
            }
            economyBalanceSyncDao = this._economyBalanceSyncDao;
        }
        return economyBalanceSyncDao;
    }
}
