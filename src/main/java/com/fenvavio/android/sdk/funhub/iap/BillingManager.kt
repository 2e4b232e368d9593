/*
 * Wraps the Google Play Billing client for one-time (INAPP) products and turns its callback APIs
 * into suspend functions. Each public suspend call checks IapConfig, then calls
 * ensureClientConnected, which builds or reuses one BillingClient wired to the shared
 * purchasesListener, and then waits in suspendCancellableCoroutine for Play's callback. Callers
 * are expected to set product IDs first, then load products, which fills cachedProducts, and then
 * start a purchase, which needs a cached ProductDetails for its ID. A purchase parks its
 * continuation and product ID in two fields that the listener later completes and clears. The
 * listener drops repeated callbacks by purchase token and sends purchases that no caller is
 * waiting for to onDeferredPurchaseResolved.
 */
package com.fenvavio.android.sdk.funhub.iap

import android.app.Activity
import android.content.Context

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.fenvavio.android.sdk.logging.FenvaVioLogging

import java.util.ArrayDeque
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Google Play Billing Library wrapper.
 *
 * - [configureProducts] — stores product IDs and connects the BillingClient.
 * - [loadProducts] — queries Play Billing for ProductDetails, caches them for fast lookups
 *   in [purchase].
 * - [purchase] — launches the Play Billing purchase UI, suspends until the user
 *   completes or cancels.
 * - [consume] — suspend version, awaited by the caller.
 * - [acknowledge] — suspend version for non-consumables.
 * - [consumeSync]/[acknowledgeSync] — only log that the call is ignored.
 * - [restorePurchases] — queries active purchases.
 * - [ownedPurchases] — silent entitlement check.
 */
