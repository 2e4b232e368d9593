/*
 * Issues an invoice for a store bundle from its bundleUid and returns the string that
 * iapIssueInvoice gives back.
 */
package com.fenvavio.android.sdk.funhub.iap

import uniffi.fenvavio_sdk_foundation.InAppStoreBundleRecord
import uniffi.fenvavio_sdk_foundation.iapIssueInvoice

internal suspend fun IapUnit.issueInvoice(bundle: InAppStoreBundleRecord): String =
    iapIssueInvoice(bundle.bundleUid)
