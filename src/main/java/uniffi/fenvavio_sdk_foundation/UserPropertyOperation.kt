package uniffi.fenvavio_sdk_foundation

/**
 * How the value should be applied
 */

enum class UserPropertyOperation {
    
    /**
     * Replace the existing value for <property>
     */
    SET,
    /**
     * Set the reset value
     */
    SET_ONCE,
    /**
     * Set reset value for <property> only at the first time
     */
    SET_PERMANENTLY,
    /**
     * Remove <property> or specific <value> of <property>
     */
    UNSET,
    /**
     * Add to existing value, will do nothing when it hasn’t existing value
     */
    ADD;
    /**
     * Empty companion allows extensions on UserPropertyOperation.Companion; ordinals follow
     * declaration order, so reordering entries changes them.
     */
    companion object
}
