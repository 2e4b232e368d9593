package uniffi.fenvavio_sdk_foundation

/**
 * Mutable var field; a changed instance may get lost inside a hash-based set or map.
 */
data class StockLimitMechanic (
    //this is the upper limit for the stock limit
    var maxStockLimit: kotlin.Long
) {
    companion object
}
