package uniffi.fenvavio_sdk_foundation

/**
 * Field is var; changing it alters equals and hashCode, so don't mutate instances used as keys.
 */
data class StackMechanic (
    //this is the upper limit for the stack amount
    var maxStackAmount: kotlin.Long
) {
    companion object
}
