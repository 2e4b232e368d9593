/*
 * Contract for building an OfflineStateStorageConfig from the two threshold counts.
 */
package com.fenvavio.android.sdk.db.progress

interface OfflineStateStorageConfigFactoryApi {
    fun create(
        recordsAmountThreshold: Int,
        historyRecordsAmountThreshold: Int
    ): OfflineStateStorageConfig
}
