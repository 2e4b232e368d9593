/*
 * Enumerates internal failure reasons; the empty companion lets extensions attach static-style
 * members.
 */
package uniffi.fenvavio_sdk_foundation

enum class InternalDetail {
    UNSPECIFIED,
    NOT_INITIALIZED,
    RUNTIME_UNAVAILABLE,
    DEPENDENCY_MISSING,
    PERSISTENCE_FAILED,
    DECODE_FAILED,
    EMPTY_RESPONSE;
    companion object
}
