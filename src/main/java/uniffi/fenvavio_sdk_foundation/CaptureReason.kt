/*
 * Two reasons; FfiConverterTypeCaptureReason sends UNSPECIFIED as 1 and EVENT_LOCKED as 2.
 */
package uniffi.fenvavio_sdk_foundation

enum class CaptureReason {
    UNSPECIFIED,
    EVENT_LOCKED;
    companion object
}
