package com.fenvavio.android.sdk.funhub.statestorage

import com.fenvavio.android.sdk.unity.ByteArrayCallback
import com.fenvavio.android.sdk.unity.toCodes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import uniffi.fenvavio_sdk_foundation.SdkException
import uniffi.fenvavio_sdk_foundation.getMyStateRaw
import uniffi.fenvavio_sdk_foundation.getUserStateRaw
import uniffi.fenvavio_sdk_foundation.listMyStatesRaw
import uniffi.fenvavio_sdk_foundation.listUserStatesRaw
import uniffi.fenvavio_sdk_foundation.rollbackMyStateRaw
import uniffi.fenvavio_sdk_foundation.saveMyStateRaw

/**
 * StateStorage module facade.
 *
 * ## Async calls (non-blocking)
 * Call the *Async methods below. They launch on [Dispatchers.IO] and return immediately.
 * The [ByteArrayCallback] is invoked on an IO thread when the operation completes.
 * On success the result bytes are passed with all codes set to 0; on an
 * [SdkException.Reported] the reported error codes are passed; on any other
 * failure the codes (2, 1, 0, 0) are passed.
 */
@Suppress("FunctionName")
class StateStorage {

    /**
     * Non-blocking equivalent of [getMyStateRaw]. Invokes [callback] on completion.
     */
    fun getMyStateRawAsync(request: ByteArray, callback: ByteArrayCallback) {
        // Each call builds its own scope on the IO pool, so separate calls run at the same time
        // and their callbacks may arrive in any order, on an IO thread rather than the caller's.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // On success the bytes go out with all four codes set to 0, while every failure
                // branch passes null bytes, so the callback runs once per call.
                callback.onResult(getMyStateRaw(request), 0, 0, 0, 0)
            } catch (e: SdkException.Reported) {
                // This catch must stay ahead of the Throwable one, or reported errors would fall
                // into the generic branch and lose their codes.
                val c = e.v1.toCodes()
                callback.onResult(null, c.origin, c.domain, c.scope, c.detail)
            } catch (e: Throwable) {
                // Any other failure, including unexpected runtime errors, maps to the fixed codes
                // (2, 1, 0, 0) described in the class documentation.
                callback.onResult(null, 2, 1, 0, 0)
            }
        }
    }

    /**
     * Non-blocking equivalent of [listMyStatesRaw]. Invokes [callback] on completion.
     */
    fun listMyStatesRawAsync(request: ByteArray, callback: ByteArrayCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                callback.onResult(listMyStatesRaw(request), 0, 0, 0, 0)
            } catch (e: SdkException.Reported) {
                val c = e.v1.toCodes()
                callback.onResult(null, c.origin, c.domain, c.scope, c.detail)
            } catch (e: Throwable) {
                callback.onResult(null, 2, 1, 0, 0)
            }
        }
    }

    /**
     * Non-blocking equivalent of [getUserStateRaw]. Invokes [callback] on completion.
     */
    fun getUserStateRawAsync(request: ByteArray, callback: ByteArrayCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                callback.onResult(getUserStateRaw(request), 0, 0, 0, 0)
            } catch (e: SdkException.Reported) {
                val c = e.v1.toCodes()
                callback.onResult(null, c.origin, c.domain, c.scope, c.detail)
            } catch (e: Throwable) {
                callback.onResult(null, 2, 1, 0, 0)
            }
        }
    }

    /**
     * Non-blocking equivalent of [listUserStatesRaw]. Invokes [callback] on completion.
     */
    fun listUserStatesRawAsync(request: ByteArray, callback: ByteArrayCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                callback.onResult(listUserStatesRaw(request), 0, 0, 0, 0)
            } catch (e: SdkException.Reported) {
                val c = e.v1.toCodes()
                callback.onResult(null, c.origin, c.domain, c.scope, c.detail)
            } catch (e: Throwable) {
                callback.onResult(null, 2, 1, 0, 0)
            }
        }
    }

    /**
     * Non-blocking equivalent of [saveMyStateRaw]. Invokes [callback] on completion.
     */
    fun saveMyStateRawAsync(request: ByteArray, callback: ByteArrayCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                callback.onResult(saveMyStateRaw(request), 0, 0, 0, 0)
            } catch (e: SdkException.Reported) {
                val c = e.v1.toCodes()
                callback.onResult(null, c.origin, c.domain, c.scope, c.detail)
            } catch (e: Throwable) {
                callback.onResult(null, 2, 1, 0, 0)
            }
        }
    }

    /**
     * Non-blocking equivalent of [rollbackMyStateRaw]. Invokes [callback] on completion.
     */
    fun rollbackMyStateRawAsync(key: String, callback: ByteArrayCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Unlike the other methods, this one takes a String key instead of an encoded
                // request, but it reports through the same callback contract.
                callback.onResult(rollbackMyStateRaw(key), 0, 0, 0, 0)
            } catch (e: SdkException.Reported) {
                val c = e.v1.toCodes()
                callback.onResult(null, c.origin, c.domain, c.scope, c.detail)
            } catch (e: Throwable) {
                callback.onResult(null, 2, 1, 0, 0)
            }
        }
    }
}
