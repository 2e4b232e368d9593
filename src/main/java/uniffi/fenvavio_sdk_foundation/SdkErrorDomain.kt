package uniffi.fenvavio_sdk_foundation

/**
 * Tags on the wire are 1-based in declaration order; Input carries no payload.
 */
sealed class SdkErrorDomain {
    data class Internal(val v1: InternalDetail) : SdkErrorDomain() {
        companion object
    }

    object Input : SdkErrorDomain()

    data class Networking(val v1: NetworkingDetail) : SdkErrorDomain() {
        companion object
    }

    data class Execution(val v1: SdkErrorScope) : SdkErrorDomain() {
        companion object
    }

    data class Resource(val v1: ResourceReason) : SdkErrorDomain() {
        companion object
    }

    companion object
}
