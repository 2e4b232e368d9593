/*
 * Two mutable String fields, configJson and stateJson, which as a data class compare by value.
 */
package uniffi.fenvavio_sdk_foundation

data class CustomMechanic(
    var `configJson`: kotlin.String,
    var `stateJson`: kotlin.String
) {
    companion object
}
