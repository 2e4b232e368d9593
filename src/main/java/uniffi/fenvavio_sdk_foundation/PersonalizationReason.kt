/*
 * Three-value enum of personalization reasons, with an empty companion for extensions.
 */
package uniffi.fenvavio_sdk_foundation

enum class PersonalizationReason {
    UNSPECIFIED,
    REQUEST_VALIDATION_FAILED,
    PERMISSION_DENIED;
    companion object
}
