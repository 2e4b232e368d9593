package com.fenvavio.android.sdk.funhub.iap

/**
 * Typed validation status returned by [IapUnit].
 *
 * - [Valid]: purchase validated.
 * - [Invalid]: validation failed; [Invalid.error] holds the cause.
 * - [Pending]: validation is still in progress.
 * - [AttemptsLimitExceeded]: the validation attempts limit was exceeded.
 */
sealed class PurchaseStatus {
    /**
     * As wire codes through toStatusCode: Valid 2, Invalid 3, Pending 1, AttemptsLimitExceeded
     * 100.
     */
    object Valid : PurchaseStatus()
    data class Invalid(val error: Throwable) : PurchaseStatus()
    object Pending : PurchaseStatus()
    object AttemptsLimitExceeded : PurchaseStatus()
}
