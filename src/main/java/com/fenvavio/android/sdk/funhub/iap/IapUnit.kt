package com.fenvavio.android.sdk.funhub.iap

import android.app.Activity
import android.content.Context

import com.fenvavio.android.sdk.logging.FenvaVioLogging
import com.fenvavio.android.sdk.unity.ByteArrayCallback
import com.fenvavio.android.sdk.unity.IntCallback

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

import uniffi.fenvavio_sdk_foundation.IapValidationStatus
import uniffi.fenvavio_sdk_foundation.InAppStoreBundleRecord
import uniffi.fenvavio_sdk_foundation.SdkException
import uniffi.fenvavio_sdk_foundation.iapIssueInvoice
import uniffi.fenvavio_sdk_foundation.iapLoadEconomyProductIds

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

/**
 * Android IAP module for FenvaVio SDK.
 *
 * Owns IAP orchestration in Kotlin with store-specific lifecycle coroutines.
 *
 * Usage:
 * ```kotlin
 * // Init (done by SDK initializer)
 * val iap = IapUnit(context)
 * // Attach delegate for store/game callbacks
 * iap.attachEventListener(object : IapCallbacksDelegate { ... })
 * ```
 */
class IapUnit(internal val context: Context) {

    private companion object {
        @Deprecated("Internal lock sentinel prefix.")
        const val SENTINEL_PREFIX = "__pending__:"
    }

    private var delegate: IapCallbacksDelegate? = null
    /**
     * SupervisorJob keeps one failed coroutine from cancelling the others. All work runs on the IO
     * dispatcher.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Purchase validation pipeline
    internal val pipeline = IapProcessingPipeline()

    /** A purchase awaiting its final status; stored in [pending] by purchase token. */
    private data class PendingPurchase(
        val productId: String,
        val token: String,
        val strategy: GoogleIapStrategy,
        val result: CompletableDeferred<PurchaseStatus>
    )

    // Purchases awaiting their final status, keyed by purchase token.
    private val pending = ConcurrentHashMap<String, PendingPurchase>()

    /**
     * Mutex guarding duplicate product purchases.
     * Keyed by product_id — stores a sentinel marker before communicating with Play to
     * immediately prevent race conditions between initiation and token receipt.
     */
    private val productLocks = ConcurrentHashMap<String, String>()

    /**
     * Purchases reported by the billing listener are handled in scope, off the caller's thread,
     * and stop once destroy cancels scope.
     */
    internal val billing = BillingManager(context.applicationContext) { purchase ->
            scope.launch {
                handleBillingPurchase(purchase, app = this@IapUnit)
            }
        }

    /** Store status observer; status updates are ignored while it is disabled. */
    val purchaseObserver: PurchaseObserver = object : PurchaseObserver {
        // Status updates are dropped, so pending purchases are never completed through this
        // observer.
        override fun statusUpdated(purchaseToken: String, status: Int) {
            FenvaVioLogging.info("[IapUnit] IAP disabled — ignoring statusUpdated callback for token=$purchaseToken")
        }
    }

    // ── Public API ─────────────────────────────────────────────────

    fun attachEventListener(delegate: IapCallbacksDelegate) {
        this.delegate = delegate
        // The pipeline keeps its own delegate reference, so both must be set together.
        pipeline.setDelegate(delegate)
        // PurchaseObserver is currently disabled — no callback wiring needed.
    }

    /**
     * Load product details from Google Play.
     *
     * @param ids Set of product IDs to load.
     * @return List of loaded products.
     */
    suspend fun loadProducts(ids: Set<String>): List<IapProduct> {
        IapConfig.requireEnabled()
        FenvaVioLogging.info("[IapUnit] loadProducts requested for: $ids")
        billing.configureProducts(ids)
        val products = billing.loadProducts()
        val loadedSet = products.map { it.id }.toSet()
        // With ids {a, b, c} and Play returning {a, c}, missing is {b}. Missing IDs are only
        // logged, not treated as a failure.
        val missing = ids - loadedSet
        if (missing.isNotEmpty()) {
            FenvaVioLogging.warning(
                "[IapUnit] Missing in Play: $missing. " +
                    "Check Play Console product status, package name, and propagation delay."
            )
        }
        // The delegate receives only IDs that Play actually returned.
        delegate?.iapProductsLoaded(loadedSet.toList())

        // Check for purchases left from a previous session now that product details are loaded.
        FenvaVioLogging.info("[IapUnit] Checking for owned purchases after product load")
        // This runs after configureProducts and loadProducts so getProductDetails can supply price
        // and currency. An exception here makes loadProducts throw even though the delegate was
        // already told which products loaded.
        processOwnedPurchases()

        return products
    }

