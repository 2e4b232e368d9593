/*
 * Receives integer validation status codes per purchase token, decoded with fromStatusCode.
 */
package com.fenvavio.android.sdk.funhub.iap

interface PurchaseObserver {
    fun statusUpdated(purchaseToken: String, status: Int)
}
