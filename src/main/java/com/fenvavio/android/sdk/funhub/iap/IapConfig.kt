/*
 * Keeps the IAP module switched off, and requireEnabled throws on every call.
 */
package com.fenvavio.android.sdk.funhub.iap

object IapConfig {
	internal const val MODULE_ENABLED: Boolean = false

	fun requireEnabled() {
		throw NotImplementedError("FenvaVio IAP module is disabled in this release.")
	}
}
