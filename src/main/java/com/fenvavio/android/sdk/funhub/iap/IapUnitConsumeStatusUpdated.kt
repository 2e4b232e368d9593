/*
 * Consumes a purchase by handing its token to the billing wrapper.
 */
package com.fenvavio.android.sdk.funhub.iap

internal suspend fun IapUnit.consumeStatusUpdated(purchaseToken: String) {
    billing.consume(purchaseToken)
}
