/*
 * Flattens an SdkErrorReport into four plain integers (origin, domain, scope, detail) so that
 * errors can reach callers that only take primitive values. complete runs a block and hands a
 * ByteArrayCallback either the resulting bytes or these codes. toCodes does the mapping, passing
 * Execution errors to scopeCode and detailCode and Internal errors to internalDetailCode. The
 * JvmName annotation makes these top-level functions static members of a class named ErrorCodesKt
 * for Java callers.
 */
@file:JvmName("ErrorCodesKt")

package com.fenvavio.android.sdk.unity

import uniffi.fenvavio_sdk_foundation.AccountReason
import uniffi.fenvavio_sdk_foundation.AuthReason
import uniffi.fenvavio_sdk_foundation.CaptureReason
import uniffi.fenvavio_sdk_foundation.ConfigStorageReason
import uniffi.fenvavio_sdk_foundation.EconomyReason
import uniffi.fenvavio_sdk_foundation.InternalDetail
import uniffi.fenvavio_sdk_foundation.NotificationReason
import uniffi.fenvavio_sdk_foundation.PersonalizationReason
import uniffi.fenvavio_sdk_foundation.SdkErrorDomain
import uniffi.fenvavio_sdk_foundation.SdkErrorOrigin
import uniffi.fenvavio_sdk_foundation.SdkErrorReport
import uniffi.fenvavio_sdk_foundation.SdkErrorScope
import uniffi.fenvavio_sdk_foundation.SdkException
import uniffi.fenvavio_sdk_foundation.StateStorageReason
import uniffi.fenvavio_sdk_foundation.TournamentReason

/**
 * Domain codes are Internal 1, Networking 2, Input 3, Execution 4 and Resource 5, and only
 * Execution carries a nonzero scope. Networking and Resource details come from enum ordinals, so
 * reordering those enums changes the codes. Networking adds 1 to its ordinal while Resource does
 * not. Example: an Execution error with scope Tournament and reason ALREADY_PARTICIPATING gives
 * (origin, 4, 4, 4).
 */
fun SdkErrorReport.toCodes(): ErrorCodes {
    // Origin codes start at 1, so a report never yields origin 0. complete uses origin 0, with
    // every other field also 0, to signal success.
    val origin = when (this.origin) {
        SdkErrorOrigin.FOUNDATION -> 1
        SdkErrorOrigin.NATIVE -> 2
        SdkErrorOrigin.CROSS_PLATFORM -> 3
    }
    // There is no else branch, so this when must cover every domain variant, and a new variant
    // will not compile until it is given a code here.
    return when (val domain = this.domain) {
        is SdkErrorDomain.Internal -> ErrorCodes(origin, 1, 0, internalDetailCode(domain.v1))
        is SdkErrorDomain.Input -> ErrorCodes(origin, 3, 0, 0)
        is SdkErrorDomain.Networking -> ErrorCodes(origin, 2, 0, domain.v1.ordinal + 1)
        is SdkErrorDomain.Execution -> ErrorCodes(origin, 4, scopeCode(domain.v1), detailCode(domain.v1))
        is SdkErrorDomain.Resource -> ErrorCodes(origin, 5, 0, domain.v1.ordinal)
    }
}

/**
 * Scope codes 1 to 9 follow the variant, with Unspecified as 0. Any reason carried by the scope is
 * ignored here and read by detailCode instead.
 */
private fun scopeCode(scope: SdkErrorScope): Int = when (scope) {
    is SdkErrorScope.Unspecified -> 0
    is SdkErrorScope.StateStorage -> 1
    is SdkErrorScope.Economy -> 2
    is SdkErrorScope.Personalization -> 3
    is SdkErrorScope.Tournament -> 4
    is SdkErrorScope.Account -> 5
    is SdkErrorScope.Auth -> 6
    is SdkErrorScope.ConfigStorage -> 7
    is SdkErrorScope.Notification -> 8
    is SdkErrorScope.Capture -> 9
}

/**
 * Each value is written out explicitly, so these codes stay the same even if the declaration order
 * of InternalDetail changes.
 */
private fun internalDetailCode(detail: InternalDetail): Int = when (detail) {
    InternalDetail.UNSPECIFIED -> 0
    InternalDetail.NOT_INITIALIZED -> 1
    InternalDetail.RUNTIME_UNAVAILABLE -> 2
    InternalDetail.DEPENDENCY_MISSING -> 3
    InternalDetail.PERSISTENCE_FAILED -> 4
    InternalDetail.DECODE_FAILED -> 5
    InternalDetail.EMPTY_RESPONSE -> 6
}

