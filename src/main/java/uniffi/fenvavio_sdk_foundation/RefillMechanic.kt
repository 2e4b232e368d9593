/*
 * refilledAtUnixSeconds is nullable; the refill amount and interval are not.
 */
package uniffi.fenvavio_sdk_foundation

data class RefillMechanic(
    var `refillAmount`: kotlin.Long,
    var `refillIntervalSeconds`: kotlin.Long,
    var `refilledAtUnixSeconds`: kotlin.Long?
) {
    companion object
}
