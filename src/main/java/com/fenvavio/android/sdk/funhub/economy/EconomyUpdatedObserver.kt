package com.fenvavio.android.sdk.funhub.economy

/**
 * Internal observer contract for economy state refreshes.
 */
interface EconomyUpdatedObserver {
	/** Called when the current economy snapshot should be considered dirty and re-read. */
	fun economyUpdated()
}
