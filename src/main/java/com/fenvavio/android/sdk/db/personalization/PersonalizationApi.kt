/*
 * Stores and reads personalization byte blobs through a DAO passed on each call, with times given
 * as seconds and nanoseconds.
 */
package com.fenvavio.android.sdk.db.personalization

interface PersonalizationApi {
    fun saveLinkedConfig(dao: PersonalizationSyncDao, data: ByteArray, key: String, seconds: Long, nanoseconds: Int)
    fun readLinkedConfigs(dao: PersonalizationSyncDao): ByteArray
    fun saveFeatureFlagVariation(dao: PersonalizationSyncDao, data: ByteArray, key: String, seconds: Long, nanoseconds: Int)
    fun readFeatureFlagVariations(dao: PersonalizationSyncDao): ByteArray
}
