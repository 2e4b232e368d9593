/*
 * Acknowledges a purchase by handing its token to the billing wrapper.
 */
package com.fenvavio.android.sdk.funhub.iap

internal suspend fun IapUnit.acknowledgeStatusUpdated(purchaseToken: String) {
    billing.acknowledge(purchaseToken)
}
