package uniffi.fenvavio_sdk_foundation

/**
 * Resource errors report the ordinal as their detail code, so UNSPECIFIED is 0.
 */
enum class ResourceReason {
    UNSPECIFIED;
    companion object
}
