package com.fenvavio.android.sdk.unity

/** Receives an Int result code. */
interface IntCallback {
    fun onResult(code: Int)
}
