/*
 * Runs account requests on background coroutines and reports each outcome through a
 * ByteArrayCallback instead of returning it. Every public method hands its request bytes unchanged
 * to the matching raw foundation function and passes the returned bytes back, so encoding and
 * decoding stay with the caller. All methods share one result shape: bytes with four zero codes on
 * success, or null with four codes on failure. The class holds no state, so its methods may be
 * called in any order and at the same time.
 */
package com.fenvavio.android.sdk.funhub.account

import com.fenvavio.android.sdk.unity.ByteArrayCallback
import com.fenvavio.android.sdk.unity.toCodes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import uniffi.fenvavio_sdk_foundation.SdkException
import uniffi.fenvavio_sdk_foundation.deleteMyCustomUserPropertiesRaw
import uniffi.fenvavio_sdk_foundation.linkRaw
import uniffi.fenvavio_sdk_foundation.listMyCustomUserPropertiesRaw
import uniffi.fenvavio_sdk_foundation.listMyUserPropertiesRaw
import uniffi.fenvavio_sdk_foundation.updateInstallationAttributionRaw
import uniffi.fenvavio_sdk_foundation.updateMyCustomUserPropertiesRaw
import uniffi.fenvavio_sdk_foundation.updateMyUserRaw

/**
 * Each method returns at once, and its callback runs later on an IO dispatcher thread rather than
 * on the calling thread.
 */
class Account {
    /**
     * Zero in all four code positions marks success, and the callback then receives the bytes
     * returned by linkRaw.
     */
    fun linkAsync(request: ByteArray, callback: ByteArrayCallback) {
        // Each call creates a new scope and does not keep it, so nothing in this class can cancel
        // or await the work.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                callback.onResult(linkRaw(request), 0, 0, 0, 0)
            } catch (e: SdkException.Reported) {
                // toCodes splits a reported error into origin, domain, scope and detail, so the
                // caller can tell apart the failures that the foundation layer reports.
                val c = e.v1.toCodes()
                callback.onResult(null, c.origin, c.domain, c.scope, c.detail)
            } catch (t: Throwable) {
                // Any other throwable becomes the fixed codes 2, 1, 0, 0. This catch must stay
                // after the Reported one, because if it came first the Reported catch would never
                // run.
                callback.onResult(null, 2, 1, 0, 0)
            }
        }
    }

    /**
     * Uses the same success and error contract as linkAsync, wrapping
     * updateInstallationAttributionRaw.
     */
    fun updateInstallationAttributionAsync(request: ByteArray, callback: ByteArrayCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                callback.onResult(updateInstallationAttributionRaw(request), 0, 0, 0, 0)
            } catch (e: SdkException.Reported) {
                val c = e.v1.toCodes()
                callback.onResult(null, c.origin, c.domain, c.scope, c.detail)
            } catch (t: Throwable) {
                callback.onResult(null, 2, 1, 0, 0)
            }
        }
    }

    fun updateMyCustomUserPropertiesAsync(request: ByteArray, callback: ByteArrayCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                callback.onResult(updateMyCustomUserPropertiesRaw(request), 0, 0, 0, 0)
            } catch (e: SdkException.Reported) {
                val c = e.v1.toCodes()
                callback.onResult(null, c.origin, c.domain, c.scope, c.detail)
            } catch (t: Throwable) {
                callback.onResult(null, 2, 1, 0, 0)
            }
        }
    }

    fun listMyUserPropertiesAsync(request: ByteArray, callback: ByteArrayCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                callback.onResult(listMyUserPropertiesRaw(request), 0, 0, 0, 0)
            } catch (e: SdkException.Reported) {
                val c = e.v1.toCodes()
                callback.onResult(null, c.origin, c.domain, c.scope, c.detail)
            } catch (t: Throwable) {
                callback.onResult(null, 2, 1, 0, 0)
            }
        }
    }

    fun listMyCustomUserPropertiesAsync(request: ByteArray, callback: ByteArrayCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                callback.onResult(listMyCustomUserPropertiesRaw(request), 0, 0, 0, 0)
            } catch (e: SdkException.Reported) {
                val c = e.v1.toCodes()
                callback.onResult(null, c.origin, c.domain, c.scope, c.detail)
            } catch (t: Throwable) {
                callback.onResult(null, 2, 1, 0, 0)
            }
        }
    }

    fun deleteMyCustomUserPropertiesAsync(request: ByteArray, callback: ByteArrayCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                callback.onResult(deleteMyCustomUserPropertiesRaw(request), 0, 0, 0, 0)
            } catch (e: SdkException.Reported) {
                val c = e.v1.toCodes()
                callback.onResult(null, c.origin, c.domain, c.scope, c.detail)
            } catch (t: Throwable) {
                callback.onResult(null, 2, 1, 0, 0)
            }
        }
    }

    /**
     * Repeats the pattern of the methods above, so any change to the error mapping must be made in
     * all seven copies.
     */
    fun updateMyUserAsync(request: ByteArray, callback: ByteArrayCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                callback.onResult(updateMyUserRaw(request), 0, 0, 0, 0)
            } catch (e: SdkException.Reported) {
                val c = e.v1.toCodes()
                callback.onResult(null, c.origin, c.domain, c.scope, c.detail)
            } catch (t: Throwable) {
                callback.onResult(null, 2, 1, 0, 0)
            }
        }
    }
}
