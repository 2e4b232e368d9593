package uniffi.fenvavio_sdk_foundation

/**
 * The amount the user holds of one item
 */
data class BalanceItem(
    var `name`: kotlin.String,
    var `amount`: kotlin.Long
) {
    companion object
}
