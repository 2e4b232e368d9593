package uniffi.fenvavio_sdk_foundation

/**
 * All resources the user has on the server
 */
data class UserBalance(
    /**
     * Version of current user balance
     */
    var `version`: kotlin.Long, 
    /**
     * All resources user has on the server
     */
    var `items`: List<BalanceItem>
) {
    /**
     * Empty companion allows extensions on UserBalance.Companion; equality compares version and
     * items.
     */
    companion object
}
