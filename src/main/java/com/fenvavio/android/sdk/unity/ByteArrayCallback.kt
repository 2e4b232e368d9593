package com.fenvavio.android.sdk.unity

/** Receives a ByteArray result, or null together with error codes. */
interface ByteArrayCallback {
    /**
     * All four codes are 0 on success; result is null on failure.
     */
    fun onResult(result: ByteArray?, origin: Int, domain: Int, scope: Int, detail: Int)
}
