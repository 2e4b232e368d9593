/*
 * Contract for reading and setting whether the stored session is invalidated.
 */
package com.fenvavio.android.sdk.funhub.auth

interface SessionInvalidationStatus {
    val isInvalidated: Boolean
    fun markInvalidated()
}
