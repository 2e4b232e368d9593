package uniffi.fenvavio_sdk_foundation

/**
 * All upgrade mechanics a user has
 */
data class UpgradeMechanic(
    /**
     * Max mechanic level
     */
    var `maxLevel`: kotlin.Long, 
    /**
     * Mechanic level for user
     */
    var `currentLevel`: kotlin.Long
) {
    /**
     * Empty companion lets callers attach extension functions to UpgradeMechanic.Companion.
     */
    companion object
}
