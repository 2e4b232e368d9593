package uniffi.fenvavio_sdk_foundation

/**
 * One change to the balance of the item named itemName
 */
data class BalanceChange(
    var `itemName`: kotlin.String,
    var `delta`: kotlin.Long
) {
    companion object
}
