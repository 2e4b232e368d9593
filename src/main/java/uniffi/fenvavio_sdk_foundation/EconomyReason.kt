/*
 * Six reasons in declaration order, with UNSPECIFIED first at ordinal 0.
 */
package uniffi.fenvavio_sdk_foundation

enum class EconomyReason {
    UNSPECIFIED,
    SOURCE_VERSION_MISMATCH,
    VALIDATION_ERROR,
    BUNDLE_NOT_FOUND,
    VARIATION_NOT_FOUND,
    ITEM_LOCKED;
    companion object
}
