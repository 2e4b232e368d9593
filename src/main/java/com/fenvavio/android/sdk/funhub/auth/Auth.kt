/*
 * Bridges authentication calls to the native foundation layer and relays session events to
 * observers the app registers. The instance setters write into companion fields, so all Auth
 * instances share one collapsed observer and one refreshed observer. The internal wrapper
 * observers log, do their own work, then forward to whichever observer is registered; the
 * refreshed wrapper stores the new session before forwarding. Both async methods run a blocking
 * native call on Dispatchers.IO and report the outcome through a callback of bytes plus four
 * numeric codes.
 */
package com.fenvavio.android.sdk.funhub.auth

import com.fenvavio.android.sdk.db.identity.IdentityMetadataSyncDao
import com.fenvavio.android.sdk.db.identity.UserSessionEntity
import com.fenvavio.android.sdk.logging.FenvaVioLogging
import com.fenvavio.android.sdk.unity.ByteArrayCallback
import com.fenvavio.android.sdk.unity.toCodes
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import uniffi.fenvavio_sdk_foundation.SdkException
import uniffi.fenvavio_sdk_foundation.authenticateRaw
import uniffi.fenvavio_sdk_foundation.overrideSession

/**
 * Provides functions for authentication session handling.
 */
class Auth {

    /**
     * Replaces any earlier observer; because the field lives in the companion, the last call from
     * any Auth instance wins.
     */
    fun setCollapseObserver(observer: SessionCollapsedObserver) {
        collapsedObserver = observer
    }

    fun setRefreshObserver(observer: SessionRefreshedObserver) {
        refreshObserver = observer
    }

    companion object {
        /**
         * Both stay null until registered, and the wrappers below then skip the forward without
         * error.
         */
        private var collapsedObserver: SessionCollapsedObserver? = null
        private var refreshObserver: SessionRefreshedObserver? = null

        /**
         * Only logs to stdout and forwards, so with no registered observer a collapse has no
         * effect beyond the log line.
         */
        internal var sessionCollapsedObserver: SessionCollapsedObserver = object : SessionCollapsedObserver {
            override fun collapsed() {
                kotlin.io.println("Notifying session is collapsed...")
                collapsedObserver?.collapsed()
            }
        }

        /**
         * The refreshed session is inserted with the current time first, and the app observer only
         * hears about it after that insert succeeds.
         */
        internal var sessionRefreshedObserver: SessionRefreshedObserver = object : SessionRefreshedObserver {
            override fun refreshed(dao: IdentityMetadataSyncDao, session: ByteArray) {
                kotlin.io.println("Saving new session. Notifying session was refreshed...")
                // If the refreshed session can't be persisted, log the cause and mark the
                // stored session row invalidated.
                try {
                    dao.insertSession(
                        UserSessionEntity(
                            data = session,
                            createdAt = Date()
                        )
                    )
                } catch (e: Throwable) {
                    FenvaVioLogging.error("Failed to persist refreshed session: ${e.message}")
                    try {
                        // A failure here is only logged, so neither persistence error escapes the
                        // wrapper.
                        dao.markSessionInvalidated()
                    } catch (flagFailure: Throwable) {
                        FenvaVioLogging.error(
                            "Failed to invalidate stale session row: ${flagFailure.message}"
                        )
                    }
                    // Skip notifying refreshObserver when the session could not be persisted.
                    return
                }
                // The observer gets the same DAO and bytes that were just stored.
                refreshObserver?.refreshed(dao, session)
            }
        }

        /**
         * Null until assigned; nothing in Auth reads it.
         */
        internal var sessionInvalidationStatus: SessionInvalidationStatus? = null
    }

    /**
     * Authenticates with a raw serialized request.
     *
     * The callback is invoked from [Dispatchers.IO].
     */
    fun authRawAsync(
        request: ByteArray,
        callback: com.fenvavio.android.sdk.unity.ByteArrayCallback,
    ) {
        // Each call starts a new scope whose Job is not kept, so the work cannot be cancelled from
        // here.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = authenticateRaw(request)
                // Success is signalled by a response with all four codes zero.
                callback.onResult(response, 0, 0, 0, 0)
            } catch (e: SdkException.Reported) {
                // Reported errors carry a structured code that toCodes splits into the four
                // callback values.
                val codes = e.v1.toCodes()
                callback.onResult(null, codes.origin, codes.domain, codes.scope, codes.detail)
            } catch (e: Throwable) {
                // Any other failure maps to the fixed codes 2, 1, 0, 0, so the caller can tell it
                // apart from success without seeing the exception.
                callback.onResult(
                    null,
                    2,
                    1,
                    0,
                    0,
                )
            }
        }
    }

    /**
     * Overrides the current session with the given serialized session data.
     */
    fun overrideSessionAsync(
        data: ByteArray,
        callback: com.fenvavio.android.sdk.unity.ByteArrayCallback,
    ) {
        // Same dispatch, success and error mapping as authRawAsync, with overrideSession as the
        // native call.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = overrideSession(data)
                callback.onResult(response, 0, 0, 0, 0)
            } catch (e: SdkException.Reported) {
                val codes = e.v1.toCodes()
                callback.onResult(null, codes.origin, codes.domain, codes.scope, codes.detail)
            } catch (e: Throwable) {
                callback.onResult(
                    null,
                    2,
                    1,
                    0,
                    0,
                )
            }
        }
    }
}