    /**
     * Load the product IDs from the cached `InAppPurchaseConfig` and call [loadProducts].
     */
    @Throws(SdkException::class)
    suspend fun loadProductsForEconomy(): List<IapProduct> {
        // An empty ID list returns before Play is queried, so owned purchases are not processed on
        // this path.
        val ids = iapLoadEconomyProductIds().toSet()
        if (ids.isEmpty()) {
            FenvaVioLogging.warning("[IapUnit] No product IDs in cached InAppPurchaseConfig (loadProductsForEconomy)")
            return emptyList()
        }
        return loadProducts(ids)
    }

    /**
     * Purchase a product by ID using the specified [strategy].
     *
     * **Duplicate tap guard (both strategies):** before initiating any purchase, we register a
     * per-product lock so a second tap is rejected immediately with [PurchaseStatus.Invalid]
     * before reaching Google Play.
     *
     * @param activity The activity context required to launch the Play billing flow.
     * @param productId Product ID to purchase.
     * @param strategy [GoogleIapStrategy.CONSUME] for consumables, [GoogleIapStrategy.ACKNOWLEDGE]
     *                 for subscriptions or non-consumables.
     * @return [PurchaseStatus] result of the purchase + validation pipeline.
     */
    suspend fun purchase(
        activity: Activity,
        productId: String,
        strategy: GoogleIapStrategy = GoogleIapStrategy.CONSUME
    ): PurchaseStatus = runPurchase(activity, productId, strategy, paymentReference = "")

    /**
     * Issue a Rust payment invoice for [bundle], then launch
     * Google Play purchase for [InAppStoreBundleRecord.storePlatformProductId].
     */
    suspend fun purchaseWithInvoice(
        activity: Activity,
        bundle: InAppStoreBundleRecord,
        strategy: GoogleIapStrategy = GoogleIapStrategy.CONSUME
    ): PurchaseStatus {
        IapConfig.requireEnabled()
        val paymentReferenceResult = runCatching {
            withContext(Dispatchers.IO) { issueInvoice(bundle) }
        }
        paymentReferenceResult.onFailure { e ->
            FenvaVioLogging.error("[IapUnit] iapIssueInvoice failed for bundle '${bundle.bundleUid}': $e")
        }.getOrElse { return PurchaseStatus.Invalid(it.toException()) }

        // The failure case already returned above, so this only unwraps a success.
        val paymentReference = paymentReferenceResult.getOrThrow()
        FenvaVioLogging.info(
            "[IapUnit] Invoice issued for bundle '${bundle.bundleUid}', paymentReference=$paymentReference"
        )
        return runPurchase(activity, bundle.storePlatformProductId, strategy, paymentReference)
    }

