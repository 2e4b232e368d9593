/*
 * Turns integer status codes from statusUpdated callbacks into IapValidationStatus; any code other
 * than 1, 2, 3 or 100 becomes UNSPECIFIED.
 */
package com.fenvavio.android.sdk.funhub.iap

import uniffi.fenvavio_sdk_foundation.IapValidationStatus

/** Maps internal status codes to SDK [IapValidationStatus]. */
fun IapValidationStatus.Companion.fromStatusCode(code: Int): IapValidationStatus = when (code) {
    // Same numbers toStatusCode emits.
    1 -> IapValidationStatus.PROCESSING
    2 -> IapValidationStatus.VALID
    3 -> IapValidationStatus.INVALID
    100 -> IapValidationStatus.ATTEMPTS_LIMIT_EXCEEDED
    else -> IapValidationStatus.UNSPECIFIED
}
