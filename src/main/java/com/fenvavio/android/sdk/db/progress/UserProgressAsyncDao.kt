/*
 * Suspending Room DAO for the userProgress table: insert replaces a row with the same id, readAll
 * returns rows in no set order, and clear empties the table.
 */
package com.fenvavio.android.sdk.db.progress

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface UserProgressAsyncDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(user: UserProgress)

    @Query("SELECT * FROM userProgress")
    suspend fun readAll(): List<UserProgress>

    @Query("DELETE FROM userProgress")
    suspend fun clear()

    @Query("SELECT COUNT(id) FROM userProgress")
    suspend fun count(): Int;
}
