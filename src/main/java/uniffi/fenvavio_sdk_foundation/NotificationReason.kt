/*
 * Two-value enum of notification reasons, with an empty companion for extensions.
 */
package uniffi.fenvavio_sdk_foundation

enum class NotificationReason {
    UNSPECIFIED,
    VALIDATION_ERROR;
    companion object
}
