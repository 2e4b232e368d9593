/*
 * JNA callback taking a Long callbackData and an I32 result struct passed by value.
 */
package uniffi.fenvavio_sdk_foundation

internal interface UniffiForeignFutureCompleteI32 : com.sun.jna.Callback {
    fun callback(
        `callbackData`: kotlin.Long,
        `result`: UniffiForeignFutureResultI32.UniffiByValue,
    ): kotlin.Unit
}
