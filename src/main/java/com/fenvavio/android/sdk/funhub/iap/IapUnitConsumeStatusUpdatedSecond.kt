/*
 * Consumes a purchase token through billing, just as consumeStatusUpdated does.
 */
package com.fenvavio.android.sdk.funhub.iap

internal suspend fun IapUnit.consumeStatusUpdatedSecond(purchaseToken: String) {
    billing.consume(purchaseToken)
}
