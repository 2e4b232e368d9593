/*
 * The single trigger value maps to its native counterpart through toFfi.
 */
package com.fenvavio.android.sdk.funhub.personalization

enum class ReassignmentTrigger {
    AdValue;

    fun toFfi(): uniffi.fenvavio_sdk_foundation.ReassignmentTrigger = when (this) {
        AdValue -> uniffi.fenvavio_sdk_foundation.ReassignmentTrigger.AD_VALUE
    }
}
