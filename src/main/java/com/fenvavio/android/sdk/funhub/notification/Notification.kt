/*
 * Wraps the foundation library's raw list and delete notification calls as callback-style async
 * methods. It also relays incoming pending-notification bytes from one shared internal observer to
 * whichever observer the caller last set.
 */
package com.fenvavio.android.sdk.funhub.notification

import com.fenvavio.android.sdk.logging.FenvaVioLogging
import com.fenvavio.android.sdk.unity.ByteArrayCallback
import com.fenvavio.android.sdk.unity.toCodes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import uniffi.fenvavio_sdk_foundation.SdkException
import uniffi.fenvavio_sdk_foundation.deleteNotificationsRaw
import uniffi.fenvavio_sdk_foundation.listNotificationsRaw

/**
 * Notification Fun Hub entry point for Android.
 */
class Notification {
    companion object {
        /**
         * Lives in the companion, so every Notification instance shares it. While it is null,
         * received notifications are only logged.
         */
        private var receivedObserver: NotificationsReceivedObserver? = null

        /**
         * A fixed relay for code in this module to invoke, which logs and then forwards to the
         * current receivedObserver.
         */
        internal var notificationsReceivedObserver: NotificationsReceivedObserver =
            object : NotificationsReceivedObserver {
                override fun received(notifications: ByteArray) {
                    FenvaVioLogging.info("Pending notifications received...")
                    receivedObserver?.received(notifications)
                }
            }
    }

    fun setNotificationsReceivedObserver(observer: NotificationsReceivedObserver) {
        // Replaces any earlier observer, so the last call wins.
        receivedObserver = observer
    }

    fun listNotificationsAsync(request: ByteArray, callback: ByteArrayCallback) {
        // Each call launches a fresh coroutine whose job is not kept, and the result arrives on an
        // IO thread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = listNotificationsRaw(request)
                callback.onResult(response, 0, 0, 0, 0)
            } catch (e: SdkException.Reported) {
                val codes = e.v1.toCodes()
                callback.onResult(null, codes.origin, codes.domain, codes.scope, codes.detail)
            } catch (_: Throwable) {
                callback.onResult(null, 2, 1, 0, 0)
            }
        }
    }

    /**
     * Uses the same success and error mapping as listNotificationsAsync, applied to the delete
     * call.
     */
    fun deleteNotificationsAsync(request: ByteArray, callback: ByteArrayCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = deleteNotificationsRaw(request)
                callback.onResult(response, 0, 0, 0, 0)
            } catch (e: SdkException.Reported) {
                val codes = e.v1.toCodes()
                callback.onResult(null, codes.origin, codes.domain, codes.scope, codes.detail)
            } catch (_: Throwable) {
                callback.onResult(null, 2, 1, 0, 0)
            }
        }
    }

}
