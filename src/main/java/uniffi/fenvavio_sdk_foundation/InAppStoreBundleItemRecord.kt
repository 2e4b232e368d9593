/*
 * Holds one named item with a Long amount, listed inside a store bundle.
 */
package uniffi.fenvavio_sdk_foundation

data class InAppStoreBundleItemRecord (
    var `name`: String, 
    var `amount`: Long
) {
    
    companion object
}
