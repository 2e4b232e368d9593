/*
 * Callback contract for being told the current session has collapsed.
 */
package com.fenvavio.android.sdk.funhub.auth

interface SessionCollapsedObserver {
    fun collapsed()
}
