/*
 * Four reasons, sent by FfiConverterTypeAuthReason as ordinal plus one.
 */
package uniffi.fenvavio_sdk_foundation

enum class AuthReason {
    UNSPECIFIED,
    VALIDATION_ERROR,
    USER_REMOVED,
    SESSION_NOT_FOUND;
    companion object
}
