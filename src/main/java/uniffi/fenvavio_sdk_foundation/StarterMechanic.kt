package uniffi.fenvavio_sdk_foundation

/**
 * Both fields are var, so equality and hashCode change whenever amount or isApplied changes.
 */
data class StarterMechanic (
    //this is the starter amount
    var amount: kotlin.Long, 
    var isApplied: kotlin.Boolean
) {
    companion object
}
