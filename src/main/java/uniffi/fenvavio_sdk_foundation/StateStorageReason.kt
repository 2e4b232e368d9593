/*
 * Reasons a state storage operation can fail; SdkErrorScope.StateStorage carries one.
 */
package uniffi.fenvavio_sdk_foundation

enum class StateStorageReason {
    
    UNSPECIFIED,
    VALIDATION_ERROR,
    STALE_VERSION,
    USER_NOT_FOUND,
    STATE_NOT_FOUND,
    GUARD_BUSY,
    KEY_LOCKED,
    SYNC_FAILED;
    companion object
}
