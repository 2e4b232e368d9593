/*
 * Room DAO for both personalization tables: the upserts insert a row or update it by primary key,
 * and the queries return every row with no filter or ordering.
 */
package com.fenvavio.android.sdk.db.personalization

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

@Dao
interface PersonalizationSyncDao {
    @Upsert
    fun upsertLinkedConfig(entity: LinkedConfigEntity)

    @Query("SELECT * FROM linked_configs")
    fun allLinkedConfigs(): List<LinkedConfigEntity>

    @Upsert
    fun upsertFeatureFlagVariation(entity: FeatureFlagVariationEntity)

    @Query("SELECT * FROM feature_flag_variation")
    fun allFeatureFlagVariations(): List<FeatureFlagVariationEntity>
}
