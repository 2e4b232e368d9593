/*
 * Pairs an SdkErrorOrigin with an SdkErrorDomain; both fields are mutable vars.
 */
package uniffi.fenvavio_sdk_foundation

data class SdkErrorReport(
    var `origin`: SdkErrorOrigin,
    var `domain`: SdkErrorDomain
) {
    companion object
}
