/*
 * JNA callback that receives a Long handle and returns a Long handle.
 */
package uniffi.fenvavio_sdk_foundation

internal interface UniffiCallbackInterfaceClone : com.sun.jna.Callback {
    fun callback(
        `handle`: kotlin.Long
    ): kotlin.Long
}