class BillingManager(
    private val context: Context,
    private val onDeferredPurchaseResolved: (IapPurchase) -> Unit = {},
) {
    // Set by ensureClientConnected whenever the current client is null or not ready, and cleared
    // by destroy. @Volatile lets Play callback threads and coroutine threads read the latest
    // client.
    @Volatile
    private var billingClient: BillingClient? = null
    // Replaced as a whole by configureProducts; loadProducts queries exactly these IDs and reports
    // any that Play omits, so it stays empty until configureProducts runs.
    private var productIds: Set<String> = emptySet()

    /** Cached from the most recent loadProducts() call — used for launching billing flow */
    private var cachedProducts: List<ProductDetails> = emptyList()

    /**
     * Pending continuation for the current purchase flow.
     * Set by purchase(), completed by the PurchasesUpdatedListener.
     */
    private var purchaseCont: CancellableContinuation<IapPurchase?>? = null

    /** Product ID being purchased, so we can correlate with the listener callback. */
    private var pendingProductId: String? = null

    /**
     * Purchase tokens already routed to a downstream handler, so a repeated
     * PurchasesUpdatedListener callback for the same purchase is not routed twice.
     *
     * Bounded so a long-running session with many purchases doesn't leak.
     */
    private val routedTokens: MutableSet<String> = ConcurrentHashMap.newKeySet()
    // FIFO copy of the tokens in routedTokens, used to evict the oldest first. It is only touched
    // inside the synchronized rememberRoutedToken, because ArrayDeque is not thread-safe.
    private val tokenInsertOrder = ArrayDeque<String>()

    // Returns true only the first time a token is seen while it is still retained. With the cap of
    // 64, adding a 65th distinct token makes the deque hold 65 entries, so the oldest one is
    // polled and removed from the set, leaving 64. An evicted token counts as new if it arrives
    // again.
    @Synchronized
    private fun rememberRoutedToken(token: String): Boolean {
        // A token already in the set makes add return false, so the deque is left unchanged and
        // the caller treats the callback as a duplicate.
        val added = routedTokens.add(token)
        if (added) {
            tokenInsertOrder.addLast(token)
            while (tokenInsertOrder.size > MAX_ROUTED_TOKENS) {
                // The elvis break guards against an empty deque, so the loop cannot spin on a null
                // poll.
                val evicted = tokenInsertOrder.pollFirst() ?: break
                routedTokens.remove(evicted)
            }
        }
        return added
    }

    /** Persistent listener for purchase updates. */
    private val purchasesListener = PurchasesUpdatedListener { billingResult, purchases ->
        val cont = purchaseCont
        // purchaseCont is read once into cont, so every branch acts on the same snapshot even if
        // purchase() replaces the field meanwhile. Most branches then clear both purchase fields
        // so that a later callback is not matched to a finished flow.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // Only the first purchase in the callback list is handled; any others in the same
                // callback are not looked at.
                val purchase = purchases?.firstOrNull()
                if (purchase != null) {
                    // A pending transaction resumes the caller with null, which matches
                    // purchase()'s contract. Its token is not recorded here, so a later completed
                    // update for the same purchase is not dropped as a duplicate. Because no
                    // caller is waiting by then, that update goes to the deferred handler.
                    if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                        FenvaVioLogging.info("[BillingManager] Purchase is pending (Play pending transaction) for: ${purchase.products}")
                        cont?.resume(null)
                        purchaseCont = null
                        pendingProductId = null
                        return@PurchasesUpdatedListener
                    }
                    val iapPurchase = IapPurchase.fromPurchase(purchase)
                    FenvaVioLogging.info("[BillingManager] Purchase succeeded: ${iapPurchase.productId}, token=${iapPurchase.purchaseToken}")

                    // Dedupe by purchase token: if this purchase was already routed, drop it.
                    if (!rememberRoutedToken(iapPurchase.purchaseToken)) {
                        FenvaVioLogging.info("[BillingManager] Duplicate listener fire for token ${iapPurchase.purchaseToken} — ignoring")
                        return@PurchasesUpdatedListener
                    }

                    // Resume an awaiting purchase() caller; otherwise route to the deferred handler.
                    if (cont != null) {
                        cont.resume(iapPurchase)
                        purchaseCont = null
                        pendingProductId = null
                    } else {
                        FenvaVioLogging.info("[BillingManager] No awaiting caller — routing to deferred handler for: ${iapPurchase.productId}")
                        // Reached when a purchase completes with no awaiting purchase(), for
                        // example a pending purchase that was paid later. The handler runs on
                        // whatever thread Play uses to deliver the listener callback.
                        onDeferredPurchaseResolved(iapPurchase)
                    }
                } else {
                    // An OK result with no purchase object makes the waiting purchase() throw
                    // instead of returning null, so null keeps meaning pending only.
                    FenvaVioLogging.warning("[BillingManager] Purchase OK but no purchase object returned")
                    cont?.resumeWithException(Exception("No purchase returned"))
                    purchaseCont = null
                }
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                FenvaVioLogging.info("[BillingManager] Purchase cancelled by user")
                // On the JVM, coroutines use java.util.concurrent.CancellationException for
                // cancellation, so the awaiting purchase() throws it the same way it would if the
                // coroutine were cancelled.
                cont?.resumeWithException(CancellationException("User cancelled"))
                purchaseCont = null
                pendingProductId = null
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                // If the user already owns this product, Play returns this code instead of
                // charging again. Recover the existing purchase so the awaiting caller still
                // gets an IapPurchase.
                val productId = pendingProductId
                val client = billingClient
                // Recovery needs a waiting caller, the product ID saved by purchase(), and a live
                // client. Otherwise the caller, if any, just fails.
                if (cont != null && productId != null && client != null) {
                    FenvaVioLogging.info("[BillingManager] ITEM_ALREADY_OWNED for '$productId' — querying existing purchase to resume")
                    val params = QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
                    // The purchase fields are cleared inside this async callback, not before it,
                    // so they stay set until the query answers. This path also does not add the
                    // recovered token to routedTokens.
                    client.queryPurchasesAsync(params) { queryResult, existing ->
                        if (queryResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            // The first owned purchase whose product list contains the pending ID
                            // is taken. With pending ID "gems" and owned lists ["coins"] then
                            // ["gems"], the second purchase is returned to the caller.
                            val match = existing.firstOrNull { it.products.contains(productId) }
                            if (match != null) {
                                val iapPurchase = IapPurchase.fromPurchase(match)
                                FenvaVioLogging.info("[BillingManager] Resuming with existing purchase for '$productId', token=${iapPurchase.purchaseToken}")
                                cont.resume(iapPurchase)
                            } else {
                                FenvaVioLogging.warning("[BillingManager] ITEM_ALREADY_OWNED but no matching purchase found for '$productId'")
                                cont.resumeWithException(Exception("Item already owned but existing purchase not found"))
                            }
                        } else {
                            FenvaVioLogging.error("[BillingManager] ITEM_ALREADY_OWNED recovery query failed: ${queryResult.debugMessage}")
                            cont.resumeWithException(Exception("Item already owned: ${queryResult.debugMessage}"))
                        }
                        purchaseCont = null
                        pendingProductId = null
                    }
                } else {
                    FenvaVioLogging.warning("[BillingManager] ITEM_ALREADY_OWNED but no pending continuation")
                    cont?.resumeWithException(Exception("Item already owned"))
                    purchaseCont = null
                    pendingProductId = null
                }
            }
            else -> {
                // Every other response code, such as service or network errors, fails the waiting
                // caller with Play's debug message; with no caller it is only logged.
                FenvaVioLogging.warning("[BillingManager] Purchase failed: ${billingResult.debugMessage} (code=${billingResult.responseCode})")
                cont?.resumeWithException(
                    Exception("Purchase failed: ${billingResult.debugMessage}")
                )
                purchaseCont = null
                pendingProductId = null
            }
        }
    }

    // ── Public API ──

    suspend fun configureProducts(ids: Set<String>) {
        // The new IDs replace the old set, but cachedProducts is left alone, so details from an
        // earlier loadProducts stay purchasable until the next successful load.
        IapConfig.requireEnabled()
        FenvaVioLogging.info("[BillingManager] configureProducts: $ids")
        productIds = ids
        ensureClientConnected()
    }

    /**
     * Queries Play Billing for the product details of the configured IDs and caches them.
     */
    suspend fun loadProducts(): List<IapProduct> {
        IapConfig.requireEnabled()
        FenvaVioLogging.info("[BillingManager] loadProducts requested for: $productIds")
        ensureClientConnected()
        // ensureClientConnected has just set the field, so this throws only if the client is null
        // at this point.
        val client = billingClient ?: throw IllegalStateException("BillingClient not initialized")
        // Every configured ID is requested as an INAPP product in a single query.
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(
                productIds.map { id ->
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(id)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
                }
            )
            .build()

        return suspendCancellableCoroutine { outer ->
            client.queryProductDetailsAsync(params) { billingResult, productDetailsResult ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // The cache is replaced only on an OK result; a failed query leaves the
                    // previous cache in place for purchase() and getProductDetails.
                    cachedProducts = productDetailsResult.productDetailsList ?: emptyList()
                    val returnedIds = cachedProducts.map { it.productId }.toSet()
                    FenvaVioLogging.info("[BillingManager] Play returned ${cachedProducts.size} product(s): $returnedIds")
                    // With configured {a, b, c} and Play returning a and c, missingIds is {b}. The
                    // result still lists a and c, and purchase("b") later throws "Product not
                    // found".
                    val missingIds = productIds - returnedIds
                    if (missingIds.isNotEmpty()) {
                        FenvaVioLogging.warning("[BillingManager] Missing in Play: $missingIds. Check Play Console product status, package name, and propagation delay.")
                    }
                    // price is empty when Play returns no one-time offer details for a
                    // product.
                    val sdkProducts = cachedProducts.map { details ->
                        IapProduct(
                            id = details.productId,
                            title = details.name,
                            description = details.description,
                            price = details.oneTimePurchaseOfferDetails?.formattedPrice.orEmpty()
                        )
                    }
                    outer.resume(sdkProducts)
                } else {
                    FenvaVioLogging.error("[BillingManager] Failed to load products: ${billingResult.debugMessage} (code=${billingResult.responseCode})")
                    outer.resumeWithException(
                        Exception("Failed to load products: ${billingResult.debugMessage}")
                    )
                }
            }
        }
    }

    /**
     * Launches the Play Billing purchase UI.
     * Suspends until the user completes, cancels, or the flow fails; returns null
     * for a pending transaction.
     */
    suspend fun purchase(activity: Activity, productID: String): IapPurchase? {
        IapConfig.requireEnabled()
        FenvaVioLogging.info("[BillingManager] purchase started for: '$productID'")
        ensureClientConnected()
        val client = billingClient ?: throw IllegalStateException("BillingClient not initialized")
        // The lookup only uses cachedProducts, so an ID that loadProducts never returned fails
        // here before any UI is shown.
        val details = cachedProducts.firstOrNull { it.productId == productID }
            ?: throw IllegalArgumentException("Product not found: $productID. Call loadProducts first.")

        FenvaVioLogging.info("[BillingManager] Launching billing flow for: '$productID'")

        // The billing flow is launched from the main thread because it opens Play's UI over the
        // given activity.
        return withContext(Dispatchers.Main) {
            suspendCancellableCoroutine { outer ->
                pendingProductId = productID
                purchaseCont = outer

                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(
                        listOf(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(details)
                                .build()
                        )
                    )
                    .build()

                val launchResult = client.launchBillingFlow(activity, billingFlowParams)
                // On a launch failure the fields are cleared before resuming, so a stray listener
                // callback sees no waiting caller.
                if (launchResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    FenvaVioLogging.error("[BillingManager] Failed to launch billing flow for '$productID': ${launchResult.debugMessage} (code=${launchResult.responseCode})")
                    pendingProductId = null
                    purchaseCont = null
                    outer.resumeWithException(
                        Exception("Failed to launch billing flow: ${launchResult.debugMessage}")
                    )
                } else {
                    // On success nothing resumes here; the coroutine stays suspended until
                    // purchasesListener resumes it.
                    FenvaVioLogging.info("[BillingManager] Billing flow launched, awaiting user action for: '$productID'")
                }
            }
        }
    }

    /**
     * Queries active in-app product purchases.
     */
    suspend fun restorePurchases(): List<IapPurchase> {
        IapConfig.requireEnabled()
        FenvaVioLogging.info("[BillingManager] restorePurchases started")
        ensureClientConnected()
        val client = billingClient ?: throw IllegalStateException("BillingClient not initialized")

        return suspendCancellableCoroutine { outer ->
            val params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()

            // All INAPP purchases Play returns are mapped, with no filtering against the
            // configured product IDs.
            client.queryPurchasesAsync(params) { billingResult, purchases ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    FenvaVioLogging.info("[BillingManager] restorePurchases returned ${purchases.size} purchase(s)")
                    val iapPurchases = purchases.map { IapPurchase.fromPurchase(it) }
                    outer.resume(iapPurchases)
                } else {
                    FenvaVioLogging.error("[BillingManager] restorePurchases failed: ${billingResult.debugMessage} (code=${billingResult.responseCode})")
                    outer.resumeWithException(
                        Exception("Failed to restore purchases: ${billingResult.debugMessage}")
                    )
                }
            }
        }
    }

    /**
     * Look up cached ProductDetails for [productId] — used by callers that need
     * the full Play metadata.
     */
    fun getProductDetails(productId: String): ProductDetails? {
        // This does no enabled check and opens no connection; it returns null before any
        // successful loadProducts or for an ID Play did not return.
        return cachedProducts.firstOrNull { it.productId == productId }
    }

    /**
     * Does not consume; only logs that the call is ignored.
     */
    fun consumeSync(purchaseToken: String) {
        // Nothing is sent to Play; the token is only written to the log.
        FenvaVioLogging.info("[BillingManager] IAP disabled — consumeSync ignored for: $purchaseToken")
    }

    private fun consumeSyncResult(
        purchaseToken: String,
        billingResult: com.android.billingclient.api.BillingResult,
        @Suppress("UNUSED_PARAMETER") token: String,
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            FenvaVioLogging.info("[BillingManager] Consume successful for: $purchaseToken")
        } else {
            FenvaVioLogging.warning("[BillingManager] Consume failed for '$purchaseToken': ${billingResult.debugMessage} (code=${billingResult.responseCode})")
        }
    }

    /**
     * Consume the purchase and await Play's response.
     */
    suspend fun consume(purchaseToken: String) {
        IapConfig.requireEnabled()
        FenvaVioLogging.info("[BillingManager] Consuming purchase: $purchaseToken")
        ensureClientConnected()
        // With no client this returns quietly instead of throwing, unlike the query methods.
        val client = billingClient ?: return

        suspendCancellableCoroutine<Unit> { outer ->
            client.consumeAsync(
                ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build()
            ) { billingResult, _ ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    FenvaVioLogging.info("[BillingManager] Consume successful for: $purchaseToken")
                } else {
                    FenvaVioLogging.warning("[BillingManager] Consume failed for '$purchaseToken': ${billingResult.debugMessage} (code=${billingResult.responseCode})")
                }
                // The caller is resumed on both success and failure, so a failed consume is only
                // visible in the log, never as an exception.
                outer.resume(Unit)
            }
        }
    }

    /**
     * Does not acknowledge; only logs that the call is ignored.
     */
    fun acknowledgeSync(purchaseToken: String) {
        // Nothing is sent to Play; the token is only written to the log.
        FenvaVioLogging.info("[BillingManager] IAP disabled — acknowledgeSync ignored for: $purchaseToken")
    }

    private fun acknowledgeSyncResult(
        purchaseToken: String,
        billingResult: com.android.billingclient.api.BillingResult,
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            FenvaVioLogging.info("[BillingManager] Acknowledge successful for: $purchaseToken")
        } else {
            FenvaVioLogging.warning("[BillingManager] Acknowledge failed for '$purchaseToken': ${billingResult.debugMessage} (code=${billingResult.responseCode})")
        }
    }

    /**
     * Acknowledge and await Play's response for non-consumables.
     */
    suspend fun acknowledge(purchaseToken: String) {
        IapConfig.requireEnabled()
        FenvaVioLogging.info("[BillingManager] Acknowledging purchase: $purchaseToken")
        ensureClientConnected()
        // With no client this returns quietly, as consume does.
        val client = billingClient ?: return

        suspendCancellableCoroutine<Unit> { outer ->
            client.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()
            ) { billingResult ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    FenvaVioLogging.info("[BillingManager] Acknowledge successful for: $purchaseToken")
                } else {
                    FenvaVioLogging.warning("[BillingManager] Acknowledge failed for '$purchaseToken': ${billingResult.debugMessage} (code=${billingResult.responseCode})")
                }
                // The caller is resumed whatever the result, so a failed acknowledge only shows up
                // in the log.
                outer.resume(Unit)
            }
        }
    }

    // Because the field becomes null, the next call that goes through ensureClientConnected builds
    // and connects a new client. The purchase fields and caches are left as they are.
    fun destroy() {
        FenvaVioLogging.info("[BillingManager] destroy called, ending billing connection")
        billingClient?.endConnection()
        billingClient = null
    }

    // ── Private ──

    private suspend fun ensureClientConnected() {
        // A ready client is reused. Otherwise a new client is built, with pending one-time
        // purchases enabled and the shared listener attached, and the call suspends until setup
        // finishes or fails.
        IapConfig.requireEnabled()
        val current = billingClient
        if (current != null && current.isReady) {
            FenvaVioLogging.info("[BillingManager] BillingClient already connected, reusing")
            return
        }
        FenvaVioLogging.info("[BillingManager] Starting BillingClient connection")
        billingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder()
                    .enableOneTimeProducts()
                    .build()
            )
            .setListener(purchasesListener)
            .build()
        // A local copy is taken so the callback below keeps the client built here, even if the
        // field changes later.
        val client = billingClient!!
        suspendCancellableCoroutine<Unit> { outer ->
            client.startConnection(object : BillingClientStateListener {
                // Setup success resumes the waiting call; any other code makes the calling API
                // method throw "Billing setup failed".
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        FenvaVioLogging.info("[BillingManager] BillingClient connected successfully")
                        outer.resume(Unit)
                    } else {
                        FenvaVioLogging.error("[BillingManager] BillingClient connection failed: ${billingResult.debugMessage} (code=${billingResult.responseCode})")
                        outer.resumeWithException(
                            Exception("Billing setup failed: ${billingResult.debugMessage}")
                        )
                    }
                }

                override fun onBillingServiceDisconnected() {
                    FenvaVioLogging.warning("[BillingManager] BillingClient disconnected from Play services")
                    // The next billing operation reconnects through ensureClientConnected().
                }
            })
        }
    }

    /**
     * Silent sync: query all currently-owned in-app purchases.
     */
    suspend fun ownedPurchases(): List<IapPurchase> {
        // This runs the same INAPP query and mapping as restorePurchases; only the log text and
        // the error message differ.
        IapConfig.requireEnabled()
        FenvaVioLogging.info("[BillingManager] Querying owned purchases")
        ensureClientConnected()
        val client = billingClient ?: throw IllegalStateException("BillingClient not initialized")
        return suspendCancellableCoroutine { outer ->
            val params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()

            client.queryPurchasesAsync(params) { billingResult, purchases ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    FenvaVioLogging.info("[BillingManager] Found ${purchases.size} owned purchase(s)")
                    val iapPurchases = purchases.map { purchase ->
                        IapPurchase.fromPurchase(purchase)
                    }
                    outer.resume(iapPurchases)
                } else {
                    FenvaVioLogging.error("[BillingManager] Failed to query owned purchases: ${billingResult.debugMessage} (code=${billingResult.responseCode})")
                    outer.resumeWithException(
                        Exception("Failed to query purchases: ${billingResult.debugMessage}")
                    )
                }
            }
        }
    }

    private companion object {
        /**
         * Cap on retained routed tokens. A token is forgotten once 64 newer distinct tokens have
         * been routed after it.
         */
        const val MAX_ROUTED_TOKENS = 64
    }
}
