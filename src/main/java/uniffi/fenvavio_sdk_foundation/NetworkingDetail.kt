/*
 * Lists ten networking failure details; the empty companion object lets extension functions be
 * declared on the type.
 */
package uniffi.fenvavio_sdk_foundation

enum class NetworkingDetail {
    TRANSPORT_TRANSIENT,
    TRANSPORT_UNAVAILABLE,
    UNAUTHORIZED,
    AUTHENTICATION_FAILED,
    RATE_LIMITED,
    SESSION_REFRESH_NOT_POSSIBLE,
    SESSION_UNRECOVERABLE,
    SESSION_NOT_FOUND,
    SESSION_SERVER_REFRESH_MALFUNCTION,
    SESSION_UPDATE_IN_PROGRESS;
    companion object
}
