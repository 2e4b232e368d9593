/*
 * Forwards an encoded AppsFlyer track-event request to the foundation library on an IO coroutine,
 * then hands the callback either the response bytes or error codes.
 */
package com.fenvavio.android.sdk.funhub.integrations

import com.fenvavio.android.sdk.unity.ByteArrayCallback
import com.fenvavio.android.sdk.unity.toCodes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import uniffi.fenvavio_sdk_foundation.SdkException
import uniffi.fenvavio_sdk_foundation.appsFlyerTrackEventRaw

/**
 * AppsFlyer integrations for Android.
 */
class Integrations {

    /**
     * Returns at once, and the callback fires later on an IO thread.
     */
    fun appsFlyerTrackEventAsync(request: ByteArray, callback: ByteArrayCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = appsFlyerTrackEventRaw(request)
                callback.onResult(response, 0, 0, 0, 0)
            } catch (e: SdkException.Reported) {
                // Reported errors carry their own codes, split into four ints for the callback.
                val codes = e.v1.toCodes()
                callback.onResult(null, codes.origin, codes.domain, codes.scope, codes.detail)
            } catch (_: Throwable) {
                // Every other failure maps to one fixed code set.
                callback.onResult(null, 2, 1, 0, 0)
            }
        }
    }

}
