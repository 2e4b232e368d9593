package com.fenvavio.android.sdk.db.economy;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.UUIDUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvavio.android.sdk.db.converters.GenericDatabaseConvertors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Room DAO over userEconomyBalance. By the queries below, rows with syncStateVersion 0 are
 * pending, and rows above 0 are the ones deleteAnchors removes.
 */
public final class EconomyBalanceSyncDao_Impl implements EconomyBalanceSyncDao {
    private final GenericDatabaseConvertors __genericDatabaseConvertors = new GenericDatabaseConvertors();
    private final EntityDeletionOrUpdateAdapter<EconomyBalance> __deletionAdapterOfEconomyBalance;
    private final EntityInsertionAdapter<EconomyBalance> __insertionAdapterOfEconomyBalance;
    private final RoomDatabase __db;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAnchors;
    private final SharedSQLiteStatement __preparedStmtOfDeletePendingUpTo;

    public EconomyBalanceSyncDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfEconomyBalance = new EntityInsertionAdapter<EconomyBalance>(roomDatabase) { // from class: com.fenvavio.android.sdk.db.economy.EconomyBalanceSyncDao_Impl.1
            public void bind(SupportSQLiteStatement supportSQLiteStatement, EconomyBalance economyBalance) {
                // The UUID is stored as a BLOB, and reads convert it back, so the id column never
                // holds text.
                supportSQLiteStatement.bindBlob(1, UUIDUtil.convertUUIDToByte(economyBalance.getId()));
                // data and createdAt bind NULL when absent, but both columns are NOT NULL, so such
                // an insert fails with a constraint error.
                if (economyBalance.getData() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindBlob(2, economyBalance.getData());
                }
                supportSQLiteStatement.bindLong(3, economyBalance.getSyncStateVersion());
                supportSQLiteStatement.bindLong(4, economyBalance.getRevision());
                Long dateToTimestamp = EconomyBalanceSyncDao_Impl.this.__genericDatabaseConvertors.dateToTimestamp(economyBalance.getCreatedAt());
                if (dateToTimestamp == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindLong(5, dateToTimestamp.longValue());
                }
            }

            protected String createQuery() {
                // OR REPLACE makes insert an upsert: a row with an existing id is replaced whole,
                // not merged.
                return "INSERT OR REPLACE INTO `userEconomyBalance` (`id`,`data`,`syncStateVersion`,`revision`,`createdAt`) VALUES (?,?,?,?,?)";
            }
        };
        this.__deletionAdapterOfEconomyBalance = new EntityDeletionOrUpdateAdapter<EconomyBalance>(roomDatabase) { // from class: com.fenvavio.android.sdk.db.economy.EconomyBalanceSyncDao_Impl.2
            public void bind(SupportSQLiteStatement supportSQLiteStatement, EconomyBalance economyBalance) {
                // Only the id is bound, so delete removes the row with that id whatever its other
                // fields hold.
                supportSQLiteStatement.bindBlob(1, UUIDUtil.convertUUIDToByte(economyBalance.getId()));
            }

            protected String createQuery() {
                return "DELETE FROM `userEconomyBalance` WHERE `id` = ?";
            }
        };
        this.__preparedStmtOfDeleteAnchors = new SharedSQLiteStatement(roomDatabase) { // from class: com.fenvavio.android.sdk.db.economy.EconomyBalanceSyncDao_Impl.3
            public String createQuery() {
                // This removes every row whose syncStateVersion is above 0 and keeps all pending
                // rows.
                return "DELETE FROM userEconomyBalance WHERE syncStateVersion > 0";
            }
        };
        this.__preparedStmtOfDeletePendingUpTo = new SharedSQLiteStatement(roomDatabase) { // from class: com.fenvavio.android.sdk.db.economy.EconomyBalanceSyncDao_Impl.4
            public String createQuery() {
                // The bound is inclusive and only pending rows are touched: with pending revisions
                // 3, 5 and 8 and maxRevision 5, rows 3 and 5 go and 8 stays.
                return "DELETE FROM userEconomyBalance WHERE syncStateVersion = 0 AND revision <= ?";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void delete(EconomyBalance economyBalance) {
        // Each write runs in its own transaction. If the adapter throws, endTransaction in finally
        // rolls back because setTransactionSuccessful was never reached.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__deletionAdapterOfEconomyBalance.handle(economyBalance);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteAnchors() {
        this.__db.assertNotSuspendingTransaction();
        // The shared statement is released in the outer finally even if beginning the transaction
        // throws, so the next caller can reuse it.
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteAnchors.acquire();
        try {
            this.__db.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeleteAnchors.release(acquire);
        }
    }

    @Override
    public void deletePendingUpTo(long maxRevision) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeletePendingUpTo.acquire();
        // The argument is bound on every call because the shared statement is reused across calls.
        acquire.bindLong(1, maxRevision);
        try {
            this.__db.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeletePendingUpTo.release(acquire);
        }
    }

    @Override
    public void insert(EconomyBalance economyBalance) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfEconomyBalance.insert(economyBalance);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<EconomyBalance> pendingSortedByRevision() {
        Date fromTimestamp;
        // Despite the name, the highest revision comes first; rows with equal revisions come back
        // in no fixed order.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM userEconomyBalance WHERE syncStateVersion = 0 ORDER BY revision DESC", 0);
        this.__db.assertNotSuspendingTransaction();
        // The cursor and the pooled query are both released in finally, including when a column
        // lookup throws.
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "data");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "syncStateVersion");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "revision");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "createdAt");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                UUID convertByteToUUID = UUIDUtil.convertByteToUUID(query.getBlob(columnIndexOrThrow));
                byte[] blob = query.isNull(columnIndexOrThrow2) ? null : query.getBlob(columnIndexOrThrow2);
                long syncStateVersion = query.getLong(columnIndexOrThrow3);
                long revision = query.getLong(columnIndexOrThrow4);
                // A NULL createdAt is passed to fromTimestamp as null rather than read as 0.
                Long valueOf = query.isNull(columnIndexOrThrow5) ? null : Long.valueOf(query.getLong(columnIndexOrThrow5));
                fromTimestamp = this.__genericDatabaseConvertors.fromTimestamp(valueOf);
                arrayList.add(new EconomyBalance(convertByteToUUID, blob, syncStateVersion, revision, fromTimestamp));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public List<EconomyBalance> allSortedByRelevance() {
        Date fromTimestamp;
        // Only revision orders these rows, so pending and synced rows are mixed together, highest
        // revision first.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM userEconomyBalance ORDER BY revision DESC", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "data");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "syncStateVersion");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "revision");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "createdAt");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                UUID convertByteToUUID = UUIDUtil.convertByteToUUID(query.getBlob(columnIndexOrThrow));
                byte[] blob = query.isNull(columnIndexOrThrow2) ? null : query.getBlob(columnIndexOrThrow2);
                long syncStateVersion = query.getLong(columnIndexOrThrow3);
                long revision = query.getLong(columnIndexOrThrow4);
                Long valueOf = query.isNull(columnIndexOrThrow5) ? null : Long.valueOf(query.getLong(columnIndexOrThrow5));
                fromTimestamp = this.__genericDatabaseConvertors.fromTimestamp(valueOf);
                arrayList.add(new EconomyBalance(convertByteToUUID, blob, syncStateVersion, revision, fromTimestamp));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }
}
