package com.fenvavio.android.sdk.funhub.iap

import com.fenvavio.android.sdk.logging.FenvaVioLogging
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uniffi.fenvavio_sdk_foundation.IapValidationStatus
import uniffi.fenvavio_sdk_foundation.ValidatePurchaseGoogleRequest
import uniffi.fenvavio_sdk_foundation.validatePurchaseGoogle

/** Converts raw Google purchases into backend validation requests and final outcomes. */
internal class IapProcessingPipeline {
	/**
	 * Stays null until setDelegate is called; outcomes notified before then are dropped without
	 * any callback.
	 */
	private var delegate: IapCallbacksDelegate? = null

	/** Purchase observers registered by purchases awaiting their final status. */
	private val observers = CopyOnWriteArraySet<PurchaseObserver>()

	fun addObserver(observer: PurchaseObserver) { observers.add(observer) }

	fun removeObserver(observer: PurchaseObserver) { observers.remove(observer) }

	/** Set the delegate to receive validation callback events. */
	fun setDelegate(delegate: IapCallbacksDelegate) {
		this.delegate = delegate
	}

	/**
	 * Sends a validation request to the native layer on the IO dispatcher
	 * and returns the resulting status.
	 */
	suspend fun validatePurchase(
		purchaseToken: String,
		productId: String,
		packageName: String,
		price: String,
		currencyCode: String?,
		paymentReference: String = "",
	): IapValidationStatus = withContext(Dispatchers.IO) {
		// Every request is marked as in background. An empty price is sent as null, for example
		// "" becomes null and "4.99" stays "4.99". storefrontCountry is always null.
		val request = ValidatePurchaseGoogleRequest(
			purchaseToken = purchaseToken,
			productId = productId,
			packageName = packageName,
			inBackground = true,
			price = price.takeIf { it.isNotEmpty() },
			currencyCode = currencyCode,
			storefrontCountry = null,
			paymentReference = paymentReference,
		)
		val status = validatePurchaseGoogle(request)
		FenvaVioLogging.info("[IapPipeline] validatePurchaseGoogle returned: $status (token=$purchaseToken)")
		status
	}

	/** Forwards a deferred validation outcome to the delegate. */
	suspend fun notifyDeferredOutcome(productId: String, purchaseToken: String, status: PurchaseStatus) {
		FenvaVioLogging.info(
			"[IapPipeline] notifyDeferredOutcome: '$productId' (token=$purchaseToken): $status",
		)
		when (status) {
			PurchaseStatus.Valid -> delegate?.iapPurchaseCompleted(productId, purchaseToken)
			is PurchaseStatus.Invalid -> delegate?.iapPurchaseFailed(productId, status.error)
			PurchaseStatus.AttemptsLimitExceeded -> delegate?.iapPurchaseValidationLimitExceeded(productId, purchaseToken)
			// Pending gives no delegate callback, so the caller has to notify again once the
			// outcome is final.
			PurchaseStatus.Pending -> Unit
		}
	}
}
