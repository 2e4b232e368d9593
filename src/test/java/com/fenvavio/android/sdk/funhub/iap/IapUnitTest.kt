/*
 * Tests the IAP unit after initSdk. The delegate or event listener hears deferred outcomes from
 * the pipeline, and purchase jobs stop with a NotImplementedError that mentions "disabled". The
 * async forms report fixed result codes, and pipeline validation answers INVALID and logs the
 * token. Status codes map both ways between numbers, PurchaseStatus and IapValidationStatus.
 */
package com.fenvavio.android.sdk.funhub.iap

import android.app.Activity
import com.fenvavio.android.sdk.SdkTestSupport
import com.fenvavio.android.sdk.SdkTestSupport.initSdk
import com.fenvavio.android.sdk.SdkTestSupport.offMain
import com.fenvavio.android.sdk.logging.FenvaVioLogging
import com.fenvavio.android.sdk.logging.LogLevel
import com.fenvavio.android.sdk.unity.IntCallback
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import uniffi.fenvavio_sdk_foundation.InAppStoreBundleRecord
import uniffi.fenvavio_sdk_foundation.IapValidationStatus
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class IapUnitTest {
    /**
     * Each access builds a new Robolectric Activity.
     */
    private val activity: Activity get() = Robolectric.buildActivity(Activity::class.java).get()
    /**
     * This bundle is only passed to purchaseWithInvoice, which stops at the disabled check.
     */
    private val bundle = InAppStoreBundleRecord("b1", "key", "name", null, 0, null, null, null, null, "gems", emptyList(), 0)

    /** Records what the delegate hears. */
    private class Heard : IapCallbacksDelegate {
        // Events are kept in the order they are heard.
        val events = mutableListOf<String>()
        override fun iapPurchaseCompleted(productId: String, purchaseToken: String) { events += "completed $productId" }
        override fun iapPurchaseFailed(productId: String, error: Throwable) { events += "failed $productId ${error.message}" }
        override fun iapPurchaseValidationLimitExceeded(productId: String, purchaseToken: String) { events += "limit $productId" }
    }

    private fun assertDisabled(block: suspend () -> Any?) {
        val e = runCatching { runBlocking { block() } }.exceptionOrNull()
        // Any other outcome, including a normal return, fails the test with the exception text as
        // its message.
        assertTrue("$e", e is NotImplementedError && "disabled" in e.message!!)
    }

    @Test
    fun delegateSetEitherWayHearsTheOutcomes() {
        val iap = initSdk().funhub.iap
        val first = Heard()
        val second = Heard()
        runBlocking {
            iap.setDelegate(first)
            iap.pipeline.notifyDeferredOutcome("gems", "t1", PurchaseStatus.Valid)
            // attachEventListener replaces the delegate set earlier, so first hears only t1 and
            // second hears t2 and t3.
            iap.attachEventListener(second)
            iap.pipeline.notifyDeferredOutcome("gems", "t2", PurchaseStatus.Invalid(Exception("no")))
            iap.pipeline.notifyDeferredOutcome("gems", "t3", PurchaseStatus.AttemptsLimitExceeded)
            // A Pending outcome reaches neither the delegate nor the listener.
            iap.pipeline.notifyDeferredOutcome("gems", "t4", PurchaseStatus.Pending)
        }
        assertEquals(listOf("completed gems"), first.events)
        assertEquals(listOf("failed gems no", "limit gems"), second.events)
    }

    @Test
    fun loadProductsForEconomyIsEmptyWhenNativeListsNoIds() {
        val iap = initSdk().funhub.iap
        assertEquals(emptyList<IapProduct>(), offMain { runBlocking { iap.loadProductsForEconomy() } })
    }

    @Test
    fun purchaseJobsEndAtTheDisabledCheck() {
        val iap = initSdk().funhub.iap
        val heard = Heard().also { iap.attachEventListener(it) }
        // Each purchase job ends at the disabled check, and the listener hears nothing from any of
        // them.
        assertDisabled { iap.loadProducts(setOf("gems")) }
        assertDisabled { iap.purchase(activity, "gems") }
        assertDisabled { iap.purchaseWithInvoice(activity, bundle) }
        assertDisabled { iap.restorePurchases() }
        assertDisabled { iap.clearOwnedPurchases() }
        assertEquals(emptyList<String>(), heard.events)
    }

    @Test
    fun asyncFormsAnswerWithTheirCodes() {
        val iap = initSdk().funhub.iap
        val products = SdkTestSupport.Answer().also { iap.loadProductsAsync(arrayOf("gems"), it) }.get()
        // Loading products asynchronously answers null with codes 2,1,0,0.
        assertEquals(null to listOf(2, 1, 0, 0), products)
        val economy = SdkTestSupport.Answer().also { iap.loadProductsForEconomyAsync(it) }.get()
        // With no product ids, the economy form answers the text "[]" with success codes.
        assertEquals("[]" to listOf(0, 0, 0, 0), String(economy.first!!) to economy.second)

        val codes = mutableListOf<String>()
        // The latch counts one callback for each of the four async calls.
        val latch = CountDownLatch(4)
        fun named(name: String) = object : IntCallback {
            override fun onResult(code: Int) { synchronized(codes) { codes += "$name $code" }; latch.countDown() }
        }
        iap.purchaseAsync(activity, "gems", 7, named("purchase"))
        iap.purchaseWithInvoiceAsync(activity, "b1", "gems", 0, named("invoice"))
        iap.restorePurchasesAsync(named("restore"))
        iap.clearOwnedPurchasesAsync(named("clear"))
        SdkTestSupport.await(latch)
        // The pause lets any extra callback arrive, which would make the list longer than four.
        Thread.sleep(50)
        // Every call answers -1. The list is sorted because the callbacks can arrive in any order.
        assertEquals(listOf("clear -1", "invoice -1", "purchase -1", "restore -1"), synchronized(codes) { codes.sorted() })
    }

    @Test
    fun pipelineValidationIsAnsweredUnpaidAndTheObserverHearsIt() {
        val iap = initSdk().funhub.iap
        val heard = Heard().also { iap.attachEventListener(it) }
        val level = FenvaVioLogging.logLevel
        // Logging is raised to INFO for the log check, and the previous level is restored in
        // finally.
        FenvaVioLogging.logLevel = LogLevel.INFO
        try {
            ShadowLog.clear()
            val status = offMain { runBlocking { iap.pipeline.validatePurchase("tok-1", "gems", "pkg", "", null) } }
            // Validation answers INVALID, and the log under tag "FenvaVio" names the token.
            assertEquals(IapValidationStatus.INVALID, status)
            assertTrue(ShadowLog.getLogsForTag("FenvaVio").any { "statusUpdated callback for token=tok-1" in it.msg })
        } finally {
            FenvaVioLogging.logLevel = level
        }
        // A purchase Play reports out of band goes the same way and reaches the delegate as failed.
        offMain { runBlocking { handleBillingPurchase(IapPurchase("gems", "tok-2", null, false), iap) } }
        // The out-of-band purchase reaches the listener as a failure carrying the validation
        // status message.
        assertEquals(listOf("failed gems Validation status: INVALID"), heard.events)
    }

    @Test
    fun statusCodesMapBothWays() {
        // toStatusCode maps Valid to 2, Pending to 1, AttemptsLimitExceeded to 100 and Invalid to
        // 3.
        assertEquals(
            listOf(2, 1, 100, 3),
            listOf(PurchaseStatus.Valid, PurchaseStatus.Pending, PurchaseStatus.AttemptsLimitExceeded,
                PurchaseStatus.Invalid(Exception())).map { it.toStatusCode() },
        )
        // Codes 1, 2, 3 and 100 read back as named statuses, and 0 and -1 both become UNSPECIFIED.
        val read = listOf(1, 2, 3, 100, 0, -1).map { IapValidationStatus.fromStatusCode(it) }
        assertEquals(
            listOf(IapValidationStatus.PROCESSING, IapValidationStatus.VALID, IapValidationStatus.INVALID,
                IapValidationStatus.ATTEMPTS_LIMIT_EXCEEDED, IapValidationStatus.UNSPECIFIED, IapValidationStatus.UNSPECIFIED),
            read,
        )
        assertEquals(PurchaseStatus.Valid, IapValidationStatus.VALID.toPurchaseStatus())
        assertEquals(PurchaseStatus.AttemptsLimitExceeded, IapValidationStatus.ATTEMPTS_LIMIT_EXCEEDED.toPurchaseStatus())
        // The statuses other than VALID and ATTEMPTS_LIMIT_EXCEEDED become Invalid, with the
        // message "Validation status: " followed by the status.
        listOf(IapValidationStatus.PROCESSING, IapValidationStatus.INVALID, IapValidationStatus.UNSPECIFIED).forEach {
            val status = it.toPurchaseStatus()
            assertEquals("Validation status: $it", (status as PurchaseStatus.Invalid).error.message)
        }
    }
}
