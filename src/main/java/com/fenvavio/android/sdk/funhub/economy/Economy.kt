/*
 * Exposes balance reads, balance-change tracking and value-proposition loading in two forms.
 * Suspend functions return typed records from the foundation calls and let SdkException propagate
 * to the caller. The Async variants take a raw request, run the matching Raw call on an IO
 * coroutine and always answer through the callback, with a payload or with four error codes. The
 * companion holds one shared update observer, and both setters replace it.
 */
package com.fenvavio.android.sdk.funhub.economy

import com.fenvavio.android.sdk.unity.ByteArrayCallback
import com.fenvavio.android.sdk.unity.toCodes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import uniffi.fenvavio_sdk_foundation.BalanceChange
import uniffi.fenvavio_sdk_foundation.SdkException
import uniffi.fenvavio_sdk_foundation.UserBalance
import uniffi.fenvavio_sdk_foundation.ValuePropositionRecord
import uniffi.fenvavio_sdk_foundation.economyMyBalance
import uniffi.fenvavio_sdk_foundation.economyMyBalanceRaw
import uniffi.fenvavio_sdk_foundation.economyMyFullBalance
import uniffi.fenvavio_sdk_foundation.economyMyFullBalanceRaw
import uniffi.fenvavio_sdk_foundation.economyMyMechanicsBalance
import uniffi.fenvavio_sdk_foundation.economyMyMechanicsBalanceRaw
import uniffi.fenvavio_sdk_foundation.economyTrackBatch
import uniffi.fenvavio_sdk_foundation.economyTrackRaw
import uniffi.fenvavio_sdk_foundation.iapLoadProductsPropositions
import uniffi.fenvavio_sdk_foundation.iapLoadProductsPropositionsRaw

class Economy {
  companion object {
    /**
     * One slot for the whole process; it stays null until a setter runs, and each registration
     * replaces the previous observer.
     */
    private var economyUpdatedObserver: EconomyUpdatedObserver? = null

    // Forwards economy updates to the currently registered observer, if any.
    internal val economyUpdatedDefaultObserver = object : EconomyUpdatedObserver {
      override fun economyUpdated() {
        // The field is read at call time, so an observer registered after this object was handed
        // out still gets updates; with none set the update is dropped.
        economyUpdatedObserver?.economyUpdated()
      }
    }

    fun setEconomyUpdatedObserver(observer: EconomyUpdatedObserver) {
      economyUpdatedObserver = observer
    }
  }

  /**
   * Writes the same companion field as the companion setter, so the last call wins whichever
   * instance makes it.
   */
  fun setEconomyUpdatedObserver(observer: EconomyUpdatedObserver) {
    economyUpdatedObserver = observer
  }

  @Throws(SdkException::class)
  suspend fun myBalance(): UserBalance {
    return economyMyBalance()
  }

  @Throws(SdkException::class)
  suspend fun myMechanicsBalance(): UserBalance {
    return economyMyMechanicsBalance()
  }

  @Throws(SdkException::class)
  suspend fun myFullBalance(): UserBalance {
    return economyMyFullBalance()
  }

  @Throws(SdkException::class)
  suspend fun track(change: BalanceChange): UserBalance {
    // Wraps the single change in a one-element list so both overloads share the batch call and
    // return the balance it reports.
    return economyTrackBatch(listOf(change))
  }

  @Throws(SdkException::class)
  suspend fun track(changes: List<BalanceChange>): UserBalance {
    // The list is passed as given, so an empty list still reaches the foundation call.
    return economyTrackBatch(changes)
  }

  @Throws(SdkException::class)
  suspend fun loadValuePropositions(variation: String? = null): List<ValuePropositionRecord> {
    // The default null variation is forwarded unchanged.
    return iapLoadProductsPropositions(variation)
  }

  // Byte-array entry points: the result, or the error codes on failure, go to the callback.
  fun myBalanceAsync(request: ByteArray, callback: ByteArrayCallback) {
    // Each call builds a new scope that nothing cancels, so the work outlives the caller, and the
    // callback runs on an IO worker thread.
    CoroutineScope(Dispatchers.IO).launch {
      try {
        val d = economyMyBalanceRaw(request)
        // A successful call pairs the payload with four zero codes. If onResult throws here, the
        // catch below invokes the callback again with a null payload.
        callback.onResult(d, 0, 0, 0, 0)
      } catch (e: uniffi.fenvavio_sdk_foundation.SdkException.Reported) {
        // Reported errors carry a value that toCodes splits into origin, domain, scope and detail.
        val c = e.v1.toCodes()
        callback.onResult(null, c.origin, c.domain, c.scope, c.detail)
      } catch (_: Throwable) {
        // Any other throwable gets the fixed codes 2, 1, 0, 0. This includes coroutine
        // cancellation, which is therefore not rethrown.
        callback.onResult(null, 2, 1, 0, 0)
      }
    }
  }

  fun myMechanicsBalanceAsync(request: ByteArray, callback: ByteArrayCallback) {
    CoroutineScope(Dispatchers.IO).launch {
      try {
        val d = economyMyMechanicsBalanceRaw(request)
        callback.onResult(d, 0, 0, 0, 0)
      } catch (e: uniffi.fenvavio_sdk_foundation.SdkException.Reported) {
        val c = e.v1.toCodes()
        callback.onResult(null, c.origin, c.domain, c.scope, c.detail)
      } catch (_: Throwable) {
        callback.onResult(null, 2, 1, 0, 0)
      }
    }
  }

  fun myFullBalanceAsync(request: ByteArray, callback: ByteArrayCallback) {
    CoroutineScope(Dispatchers.IO).launch {
      try {
        val d = economyMyFullBalanceRaw(request)
        callback.onResult(d, 0, 0, 0, 0)
      } catch (e: uniffi.fenvavio_sdk_foundation.SdkException.Reported) {
        val c = e.v1.toCodes()
        callback.onResult(null, c.origin, c.domain, c.scope, c.detail)
      } catch (_: Throwable) {
        callback.onResult(null, 2, 1, 0, 0)
      }
    }
  }

  fun trackAsync(request: ByteArray, callback: ByteArrayCallback) {
    CoroutineScope(Dispatchers.IO).launch {
      try {
        // Uses the raw track call with the caller's bytes, not the batch call used by the typed
        // overloads.
        val d = economyTrackRaw(request)
        callback.onResult(d, 0, 0, 0, 0)
      } catch (e: uniffi.fenvavio_sdk_foundation.SdkException.Reported) {
        val c = e.v1.toCodes()
        callback.onResult(null, c.origin, c.domain, c.scope, c.detail)
      } catch (_: Throwable) {
        callback.onResult(null, 2, 1, 0, 0)
      }
    }
  }

  fun loadValuePropositionsAsync(request: ByteArray, callback: ByteArrayCallback) {
    CoroutineScope(Dispatchers.IO).launch {
      try {
        val d = iapLoadProductsPropositionsRaw(request)
        callback.onResult(d, 0, 0, 0, 0)
      } catch (e: uniffi.fenvavio_sdk_foundation.SdkException.Reported) {
        val c = e.v1.toCodes()
        callback.onResult(null, c.origin, c.domain, c.scope, c.detail)
      } catch (_: Throwable) {
        callback.onResult(null, 2, 1, 0, 0)
      }
    }
  }
}
