/*
 * Mutable record describing an in-app store bundle and its items. The nullable Int fields, such as
 * group and the limits, may be absent. Priority, the product id and internalPrice are always set.
 */
package uniffi.fenvavio_sdk_foundation

data class InAppStoreBundleRecord (
    var `bundleUid`: String, 
    var `bundleKey`: String, 
    var `bundleName`: String, 
    var `group`: kotlin.Int?, 
    var `priority`: kotlin.Int, 
    var `purchaseLimit`: kotlin.Int?, 
    var `showLimit`: kotlin.Int?, 
    var `expirationSeconds`: kotlin.Int?, 
    var `cooldownSeconds`: kotlin.Int?, 
    var `storePlatformProductId`: String, 
    var `items`: List<InAppStoreBundleItemRecord>, 
    var `internalPrice`: Long
) {
    
    companion object
}
