package com.fenvavio.android.sdk.funhub.iap

import android.app.Activity
import android.content.Context
import com.fenvavio.android.sdk.logging.FenvaVioLogging
import com.fenvavio.android.sdk.unity.IntCallback
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uniffi.fenvavio_sdk_foundation.IapValidationStatus
import uniffi.fenvavio_sdk_foundation.iapIssueInvoice

/** Maps a typed [PurchaseStatus] back to the wire-level integer consumed by Unity callbacks. */
internal fun PurchaseStatus.toStatusCode(): Int = when (this) {
    // These codes must stay in step with fromStatusCode. Pending gives 1, which fromStatusCode
    // reads as PROCESSING, and toPurchaseStatus then turns that into Invalid.
    PurchaseStatus.Valid -> 2
    PurchaseStatus.Pending -> 1
    PurchaseStatus.AttemptsLimitExceeded -> 100
    is PurchaseStatus.Invalid -> 3
}

internal fun IapValidationStatus.toPurchaseStatus(): PurchaseStatus = when (this) {
    IapValidationStatus.VALID -> PurchaseStatus.Valid
    IapValidationStatus.ATTEMPTS_LIMIT_EXCEEDED -> PurchaseStatus.AttemptsLimitExceeded
    // Every other status becomes Invalid, carrying the raw status in the error.
    else -> PurchaseStatus.Invalid(Exception("Validation status: $this"))
}

/**
 * Exceptions are returned as they are. Other Throwables, such as Errors, are wrapped so that
 * Invalid always receives an Exception.
 */
internal fun Throwable.toException(): Exception =
    this as? Exception ?: Exception(this)

internal class IapUnit internal constructor(
    private val context: Context,
    private val billing: GooglePlayBillingManager,
    private val pipeline: IapProcessingPipeline,
) {
    fun purchaseWithInvoiceAsync(
        bundleUid: String,
        activity: Activity,
        storePlatformProductId: String,
        strategy: GoogleIapStrategy,
        callback: IntCallback,
    ) {
        // Returns at once; the callback runs exactly once. It gets -1 only when requireEnabled or
        // runPurchase throws.
        scope.launch {
            runCatching {
                IapConfig.requireEnabled()

                // A failed invoice is reported as Invalid (3), not -1, and no purchase flow is
                // started.
                val paymentReference = runCatching {
                    withContext(Dispatchers.IO) {
                        iapIssueInvoice(bundleUid)
                    }
                }.onFailure {
                    FenvaVioLogging.error("[IapUnit] iapIssueInvoice failed for bundle '$bundleUid': $it")
                }.getOrElse { return@runCatching PurchaseStatus.Invalid(it.toException()) }

                FenvaVioLogging.info("[IapUnit] Invoice issued for bundle '$bundleUid', paymentReference=$paymentReference")
                runPurchase(activity, storePlatformProductId, strategy, paymentReference)
            }
                .onSuccess { callback.onResult(it.toStatusCode()) }
                .onFailure { e ->
                    FenvaVioLogging.error("[IapUnit] purchaseWithInvoiceAsync failed for bundle '$bundleUid': $e")
                    callback.onResult(-1)
                }
        }
    }

    private suspend fun runPurchase(
        activity: Activity,
        productId: String,
        strategy: GoogleIapStrategy,
        paymentReference: String?,
    ): PurchaseStatus {
        val result = CompletableDeferred<PurchaseStatus>()
        // Stays empty until launchPurchaseFlow returns, so the observer ignores any update that
        // arrives before then.
        var token = ""
        // The final status is delivered through statusUpdated for the launched purchase token.
        val observer = object : PurchaseObserver {
            override fun statusUpdated(purchaseToken: String, status: Int) {
                // Only the first completion counts. Updates for other purchases reach every
                // registered observer and are filtered out by token here.
                if (purchaseToken == token && result.isActive) {
                    result.complete(IapValidationStatus.fromStatusCode(status).toPurchaseStatus())
                }
            }
        }
        // Registered before the flow starts. The finally block removes it on every exit, including
        // cancellation.
        pipeline.addObserver(observer)
        try {
            token = billing.launchPurchaseFlow(activity, productId, strategy)

            // Runs in the shared scope, not as a child, so it keeps running if runPurchase is
            // cancelled. Its direct result is only logged; only a failure completes the result.
            scope.launch {
                runCatching {
                    val details = billing.getProductDetails(productId)
                    val offerDetails = details?.oneTimePurchaseOfferDetails
                    pipeline.validatePurchase(
                        purchaseToken = token,
                        productId = productId,
                        packageName = context.packageName,
                        amount = offerDetails?.formattedPrice.orEmpty(),
                        currency = offerDetails?.priceCurrencyCode,
                        paymentReference = paymentReference,
                    )
                }.onSuccess { finalStatus ->
                    FenvaVioLogging.info(
                        "[IapUnit] Pipeline direct result for '$productId': $finalStatus (statusUpdated owns delivery)"
                    )
                }.onFailure { e ->
                    FenvaVioLogging.error("[IapUnit] Pipeline error for '$productId': ${e.message}")
                    if (result.isActive) {
                        result.complete(PurchaseStatus.Invalid(e.toException()))
                    }
                }
            }

            // There is no timeout. This waits until statusUpdated or a pipeline failure completes
            // the result.
            val finalStatus = coroutineScope { result.await() }
            return finalStatus
        } finally {
            pipeline.removeObserver(observer)
        }
    }

    // Shared by all instances. SupervisorJob keeps one failed launch from cancelling the others.
    private companion object { val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate) }
}
