/*
 * Four integer codes identifying an SDK error, produced by toCodes.
 */
package com.fenvavio.android.sdk.unity

data class ErrorCodes(val origin: Int, val domain: Int, val scope: Int, val detail: Int)
