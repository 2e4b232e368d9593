package com.fenvavio.android.sdk.db.identity

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.fenvavio.android.sdk.db.monotonicity.MonotonicCounterSyncDao
import java.util.UUID

@Dao
interface IdentityMetadataSyncDao {
    /**
     * LIMIT 1 relies on sessions sharing the default SESSION_ID, so insertSession with REPLACE
     * overwrites the one row instead of adding another.
     */
    @Query("SELECT * FROM $TABLE_USER_SESSION LIMIT 1")
    fun userSession(): UserSessionEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSession(entity: UserSessionEntity)

    /**
     * Flags every row in the table, and the row stays until the next insertSession replaces it.
     */
    @Query("UPDATE $TABLE_USER_SESSION SET invalidated = 1")
    fun markSessionInvalidated()

    @Query("SELECT COUNT(*) FROM $TABLE_ANALYTICS_EVENT")
    fun eventsCount(): Int

    /**
     * Returns the oldest events first by collection offset, so a batch of `limit` rows is the
     * earliest collected.
     */
    @Query("SELECT * FROM $TABLE_ANALYTICS_EVENT ORDER BY offset LIMIT :limit")
    fun events(limit: Int): List<AnalyticsEventEntity>

    @Query("DELETE FROM $TABLE_ANALYTICS_EVENT WHERE id = :id")
    fun deleteEventById(id: UUID)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertEvent(entity: AnalyticsEventEntity)

    /**
     * Atomically stamps [entity] with its collection-order offset and inserts it.
     */
    @Transaction
    fun collectEventAtomic(entity: AnalyticsEventEntity, counterDao: MonotonicCounterSyncDao) {
        // The entity is changed in place, and the offset is set before the insert so the stored
        // row carries it.
        entity.offset = counterDao.next(entity)
        insertEvent(entity)
    }

    @Query("DELETE FROM $TABLE_ANALYTICS_EVENT")
    fun clearAllEvents()

    @Transaction
    fun clearEventsByIds(ids: Set<UUID>) {
        // Runs one DELETE per id in a single transaction. Ids with no row are no-ops, and an empty
        // set changes nothing.
        ids.forEach { deleteEventById(it) }
    }

    @Query("SELECT * FROM $TABLE_ANALYTICS_EVENT ORDER BY offset")
    fun eventsAll(): List<AnalyticsEventEntity>

    @Query("SELECT * FROM $TABLE_ANALYTICS_METADATA LIMIT 1")
    fun oneMetadata(): AnalyticsMetadataEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMetadata(entity: AnalyticsMetadataEntity)

    // ── Analytics user properties ─────────────────────────────────────────────

    /**
     * Write a user property row atomically according to [conflictMode].
     * Rows without a dedup key are always inserted.
     *
     * | Mode                   | Behaviour in SQL transaction                                        |
     * |------------------------|---------------------------------------------------------------------|
     * | CONFLICT_REPLACE       | DELETE all rows sharing the dedup key, then INSERT                  |
     * | CONFLICT_KEEP_EXISTING | INSERT only when no row with the dedup key exists (otherwise no-op) |
     * | any other              | INSERT unconditionally — always appends a new row                   |
     */
    @Transaction
    fun saveUserProperty(entity: AnalyticsUserPropertyEntity, conflictMode: Int) {
        val key = entity.dedupKey
        when {
            // A null key skips both modes, so rows without a key build up on every call.
            key == null -> insert(entity)
            conflictMode == CONFLICT_REPLACE -> {
                deleteUserPropertiesByDedupKey(key)
                insert(entity)
            }
            conflictMode == CONFLICT_KEEP_EXISTING -> {
                // The count and the insert share the transaction, so CONFLICT_KEEP_EXISTING adds no
                // second row for a key that already exists.
                if (countUserPropertiesByDedupKey(key) == 0) insert(entity)
            }
            else -> insert(entity)
        }
    }

    @Query("SELECT * FROM $TABLE_ANALYTICS_EVENT_USER_PROPERTIES ORDER BY offset")
    fun allUserProperties(): List<AnalyticsUserPropertyEntity>

    @Query("SELECT COUNT(*) FROM $TABLE_ANALYTICS_EVENT_USER_PROPERTIES")
    fun userPropertiesCount(): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: AnalyticsUserPropertyEntity)

    @Query("DELETE FROM $TABLE_ANALYTICS_EVENT_USER_PROPERTIES")
    fun clearUserProperties()

    @Query("SELECT COUNT(*) FROM $TABLE_ANALYTICS_EVENT_USER_PROPERTIES WHERE dedup_key = :key")
    fun countUserPropertiesByDedupKey(key: String): Int

    @Query("DELETE FROM $TABLE_ANALYTICS_EVENT_USER_PROPERTIES WHERE dedup_key = :key")
    fun deleteUserPropertiesByDedupKey(key: String)
}
