/*
 * Three origin values, which SdkErrorReport carries alongside its domain.
 */
package uniffi.fenvavio_sdk_foundation

enum class SdkErrorOrigin {
    FOUNDATION,
    NATIVE,
    CROSS_PLATFORM;
    companion object
}
