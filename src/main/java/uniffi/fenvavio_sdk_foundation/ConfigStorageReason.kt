/*
 * Three reasons; FfiConverterTypeConfigStorageReason sends PERMISSION_DENIED as 3.
 */
package uniffi.fenvavio_sdk_foundation

enum class ConfigStorageReason {
    UNSPECIFIED,
    VALIDATION_ERROR,
    PERMISSION_DENIED;
    companion object
}
