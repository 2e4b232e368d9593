/*
 * JNA callback taking a Long callbackData and an I16 result struct passed by value.
 */
package uniffi.fenvavio_sdk_foundation

internal interface UniffiForeignFutureCompleteI16 : com.sun.jna.Callback {
    fun callback(
        `callbackData`: kotlin.Long,
        `result`: UniffiForeignFutureResultI16.UniffiByValue,
    ): kotlin.Unit
}
