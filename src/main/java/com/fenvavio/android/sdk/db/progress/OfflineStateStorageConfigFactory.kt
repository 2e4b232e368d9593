/*
 * Builds an OfflineStateStorageConfig by creating a fresh instance, setting both thresholds and
 * returning it. Values pass through unchanged, so zero or negative counts are not rejected here.
 */
package com.fenvavio.android.sdk.db.progress

class OfflineStateStorageConfigFactory : OfflineStateStorageConfigFactoryApi {
    override fun create(
        recordsAmountThreshold: Int,
        historyRecordsAmountThreshold: Int
    ): OfflineStateStorageConfig {
        val config = OfflineStateStorageConfig()
        config.recordsAmountThreshold = recordsAmountThreshold;
        config.historyRecordsAmountThreshold = historyRecordsAmountThreshold
        return config
    }
}
