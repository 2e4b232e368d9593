package com.fenvavio.android.sdk.funhub.iap

/**
 * Internal callback surface for IAP lifecycle events.
 */
interface IapCallbacksDelegate {
	/** Called when products have been loaded. */
	fun iapProductsLoaded(productIds: List<String>) {}

	/** Called when validation reports a valid purchase. */
	fun iapPurchaseCompleted(productId: String, purchaseToken: String) {}

	/** Called when the purchase failed, with the cause. */
	fun iapPurchaseFailed(productId: String, error: Throwable) {}

	/** Called when purchase restore succeeds. */
	fun iapPurchaseRestored(productId: String, purchaseToken: String) {}

	/** Called when backend reports the attempt limit was exceeded. */
	fun iapPurchaseValidationLimitExceeded(productId: String, purchaseToken: String) {}
}
