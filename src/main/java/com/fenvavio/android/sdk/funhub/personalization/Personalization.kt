/*
 * Runs native personalization and feature-flag calls on IO coroutines and reports each outcome
 * through a ByteArrayCallback. Every async method sends raw request bytes to one native function
 * and calls the callback with either the result bytes and four zero codes, or null and four error
 * codes. The companion holds one observer shared by all instances, and the default observer
 * forwards update notifications to it.
 */
package com.fenvavio.android.sdk.funhub.personalization

import com.fenvavio.android.sdk.unity.ByteArrayCallback
import com.fenvavio.android.sdk.unity.toCodes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import uniffi.fenvavio_sdk_foundation.getMyPersonalizationRaw
import uniffi.fenvavio_sdk_foundation.listFeatureFlagDefinitionsRaw
import uniffi.fenvavio_sdk_foundation.submitMyPendingFeatureFlagVariationRaw

class Personalization {
    companion object {
        /**
         * Reads the stored observer at each call, so a later setter call redirects notifications;
         * with none set, nothing happens.
         */
        internal val personalizationUpdatedDefaultObserver = object : PersonalizationUpdatedObserver {
            override fun personalizationUpdated() {
                personalizationUpdatedObserver?.personalizationUpdated()
            }
        }

        /**
         * One slot, so each set replaces the previous observer.
         */
        private var personalizationUpdatedObserver: PersonalizationUpdatedObserver? = null

        fun setPersonalizationUpdatedObserver(observer: PersonalizationUpdatedObserver) {
            personalizationUpdatedObserver = observer
        }
    }

    /**
     * Delegates to the companion, so every instance shares the same observer.
     */
    fun setPersonalizationUpdatedObserver(observer: PersonalizationUpdatedObserver) {
        Companion.setPersonalizationUpdatedObserver(observer)
    }

    fun getMyPersonalizationAsync(request: ByteArray, callback: ByteArrayCallback) {
        // The new scope is not kept, so nothing here cancels it; the callback runs on an IO worker
        // thread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val result = getMyPersonalizationRaw(request)
                // A throw from this callback is caught below, so the callback is then called again
                // with null.
                callback.onResult(result, 0, 0, 0, 0)
            } catch (error: uniffi.fenvavio_sdk_foundation.SdkException.Reported) {
                // The reported error's payload is split into four codes, passed in the order
                // origin, domain, scope, detail.
                val codes = error.v1.toCodes()
                callback.onResult(null, codes.origin, codes.domain, codes.scope, codes.detail)
            } catch (_: Throwable) {
                // Any other failure gets the fixed codes 2, 1, 0, 0.
                callback.onResult(null, 2, 1, 0, 0)
            }
        }
    }

    /**
     * Same result and error handling as the method above, using the flag-definitions native call.
     */
    fun listFeatureFlagDefinitionsAsync(request: ByteArray, callback: ByteArrayCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val result = listFeatureFlagDefinitionsRaw(request)
                callback.onResult(result, 0, 0, 0, 0)
            } catch (error: uniffi.fenvavio_sdk_foundation.SdkException.Reported) {
                val codes = error.v1.toCodes()
                callback.onResult(null, codes.origin, codes.domain, codes.scope, codes.detail)
            } catch (_: Throwable) {
                callback.onResult(null, 2, 1, 0, 0)
            }
        }
    }

    /**
     * Same pattern, sending the pending variation bytes to the native submit call.
     */
    fun submitMyPendingFeatureFlagVariationAsync(request: ByteArray, callback: ByteArrayCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val result = submitMyPendingFeatureFlagVariationRaw(request)
                callback.onResult(result, 0, 0, 0, 0)
            } catch (error: uniffi.fenvavio_sdk_foundation.SdkException.Reported) {
                val codes = error.v1.toCodes()
                callback.onResult(null, codes.origin, codes.domain, codes.scope, codes.detail)
            } catch (_: Throwable) {
                callback.onResult(null, 2, 1, 0, 0)
            }
        }
    }

    fun reassignRawAsync(
        trigger: ReassignmentTrigger,
        extraProperties: ByteArray? = null,
        callback: ByteArrayCallback
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The trigger is mapped to the native enum, and extraProperties is passed through,
                // null by default.
                val result = uniffi.fenvavio_sdk_foundation.reassign(trigger.toFfi(), extraProperties)
                callback.onResult(result, 0, 0, 0, 0)
            } catch (error: uniffi.fenvavio_sdk_foundation.SdkException.Reported) {
                val codes = error.v1.toCodes()
                callback.onResult(null, codes.origin, codes.domain, codes.scope, codes.detail)
            } catch (_: Throwable) {
                callback.onResult(null, 2, 1, 0, 0)
            }
        }
    }
}
