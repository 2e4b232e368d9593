/*
 * Seven reasons; FfiConverterTypeAccountReason writes each as its ordinal plus one, so UNSPECIFIED
 * travels as 1.
 */
package uniffi.fenvavio_sdk_foundation

enum class AccountReason {
    UNSPECIFIED,
    USER_NOT_FOUND,
    INSTALLATION_NOT_FOUND,
    VALIDATION_ERROR,
    DEV_DEVICE_NOT_FOUND,
    DEV_ASSIGNED_CONFIG_NOT_FOUND,
    PERMISSION_DENIED;
    companion object
}
