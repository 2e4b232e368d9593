/*
 * A data class of mutable fields whose generated equals compares the customProperties ByteArray by
 * identity, not by content.
 */
package uniffi.fenvavio_sdk_foundation

data class EconomyItem(
    var `name`: kotlin.String,
    var `category`: kotlin.String,
    var `kind`: EconomyItemKind,
    var `isConsumable`: kotlin.Boolean,
    var `implicit`: kotlin.Boolean,
    var `tags`: List<kotlin.String>,
    var `customProperties`: kotlin.ByteArray
) {
    companion object
}
