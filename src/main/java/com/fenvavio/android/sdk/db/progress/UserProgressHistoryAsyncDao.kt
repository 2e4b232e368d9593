/*
 * Suspending Room DAO for userProgressHistory. insert overwrites on a matching id, and readAll
 * returns rows newest createdAt first, unlike the progress DAO's unordered read.
 */
package com.fenvavio.android.sdk.db.progress

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface UserProgressHistoryAsyncDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(user: UserProgressHistory)

    @Query("SELECT * FROM userProgressHistory ORDER BY createdAt DESC")
    suspend fun readAll(): List<UserProgressHistory>

    @Query("DELETE FROM userProgressHistory")
    suspend fun clear()

    @Query("SELECT COUNT(*) FROM userProgressHistory")
    suspend fun count(): Int
}
