package com.fenvavio.android.sdk.funhub.iap

import com.android.billingclient.api.Purchase

/**
 * Lightweight wrapper for a Google In-App Billing `Purchase` object.
 *
 * @property productId The product identifier (first entry from `Purchase.products`).
 * @property purchaseToken The raw purchase token from Google Play Billing (`Purchase.purchaseToken`).
 * @property orderId Optional order id (`Purchase.orderId`) when available.
 * @property acknowledged Whether `Purchase.isAcknowledged` is true.
 */
data class IapPurchase(
	val productId: String,
	val purchaseToken: String,
	val orderId: String?,
	val acknowledged: Boolean,
) {
	companion object {
		/**
		 * Create an [IapPurchase] from a Google [Purchase] object.
		 *
		 * @param purchase Google Play `Purchase` instance.
		 * @return [IapPurchase] with relevant fields extracted.
		 */
		fun fromPurchase(purchase: Purchase): IapPurchase {
			// Only the first product id is kept, so a multi-product purchase loses the rest. An
			// empty products list gives "" as productId, not null.
			return IapPurchase(
				productId = purchase.products.firstOrNull().orEmpty(),
				purchaseToken = purchase.purchaseToken,
				orderId = purchase.orderId,
				acknowledged = purchase.isAcknowledged,
			)
		}
	}
}