    internal suspend fun runPurchase(
        activity: Activity,
        productId: String,
        strategy: GoogleIapStrategy,
        paymentReference: String
    ): PurchaseStatus {
        // A disabled config throws here, before any lock is taken, so nothing needs releasing.
        IapConfig.requireEnabled()
        FenvaVioLogging.info("[IapUnit] purchase begin: '$productId' (strategy=$strategy)")

        val productLockKey = SENTINEL_PREFIX + productId
        // The lock is taken before Play is contacted, so a second tap on the same product fails
        // here at once. For "gems" the stored value is "__pending__:gems", which is later swapped
        // for the purchase token.
        if (productLocks.putIfAbsent(productId, productLockKey) != null) {
            FenvaVioLogging.warning("[IapUnit] Purchase for '$productId' already in progress — rejecting duplicate tap")
            return PurchaseStatus.Invalid(
                Exception("A purchase for '$productId' is already in progress. Please wait and try again.")
            )
        }

        val result = CompletableDeferred<PurchaseStatus>()
        var purchaseToken: String? = null
        try {
            val purchase = billing.purchase(activity, productId)
            if (purchase == null) {
                // Pending payment in Play
                FenvaVioLogging.info("[IapUnit] Purchase pending (Play pending transaction): '$productId'")
                // A pending Play transaction returns without a token, and finally releases only
                // the sentinel.
                return PurchaseStatus.Pending
            }

            purchaseToken = purchase.purchaseToken
            FenvaVioLogging.info("[IapUnit] Purchase received for '$productId', token=$purchaseToken")

            val pp = PendingPurchase(productId, purchaseToken, strategy, result)
            // A token already registered by another call is rejected rather than watched twice.
            if (pending.putIfAbsent(purchaseToken, pp) != null) {
                FenvaVioLogging.warning("[IapUnit] Token $purchaseToken already pending — rejecting duplicate")
                return PurchaseStatus.Invalid(Exception("A purchase for this product is already being processed."))
            }

            // This replaces the sentinel with the real token, so the product stays locked until
            // the final status arrives and the finally block runs.
            productLocks[productId] = purchaseToken
            FenvaVioLogging.info("[IapUnit] Registered '$productId' in pending (token=$purchaseToken, pending.size=${pending.size})")
            // The watcher gets the original paymentReference; plain purchase passes an empty one.
            scope.launch {
                watchPendingPurchase(
                    app = this@IapUnit,
                    productId = productId,
                    purchaseToken = purchase.purchaseToken,
                    paymentReference = paymentReference,
                    result = result
                )
            }
            // This suspends until the watcher completes result. The product lock is held the whole
            // time, so taps during validation are still rejected.
            val finalStatus = withContext(Dispatchers.IO) { awaitFinalStatus(result) }
            FenvaVioLogging.info("[IapUnit] purchase done: '$productId' = $finalStatus")
            return finalStatus
        } catch (e: Exception) {
            FenvaVioLogging.error("[IapUnit] purchase failed for '$productId': ${e.message}")
            return PurchaseStatus.Invalid(e)
        } finally {
            purchaseToken?.let { pending.remove(it) }
            productLocks.remove(productId, productLockKey)
            purchaseToken?.let { productLocks.remove(productId, it) }
            FenvaVioLogging.info("[IapUnit] purchase cleanup done for '$productId' (productLocks size=${productLocks.size}, pending size=${pending.size})")
        }
    }

    /**
     * Restore all non-consumed purchases and deliver to Kotlin callbacks.
     *
     * Each purchase found is validated, and those that pass validation are delivered to
     * [IapCallbacksDelegate.iapPurchaseRestored].
     */
    suspend fun restorePurchases(): List<IapPurchase> {
        IapConfig.requireEnabled()
        FenvaVioLogging.info("[IapUnit] restorePurchases started")
        val purchases = billing.restorePurchases()
        for (purchase in purchases) {
            FenvaVioLogging.info("[IapUnit] Restoring purchase: '${purchase.productId}', token=${purchase.purchaseToken}")
            // Validate via the pipeline before consuming.
            val productDetails = billing.getProductDetails(purchase.productId)
            // Without loaded details, the price is passed as an empty string and the currency as
            // null.
            val priceValue = productDetails?.oneTimePurchaseOfferDetails?.formattedPrice ?: ""
            val currency = productDetails?.oneTimePurchaseOfferDetails?.priceCurrencyCode
            val status = pipeline.validatePurchase(
                purchase.purchaseToken,
                purchase.productId,
                context.packageName,
                priceValue,
                currency
            ).toPurchaseStatus()
            // Validation runs outside this try. If it throws, the purchase is not consumed and the
            // remaining purchases are skipped, because the exception leaves restorePurchases.
            try {
                FenvaVioLogging.info("[IapUnit] Restore validation complete for '${purchase.productId}': $status")
                if (status == PurchaseStatus.Valid) {
                    delegate?.iapPurchaseRestored(purchase.productId, purchase.purchaseToken)
                }
            } finally {
                // Every purchase with a non-null status is consumed, including invalid ones. Only
                // Valid ones reach the delegate.
                if (status != null) {
                    billing.consume(purchase.purchaseToken)
                }
            }
        }
        FenvaVioLogging.info("[IapUnit] restorePurchases complete: ${purchases.size} item(s) restored")
        // The returned list includes purchases that failed validation, and the logged count covers
        // all of them.
        return purchases
    }

