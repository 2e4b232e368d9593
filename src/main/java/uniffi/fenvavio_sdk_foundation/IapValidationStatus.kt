/*
 * Enumerates purchase-validation states; the empty companion lets extension functions attach to
 * the type.
 */
package uniffi.fenvavio_sdk_foundation

enum class IapValidationStatus {
    UNSPECIFIED,
    PROCESSING,
    VALID,
    INVALID,
    ATTEMPTS_LIMIT_EXCEEDED;

    companion object
}
