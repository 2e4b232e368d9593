/*
 * JNA callback that receives a Long handle and returns nothing.
 */
package uniffi.fenvavio_sdk_foundation

internal interface UniffiCallbackInterfaceFree : com.sun.jna.Callback {
    fun callback(
        `handle`: kotlin.Long
    ): kotlin.Unit
}