    /**
     * Consume every owned purchase reported by Google Play.
     */
    suspend fun clearOwnedPurchases() {
        IapConfig.requireEnabled()
        FenvaVioLogging.info("[IapUnit] clearOwnedPurchases: consuming all owned purchases")
        val purchases = billing.ownedPurchases()
        if (purchases.isEmpty()) {
            FenvaVioLogging.info("[IapUnit] clearOwnedPurchases: no owned purchases found")
            return
        }
        FenvaVioLogging.info("[IapUnit] clearOwnedPurchases: consuming ${purchases.size} owned purchase(s)")
        for (purchase in purchases) {
            FenvaVioLogging.info("[IapUnit] clearOwnedPurchases: consuming '${purchase.productId}', token=${purchase.purchaseToken}")
            // Purchases are consumed without validation and without any delegate notification.
            billing.consume(purchase.purchaseToken)
        }
        FenvaVioLogging.info("[IapUnit] clearOwnedPurchases: complete")
    }

    fun destroy() {
        billing.destroy()
        // After cancellation, the Async methods launch into a cancelled scope; their blocks never
        // start and callbacks are never invoked.
        scope.cancel()
    }

    fun setDelegate(delegate: IapCallbacksDelegate) = attachEventListener(delegate)

    fun loadProductsAsync(ids: Array<String>, callback: ByteArrayCallback) {
        scope.launch {
            runCatching { loadProducts(ids.toSet()) }
                .onSuccess { callback.onResult(serializeProducts(it), 0, 0, 0, 0) }
                .onFailure {
                    FenvaVioLogging.error("[IapUnit] loadProductsAsync failed: $it")
                    // Failures, including a disabled config, report null bytes instead of throwing
                    // across the callback.
                    callback.onResult(null, 2, 1, 0, 0)
                }
        }
    }

    fun loadProductsForEconomyAsync(callback: ByteArrayCallback) {
        scope.launch {
            runCatching { loadProductsForEconomy() }
                .onSuccess { callback.onResult(serializeProducts(it), 0, 0, 0, 0) }
                .onFailure {
                    FenvaVioLogging.error("[IapUnit] loadProductsForEconomyAsync failed: $it")
                    callback.onResult(null, 2, 1, 0, 0)
                }
        }
    }

    fun purchaseAsync(
        activity: Activity,
        productId: String,
        strategyOrdinal: Int,
        callback: IntCallback
    ) {
        // An ordinal outside the enum range, such as -1 or 7, falls back to CONSUME. Ordinals must
        // follow the enum's declaration order.
        val strategy = GoogleIapStrategy.entries.getOrElse(strategyOrdinal) { GoogleIapStrategy.CONSUME }
        scope.launch {
            runCatching { purchase(activity, productId, strategy) }
                .onSuccess { callback.onResult(it.toStatusCode()) }
                .onFailure {
                    FenvaVioLogging.error("[IapUnit] purchaseAsync failed for '$productId': $it")
                    // runPurchase turns exceptions inside its try into Invalid, so -1 comes from
                    // failures outside that try, such as requireEnabled throwing.
                    callback.onResult(-1)
                }
        }
    }

    fun purchaseWithInvoiceAsync(
        activity: Activity,
        bundleUid: String,
        storePlatformProductId: String,
        strategyOrdinal: Int,
        callback: IntCallback
    ) {
        val strategy = GoogleIapStrategy.entries.getOrElse(strategyOrdinal) { GoogleIapStrategy.CONSUME }
        scope.launch {
            runPurchaseWithInvoiceAsync(bundleUid, this@IapUnit, activity, storePlatformProductId, strategy, callback)
        }
    }

    fun clearOwnedPurchasesAsync(callback: IntCallback) {
        scope.launch {
            runCatching { clearOwnedPurchases() }
                .onSuccess { callback.onResult(0) }
                .onFailure {
                    FenvaVioLogging.error("[IapUnit] clearOwnedPurchasesAsync failed: $it")
                    callback.onResult(-1)
                }
        }
    }

    fun restorePurchasesAsync(callback: IntCallback) {
        scope.launch {
            runCatching { restorePurchases() }
                .onSuccess { callback.onResult(0) }
                .onFailure {
                    FenvaVioLogging.error("[IapUnit] restorePurchasesAsync failed: $it")
                    callback.onResult(-1)
                }
        }
    }

