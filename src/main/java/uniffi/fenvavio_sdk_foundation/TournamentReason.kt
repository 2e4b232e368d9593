/*
 * Reasons a tournament operation can fail; SdkErrorScope.Tournament carries exactly one of these
 * as its v1 value.
 */
package uniffi.fenvavio_sdk_foundation

enum class TournamentReason {
    
    UNSPECIFIED,
    USER_NOT_FOUND,
    REQUEST_VALIDATION_FAILED,
    ELIGIBLE_TOURNAMENT_NOT_FOUND,
    ALREADY_PARTICIPATING,
    PARTICIPATION_NOT_FOUND,
    SCORES_NOT_ACCEPTED,
    REWARD_NOT_READY,
    REWARD_ALREADY_CLAIMED;
    companion object
}
