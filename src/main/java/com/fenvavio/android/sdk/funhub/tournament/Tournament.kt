/*
 * Runs tournament requests off the calling thread and reports each outcome through a byte-array
 * callback. Each method launches a coroutine on the IO dispatcher, passes the request bytes to its
 * matching raw foundation call, and hands the returned bytes to the callback with four zero codes.
 * A reported SDK error becomes origin, domain, scope and detail codes with a null result, and any
 * other throwable gives null with codes 2, 1, 0, 0. The methods share no state, need no call
 * order, and return before the work finishes.
 */
package com.fenvavio.android.sdk.funhub.tournament

import com.fenvavio.android.sdk.unity.ByteArrayCallback
import com.fenvavio.android.sdk.unity.toCodes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import uniffi.fenvavio_sdk_foundation.SdkException
import uniffi.fenvavio_sdk_foundation.addTournamentScoreRaw
import uniffi.fenvavio_sdk_foundation.claimTournamentRewardRaw
import uniffi.fenvavio_sdk_foundation.getTournamentStateRaw
import uniffi.fenvavio_sdk_foundation.joinTournamentRaw
import uniffi.fenvavio_sdk_foundation.listTournamentsRaw

/** Wraps the 5 FFI tournament operations. */
class Tournament {
    fun listTournamentsAsync(request: ByteArray, callback: ByteArrayCallback) {
        // A new scope is created per call and no reference to it is kept, so nothing here can
        // cancel the job. The callback therefore runs on an IO worker thread, not on the caller's
        // thread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val result = listTournamentsRaw(request)
                // Zero in all four code slots marks success.
                callback.onResult(result, 0, 0, 0, 0)
            } catch (e: SdkException.Reported) {
                // Only this exception type carries foundation-layer codes, and its four converted
                // fields map directly onto the callback's code arguments.
                val c = e.v1.toCodes()
                callback.onResult(null, c.origin, c.domain, c.scope, c.detail)
            } catch (e: Throwable) { callback.onResult(null, 2, 1, 0, 0) }
        }
    }

    fun joinTournamentAsync(request: ByteArray, callback: ByteArrayCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val result = joinTournamentRaw(request)
                callback.onResult(result, 0, 0, 0, 0)
            } catch (e: SdkException.Reported) {
                val c = e.v1.toCodes()
                callback.onResult(null, c.origin, c.domain, c.scope, c.detail)
            } catch (e: Throwable) { callback.onResult(null, 2, 1, 0, 0) }
        }
    }

    fun addTournamentScoreAsync(request: ByteArray, callback: ByteArrayCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val result = addTournamentScoreRaw(request)
                callback.onResult(result, 0, 0, 0, 0)
            } catch (e: SdkException.Reported) {
                val c = e.v1.toCodes()
                callback.onResult(null, c.origin, c.domain, c.scope, c.detail)
            } catch (e: Throwable) { callback.onResult(null, 2, 1, 0, 0) }
        }
    }

    fun getTournamentStateAsync(request: ByteArray, callback: ByteArrayCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val result = getTournamentStateRaw(request)
                callback.onResult(result, 0, 0, 0, 0)
            } catch (e: SdkException.Reported) {
                val c = e.v1.toCodes()
                callback.onResult(null, c.origin, c.domain, c.scope, c.detail)
            } catch (e: Throwable) { callback.onResult(null, 2, 1, 0, 0) }
        }
    }

    /**
     * Uses the same dispatch and error mapping as the other four methods.
     */
    fun claimTournamentRewardAsync(request: ByteArray, callback: ByteArrayCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val result = claimTournamentRewardRaw(request)
                callback.onResult(result, 0, 0, 0, 0)
            } catch (e: SdkException.Reported) {
                val c = e.v1.toCodes()
                callback.onResult(null, c.origin, c.domain, c.scope, c.detail)
            } catch (e: Throwable) { callback.onResult(null, 2, 1, 0, 0) }
        }
    }
}
