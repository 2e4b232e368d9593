/*
 * Lookups, writes and counts over progress history, with per-key trimming and grouping by key.
 */
package com.fenvavio.android.sdk.db.progress

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import java.util.UUID

/**
 * Non-suspending DAO, so calls block the calling thread. allSortedByRelevance reads
 * userProgress, not userProgressHistory.
 */
@Dao
interface UserProgressHistorySyncDao {
    /**
     * A row with an existing id is replaced, not duplicated.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: UserProgressHistory)

    /**
     * Room matches rows by primary key id; a missing row is left untouched and nothing is thrown.
     */
    @Update
    fun update(entity: UserProgressHistory);

    @Delete
    fun delete(entity: UserProgressHistory);

    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM userProgressHistory WHERE id = :id")
    fun findById(id: UUID): UserProgressHistory?

    @Query("SELECT * FROM userProgressHistory WHERE syncStateVersion < revision AND key = :key")
    fun lastSyncedUnordered(key: String): UserProgressHistory?

    @Query("SELECT * FROM userProgressHistory ORDER BY syncStateVersion DESC, revision DESC")
    fun allHistorySortedByRelevance(): List<UserProgressHistory>?

    @Query("SELECT * FROM userProgress ORDER BY state_version DESC, revision DESC")
    fun allSortedByRelevance(): List<UserProgress>?

    /**
     * Keeps the newest [limit] rows of each key.
     */
    @Query("DELETE FROM userProgressHistory WHERE id NOT IN (SELECT h.id FROM userProgressHistory h WHERE h.key = userProgressHistory.key ORDER BY h.createdAt DESC LIMIT :limit)")
    fun trimToLimitPerKey(limit: Int)

    /**
     * Counts only rows whose key equals groupKey; an unknown key gives 0.
     */
    @Query("SELECT COUNT(*) FROM userProgressHistory WHERE key = :groupKey")
    fun countRecordsBy(groupKey: String): Int

    /**
     * Each key counts once, so rows keyed a, a, b give 2.
     */
    @Query("SELECT COUNT(DISTINCT key) FROM userProgressHistory")
    fun countDistinctKeys(): Int
}
