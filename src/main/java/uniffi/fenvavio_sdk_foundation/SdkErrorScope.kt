/*
 * Classifies an SDK error by the area it came from: Unspecified carries no detail, and each other
 * case wraps its own area's reason enum in v1. Being sealed, a when over a scope can be exhaustive
 * without an else branch.
 */
package uniffi.fenvavio_sdk_foundation

sealed class SdkErrorScope {
    /**
     * A single shared instance, so it compares by identity and holds no reason.
     */
    object Unspecified : SdkErrorScope()

    /**
     * Data class, so two Auth scopes with the same reason compare equal.
     */
    data class Auth(
        val v1: AuthReason
    ) : SdkErrorScope() {
        companion object
    }

    data class Account(
        val v1: AccountReason
    ) : SdkErrorScope() {
        companion object
    }

    data class Economy(
        val v1: EconomyReason
    ) : SdkErrorScope() {
        companion object
    }

    data class Tournament(
        val v1: TournamentReason
    ) : SdkErrorScope() {
        companion object
    }

    data class Notification(
        val v1: NotificationReason
    ) : SdkErrorScope() {
        companion object
    }

    data class StateStorage(
        val v1: StateStorageReason
    ) : SdkErrorScope() {
        companion object
    }

    data class Personalization(
        val v1: PersonalizationReason
    ) : SdkErrorScope() {
        companion object
    }

    data class ConfigStorage(
        val v1: ConfigStorageReason
    ) : SdkErrorScope() {
        companion object
    }

    data class Capture(
        val v1: CaptureReason
    ) : SdkErrorScope() {
        companion object
    }

    companion object
}
