/*
 * Issues an invoice directly from a bundle uid string via iapIssueInvoice.
 */
package com.fenvavio.android.sdk.funhub.iap

import uniffi.fenvavio_sdk_foundation.iapIssueInvoice

internal suspend fun IapUnit.issueInvoiceAsync(bundleUid: String): String {
    return iapIssueInvoice(bundleUid)
}
