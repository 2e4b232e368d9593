/*
 * Resolves a purchase seen outside the normal purchase flow: it fetches product details, validates
 * the purchase through the pipeline, then reports the status as a deferred outcome.
 */
package com.fenvavio.android.sdk.funhub.iap

import com.android.billingclient.api.ProductDetails
import com.fenvavio.android.sdk.logging.FenvaVioLogging

internal suspend fun IapUnit.resolveOutOfBandPurchase(iapPurchase: IapPurchase) {
    FenvaVioLogging.info("[IapUnit] Out-of-band purchase resolved: '${iapPurchase.productId}', token=${iapPurchase.purchaseToken}")
    // If no details come back, the price is sent empty and currencyCode as null.
    val productDetails: ProductDetails? = billing.getProductDetails(iapPurchase.productId)
    // A thrown validation or conversion error becomes PurchaseStatus.Invalid, so the outcome is
    // still reported.
    val status = runCatching {
        pipeline.validatePurchase(
            purchaseToken = iapPurchase.purchaseToken,
            productId = iapPurchase.productId,
            packageName = context.packageName,
            price = productDetails?.oneTimePurchaseOfferDetails?.formattedPrice ?: "",
            currencyCode = productDetails?.oneTimePurchaseOfferDetails?.priceCurrencyCode,
        ).toPurchaseStatus()
    }.getOrElse { PurchaseStatus.Invalid(it.toException()) }
    pipeline.notifyDeferredOutcome(iapPurchase.productId, iapPurchase.purchaseToken, status)
}
