/*
 * Room DAO for the in-app store table: reads one row and inserts with REPLACE, overwriting any row
 * with the same id.
 */
package com.fenvavio.android.sdk.db.inappstore

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface InAppStoreSyncDao {
    @Query("SELECT * FROM $TABLE_IN_APP_STORE LIMIT 1")
    fun oneEntity(): InAppStoreEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun upsert(entity: InAppStoreEntity)
}
