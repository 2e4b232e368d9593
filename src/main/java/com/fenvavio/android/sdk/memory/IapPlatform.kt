/*
 * Wraps the purchase observer as Compose's iap part.
 */
package com.fenvavio.android.sdk.memory

import com.fenvavio.android.sdk.funhub.iap.PurchaseObserver

data class IapPlatform (
    val purchaseObserver: PurchaseObserver,
)
