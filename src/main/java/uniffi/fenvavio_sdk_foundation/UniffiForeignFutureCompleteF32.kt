/*
 * JNA callback taking a Long callbackData and an F32 result struct passed by value.
 */
package uniffi.fenvavio_sdk_foundation

internal interface UniffiForeignFutureCompleteF32 : com.sun.jna.Callback {
    fun callback(
        `callbackData`: kotlin.Long,
        `result`: UniffiForeignFutureResultF32.UniffiByValue,
    ): kotlin.Unit
}
