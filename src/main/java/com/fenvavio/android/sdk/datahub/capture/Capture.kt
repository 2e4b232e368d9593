/*
 * Passes user-property writes and event captures to the uniffi foundation layer. Property writes
 * run through blockingFfi on the caller's thread and can throw InterruptedException. The Int
 * overload turns an ordinal into a UserPropertyOperation and then delegates. Event capture runs on
 * the IO dispatcher and reports both results and failures through the callback rather than by
 * throwing.
 */
package com.fenvavio.android.sdk.datahub.capture

import com.fenvavio.android.sdk.unity.ByteArrayCallback
import com.fenvavio.android.sdk.unity.blockingFfi
import com.fenvavio.android.sdk.unity.toCodes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import uniffi.fenvavio_sdk_foundation.SdkException
import uniffi.fenvavio_sdk_foundation.UserPropertyOperation
import uniffi.fenvavio_sdk_foundation.captureEvent
import uniffi.fenvavio_sdk_foundation.saveUserProperty

class Capture {

    @Throws(InterruptedException::class)
    fun setUserProperty(operation: UserPropertyOperation, name: String, value: ByteArray) {
        blockingFfi { saveUserProperty(operation, name, value) }
    }

    @Throws(InterruptedException::class)
    fun setUserProperty(operation: Int, name: String, value: ByteArray) {
        // An ordinal outside the entries range throws IndexOutOfBoundsException.
        setUserProperty(UserPropertyOperation.entries[operation], name, value)
    }

    fun captureRawAsync(eventType: String, eventProperties: ByteArray, callback: ByteArrayCallback) {
        // Each call launches in a fresh scope, and its job is not kept.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val result = captureEvent(eventType, eventProperties)
                // All four codes are zero alongside the result bytes.
                callback.onResult(result, 0, 0, 0, 0)
            } catch (e: SdkException.Reported) {
                val errorCodes = e.v1.toCodes()
                callback.onResult(null,
                    errorCodes.origin,
                    errorCodes.domain,
                    errorCodes.scope,
                    errorCodes.detail)
            } catch (_: Throwable) {
                // Any other throwable, including other SdkException kinds, gives a null result
                // with fixed codes.
                callback.onResult(null, 2, 1, 0, 0)
            }
        }
    }
}
