/*
 * JNA callback taking a Long callbackData and an F64 result struct passed by value.
 */
package uniffi.fenvavio_sdk_foundation

internal interface UniffiForeignFutureCompleteF64 : com.sun.jna.Callback {
    fun callback(
        `callbackData`: kotlin.Long,
        `result`: UniffiForeignFutureResultF64.UniffiByValue,
    ): kotlin.Unit
}
