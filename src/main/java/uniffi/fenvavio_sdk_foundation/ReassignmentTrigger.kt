/*
 * Holds a single constant, AD_VALUE; the empty companion lets extensions attach to the type.
 */
package uniffi.fenvavio_sdk_foundation

enum class ReassignmentTrigger {
    AD_VALUE;
    companion object
}
