package com.fenvavio.android.sdk.db.progress

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Update
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import java.util.UUID

/**
 * The SDK depends on the order of records stored in the db,
 * because of the need to maintain not old, but most relevant records.
 *
 * Impl. approach: make Dao control ordering and manipulation to keep this up.
 */
@Dao
interface UserProgressSyncDao {
    /**
     * Returns all records sorted by relevance.
     *
     * Relevance means which records should be recycled first: always old.
     */
    @Query("SELECT * FROM UserProgress ORDER BY local_timestamp ASC")
    fun allSortedByRelevance(): List<UserProgress>

    /**
     * Returns one row per partition_key, the one with the latest local_timestamp. ROW_NUMBER picks
     * one row among equal timestamps. Room's SQL parser lacks window functions, so this runs raw.
     */
    fun fetchLatestGroupedByKey(): List<UserProgress> = rawList(SimpleSQLiteQuery(
        """
        SELECT * FROM UserProgress
        WHERE Id IN (
            SELECT id
            FROM(
                SELECT
                    Id,
                    partition_key,
                    local_timestamp,
                    ROW_NUMBER() OVER (
                        PARTITION BY partition_key
                        ORDER BY local_timestamp DESC
                    ) AS rn
                FROM UserProgress
            ) t
            WHERE rn = 1
        )
        """
    ))

    @RawQuery
    fun rawList(query: SupportSQLiteQuery): List<UserProgress>

    @Insert
    fun insert(entity: UserProgress)

    @Update
    fun update(entity: UserProgress)

    @Delete
    fun delete(entity: UserProgress)

    @Query("SELECT * FROM UserProgress WHERE id = :id")
    fun findById(id: UUID): UserProgress?

    /**
     * Deletes all records
     */
    @Query("DELETE FROM UserProgress")
    fun clearAll()

    /**
     * The bound is inclusive, so the record whose revision equals maxRevision is deleted too.
     */
    @Query("DELETE FROM UserProgress WHERE partition_key = :key AND revision <= :maxRevision")
    fun clearByKeyUpToRevision(key: String, maxRevision: Long)

    @Query("SELECT COUNT(*) FROM UserProgress WHERE partition_key = :groupKey")
    fun countRecordsBy(groupKey: String): Int

    /**
     * Returns the number of distinct keys (groups).
     */
    @Query("SELECT COUNT(DISTINCT partition_key) FROM UserProgress")
    fun countDistinctKeys(): Int

    /**
     * Ranks rows within every key by state_version, then keeps the key's top row. Returns null
     * when the key has no rows, and picks one row among equal versions. Runs raw, as above.
     */
    fun lastSyncedUnordered(key: String): UserProgress? = rawList(SimpleSQLiteQuery(
        """
        SELECT * FROM UserProgress
        WHERE Id IN (
            SELECT id FROM(
                SELECT Id,
                    partition_key,
                    state_version,
                    ROW_NUMBER() OVER (
                        PARTITION BY partition_key
                        ORDER BY state_version DESC
                    ) AS rn
                FROM UserProgress
            ) t
            WHERE rn = 1
        ) AND partition_key = :key
        """, arrayOf(key),
    )).firstOrNull()
}
