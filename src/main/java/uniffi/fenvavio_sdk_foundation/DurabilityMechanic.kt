/*
 * All five fields are mutable vars, and degradedAtUnixSeconds is the only nullable one.
 */
package uniffi.fenvavio_sdk_foundation

data class DurabilityMechanic(
    var `maxDurability`: kotlin.Float,
    var `degradationRate`: kotlin.Float,
    var `degradationIntervalSeconds`: kotlin.Float,
    var `degradationKind`: DurabilityDegradationKind,
    var `degradedAtUnixSeconds`: kotlin.Long?
) {
    companion object
}