/**
 * A detail number means something only together with its scope code, because each scope numbers
 * its reasons on its own and UNSPECIFIED is 0 in every scope. StateStorage and Economy place some
 * reasons at 100 and above. Example: StateStorage KEY_LOCKED gives scope 1 and detail 101.
 */
private fun detailCode(scope: SdkErrorScope): Int = when (scope) {
    is SdkErrorScope.Unspecified -> 0
    is SdkErrorScope.StateStorage -> when (scope.v1) {
        StateStorageReason.UNSPECIFIED -> 0
        StateStorageReason.VALIDATION_ERROR -> 1
        StateStorageReason.STALE_VERSION -> 2
        StateStorageReason.USER_NOT_FOUND -> 3
        StateStorageReason.STATE_NOT_FOUND -> 4
        StateStorageReason.GUARD_BUSY -> 100
        StateStorageReason.KEY_LOCKED -> 101
        StateStorageReason.SYNC_FAILED -> 102
    }
    is SdkErrorScope.Economy -> when (scope.v1) {
        EconomyReason.UNSPECIFIED -> 0
        EconomyReason.SOURCE_VERSION_MISMATCH -> 1
        EconomyReason.VALIDATION_ERROR -> 2
        EconomyReason.BUNDLE_NOT_FOUND -> 3
        EconomyReason.VARIATION_NOT_FOUND -> 4
        EconomyReason.ITEM_LOCKED -> 100
    }
    is SdkErrorScope.Personalization -> when (scope.v1) {
        PersonalizationReason.UNSPECIFIED -> 0
        PersonalizationReason.REQUEST_VALIDATION_FAILED -> 1
        PersonalizationReason.PERMISSION_DENIED -> 2
    }
    is SdkErrorScope.Tournament -> when (scope.v1) {
        TournamentReason.UNSPECIFIED -> 0
        TournamentReason.USER_NOT_FOUND -> 1
        TournamentReason.REQUEST_VALIDATION_FAILED -> 2
        TournamentReason.ELIGIBLE_TOURNAMENT_NOT_FOUND -> 3
        TournamentReason.ALREADY_PARTICIPATING -> 4
        TournamentReason.PARTICIPATION_NOT_FOUND -> 5
        TournamentReason.SCORES_NOT_ACCEPTED -> 6
        TournamentReason.REWARD_NOT_READY -> 7
        TournamentReason.REWARD_ALREADY_CLAIMED -> 8
    }
    is SdkErrorScope.Account -> when (scope.v1) {
        AccountReason.UNSPECIFIED -> 0
        AccountReason.USER_NOT_FOUND -> 2
        AccountReason.INSTALLATION_NOT_FOUND -> 3
        AccountReason.VALIDATION_ERROR -> 4
        AccountReason.DEV_DEVICE_NOT_FOUND -> 5
        AccountReason.DEV_ASSIGNED_CONFIG_NOT_FOUND -> 6
        AccountReason.PERMISSION_DENIED -> 7
    }
    is SdkErrorScope.Auth -> when (scope.v1) {
        AuthReason.UNSPECIFIED -> 0
        AuthReason.VALIDATION_ERROR -> 1
        AuthReason.USER_REMOVED -> 2
        AuthReason.SESSION_NOT_FOUND -> 3
    }
    is SdkErrorScope.ConfigStorage -> when (scope.v1) {
        ConfigStorageReason.UNSPECIFIED -> 0
        ConfigStorageReason.VALIDATION_ERROR -> 1
        ConfigStorageReason.PERMISSION_DENIED -> 2
    }
    is SdkErrorScope.Notification -> when (scope.v1) {
        NotificationReason.UNSPECIFIED -> 0
        NotificationReason.VALIDATION_ERROR -> 1
    }
    is SdkErrorScope.Capture -> when (scope.v1) {
        CaptureReason.UNSPECIFIED -> 0
        CaptureReason.EVENT_LOCKED -> 1
    }
}

/** Delivers the result of [block], or null with error codes if it throws. */
fun ByteArrayCallback.complete(block: () -> ByteArray) {
    // On success all four codes are 0. A Reported exception is turned into codes through its
    // report. Any other Throwable is reported as origin 2, domain 1, scope 0, detail 0. The
    // callback therefore gets either bytes with zero codes or null with codes.
    try { onResult(block(), 0, 0, 0, 0) }
    catch (e: SdkException.Reported) { val c = e.v1.toCodes(); onResult(null, c.origin, c.domain, c.scope, c.detail) }
    catch (e: Throwable) { onResult(null, 2, 1, 0, 0) }
}
