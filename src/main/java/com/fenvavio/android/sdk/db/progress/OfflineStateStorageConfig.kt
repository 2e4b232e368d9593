/*
 * Mutable holder of two row-count thresholds, both zero until set.
 */
package com.fenvavio.android.sdk.db.progress

class OfflineStateStorageConfig {
    var recordsAmountThreshold: Int = 0
    var historyRecordsAmountThreshold: Int = 0
}
