/*
 * Fetches the active config from the native layer on an IO coroutine and reports either bytes or
 * error codes to one callback.
 */
package com.fenvavio.android.sdk.funhub.configstorage

import com.fenvavio.android.sdk.unity.ByteArrayCallback
import com.fenvavio.android.sdk.unity.toCodes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import uniffi.fenvavio_sdk_foundation.SdkException
import uniffi.fenvavio_sdk_foundation.getActiveConfigRaw

/**
 * Kotlin facade for getting active config using UniFFI calls.
 */
class ConfigStorage {

	fun getActiveConfigAsync(request: ByteArray, callback: ByteArrayCallback) {
		// Returns at once, and the callback later runs on an IO thread.
		CoroutineScope(Dispatchers.IO).launch {
			try {
				val responseBytes = getActiveConfigRaw(request)
				// On success, all four codes are zero.
				callback.onResult(responseBytes, 0, 0, 0, 0)
			} catch (e: SdkException.Reported) {
				val codes = e.v1.toCodes()
				callback.onResult(
					null,
					codes.origin,
					codes.domain,
					codes.scope,
					codes.detail,
				)
			} catch (e: Throwable) {
				// Any other failure reports null bytes with the fixed codes 2, 1, 0, 0.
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