    /**
     * Process and notify about any unconsumed purchases from previous sessions.
     */
    private suspend fun processOwnedPurchases() {
        val purchases = billing.ownedPurchases()
        if (purchases.isEmpty()) {
            FenvaVioLogging.info("[IapUnit] No owned purchases to process")
            return
        }

        FenvaVioLogging.info("[IapUnit] Processing ${purchases.size} owned purchase(s)")
        for (purchase in purchases) {
            FenvaVioLogging.info("[IapUnit] Validating owned purchase: '${purchase.productId}', token=${purchase.purchaseToken}")
            // Validate owned purchase through the same pipeline.
            val productDetails = billing.getProductDetails(purchase.productId)
            val priceValue = productDetails?.oneTimePurchaseOfferDetails?.formattedPrice ?: ""
            val currency = productDetails?.oneTimePurchaseOfferDetails?.priceCurrencyCode
            // Validation sits inside the try here, so the purchase is consumed even when
            // validation throws. The exception then ends the loop.
            try {
                val status = pipeline.validatePurchase(
                    purchase.purchaseToken,
                    purchase.productId,
                    context.packageName,
                    priceValue,
                    currency
                ).toPurchaseStatus()
                FenvaVioLogging.info("[IapUnit] Owned purchase validation complete for '${purchase.productId}': $status")
                if (status == PurchaseStatus.Valid) {
                    delegate?.iapPurchaseCompleted(purchase.productId, purchase.purchaseToken)
                }
            } finally {
                // Always consume
                billing.consume(purchase.purchaseToken)
            }
        }
    }

    /**
     * Output is a UTF-8 JSON array of objects with id, title, description and price, e.g.
     * [{"id":"gems","title":"...","description":"...","price":"..."}].
     */
    private fun serializeProducts(products: List<IapProduct>): ByteArray {
        val array = JSONArray()
        products.forEach { p ->
            val obj = JSONObject().apply {
                put("id", p.id)
                put("title", p.title)
                put("description", p.description)
                put("price", p.price)
            }
            array.put(obj)
        }
        return array.toString().toByteArray(Charsets.UTF_8)
    }
}

/**
 * The invoice flow behind [IapUnit.purchaseWithInvoiceAsync]; the callback runs exactly once. It
 * gets -1 only when requireEnabled or runPurchase throws.
 */
internal suspend fun runPurchaseWithInvoiceAsync(
    bundleUid: String,
    app: IapUnit,
    activity: Activity,
    storePlatformProductId: String,
    strategy: GoogleIapStrategy,
    callback: IntCallback,
) {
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
        app.runPurchase(activity, storePlatformProductId, strategy, paymentReference)
    }
        .onSuccess { callback.onResult(it.toStatusCode()) }
        .onFailure { e ->
            FenvaVioLogging.error("[IapUnit] purchaseWithInvoiceAsync failed for bundle '$bundleUid': $e")
            callback.onResult(-1)
        }
}

/**
 * Validates the purchase behind [purchaseToken] and completes [result] with its final status.
 */
internal suspend fun watchPendingPurchase(
    app: IapUnit,
    productId: String,
    purchaseToken: String,
    paymentReference: String,
    result: CompletableDeferred<PurchaseStatus>,
) {
    val token = purchaseToken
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
    // The finally block removes it on every exit, including cancellation.
    app.pipeline.addObserver(observer)
    try {
        // The watcher runs in the unit's scope, not as a child of runPurchase. The direct result
        // is only logged; only a failure completes the result.
        runCatching {
            val details = app.billing.getProductDetails(productId)
            val offerDetails = details?.oneTimePurchaseOfferDetails
            app.pipeline.validatePurchase(
                purchaseToken = token,
                productId = productId,
                packageName = app.context.packageName,
                price = offerDetails?.formattedPrice.orEmpty(),
                currencyCode = offerDetails?.priceCurrencyCode,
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
        awaitFinalStatus(result)
    } finally {
        app.pipeline.removeObserver(observer)
    }
}

/**
 * There is no timeout. This waits until statusUpdated or a pipeline failure completes the result.
 */
internal suspend fun awaitFinalStatus(result: CompletableDeferred<PurchaseStatus>): PurchaseStatus =
    coroutineScope { result.await() }

/** A purchase that no purchase() call awaits is validated as an out-of-band purchase. */
internal suspend fun handleBillingPurchase(purchase: IapPurchase, app: IapUnit) =
    app.resolveOutOfBandPurchase(purchase)
