/*
 * Runs requestTime off the caller's thread and reports its outcome through a ByteArrayCallback:
 * bytes with four zero codes on success, or null with four codes on failure.
 */
package com.fenvavio.android.sdk.funhub.system

import com.fenvavio.android.sdk.unity.ByteArrayCallback
import com.fenvavio.android.sdk.unity.toCodes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import uniffi.fenvavio_sdk_foundation.SdkException
import uniffi.fenvavio_sdk_foundation.requestTime

class System {

    /** Requests the time on the IO dispatcher and reports the bytes or error codes to [callback]. */
    fun requestTimeAsync(callback: ByteArrayCallback) {
        // A fresh scope per call lets this method return at once; the callback runs later on an IO
        // thread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val result = requestTime()
                callback.onResult(result, 0, 0, 0, 0)
            } catch (e: SdkException.Reported) {
                val c = e.v1.toCodes()
                callback.onResult(null, c.origin, c.domain, c.scope, c.detail)
            } catch (e: Throwable) {
                // Failures other than a reported SDK error always get the fixed codes 2, 1, 0, 0.
                callback.onResult(null, 2, 1, 0, 0)
            }
        }
    }
}
