/*
 * Checks that toCodes turns an SdkErrorReport into four fixed integers, read back in the order
 * origin, domain, scope, detail. The helper codes builds each report, and execution checks a whole
 * reason enum under the Execution domain at once. Because whole lists are compared, each assertion
 * also pins how many values each enum has.
 */
package com.fenvavio.android.sdk.unity

import org.junit.Assert.assertEquals
import org.junit.Test
import uniffi.fenvavio_sdk_foundation.AccountReason
import uniffi.fenvavio_sdk_foundation.AuthReason
import uniffi.fenvavio_sdk_foundation.CaptureReason
import uniffi.fenvavio_sdk_foundation.ConfigStorageReason
import uniffi.fenvavio_sdk_foundation.EconomyReason
import uniffi.fenvavio_sdk_foundation.InternalDetail
import uniffi.fenvavio_sdk_foundation.NetworkingDetail
import uniffi.fenvavio_sdk_foundation.NotificationReason
import uniffi.fenvavio_sdk_foundation.PersonalizationReason
import uniffi.fenvavio_sdk_foundation.ResourceReason
import uniffi.fenvavio_sdk_foundation.SdkErrorDomain
import uniffi.fenvavio_sdk_foundation.SdkErrorOrigin
import uniffi.fenvavio_sdk_foundation.SdkErrorReport
import uniffi.fenvavio_sdk_foundation.SdkErrorScope
import uniffi.fenvavio_sdk_foundation.StateStorageReason
import uniffi.fenvavio_sdk_foundation.TournamentReason

/** toCodes: the fixed codes ErrorCodesKt gives each origin, domain, scope and reason. */
class ErrorCodesTest {
    /**
     * Origin defaults to FOUNDATION, which maps to 1. The this. qualifier is needed because the
     * origin parameter shadows the codes property inside run.
     */
    private fun codes(domain: SdkErrorDomain, origin: SdkErrorOrigin = SdkErrorOrigin.FOUNDATION) =
        SdkErrorReport(origin, domain).toCodes().run { listOf(this.origin, this.domain, scope, detail) }

    /** Each of [reasons] (in declaration order) maps to Execution (4), scope [scope] and the detail in [details]. */
    private fun <R> execution(scope: Int, reasons: Array<R>, details: List<Int>, wrap: (R) -> SdkErrorScope) =
        assertEquals(details.map { listOf(1, 4, scope, it) }, reasons.map { codes(SdkErrorDomain.Execution(wrap(it))) })

    @Test
    fun originsAndTheDomainsOutsideExecution() {
        // Only the origin code is read here: the three origins, in declaration order, give 1, 2
        // and 3.
        assertEquals(listOf(1, 2, 3), SdkErrorOrigin.values().map { codes(SdkErrorDomain.Input, it)[0] })
        assertEquals(listOf(1, 3, 0, 0), codes(SdkErrorDomain.Input))
        // Internal is domain 1 with no scope, and its details run 0 to 6 in declaration order.
        assertEquals(listOf(0, 1, 2, 3, 4, 5, 6).map { listOf(1, 1, 0, it) },
            InternalDetail.values().map { codes(SdkErrorDomain.Internal(it)) })
        // Networking details start at 1, so the first value gives 1, not 0.
        assertEquals((1..10).map { listOf(1, 2, 0, it) }, NetworkingDetail.values().map { codes(SdkErrorDomain.Networking(it)) })
        assertEquals(listOf(1, 5, 0, 0), codes(SdkErrorDomain.Resource(ResourceReason.UNSPECIFIED)))
    }

    @Test
    fun executionScopesAndTheirDetails() {
        // An Unspecified scope yields scope 0 and detail 0 under domain 4.
        assertEquals(listOf(1, 4, 0, 0), codes(SdkErrorDomain.Execution(SdkErrorScope.Unspecified)))
        // Details follow declaration order but are not indexes: the sixth StateStorage reason
        // gives 100.
        execution(1, StateStorageReason.values(), listOf(0, 1, 2, 3, 4, 100, 101, 102)) { SdkErrorScope.StateStorage(it) }
        execution(2, EconomyReason.values(), listOf(0, 1, 2, 3, 4, 100)) { SdkErrorScope.Economy(it) }
        execution(3, PersonalizationReason.values(), listOf(0, 1, 2)) { SdkErrorScope.Personalization(it) }
        execution(4, TournamentReason.values(), (0..8).toList()) { SdkErrorScope.Tournament(it) }
        // Account skips 1, so its second reason gives detail 2.
        execution(5, AccountReason.values(), listOf(0, 2, 3, 4, 5, 6, 7)) { SdkErrorScope.Account(it) }
        execution(6, AuthReason.values(), listOf(0, 1, 2, 3)) { SdkErrorScope.Auth(it) }
        execution(7, ConfigStorageReason.values(), listOf(0, 1, 2)) { SdkErrorScope.ConfigStorage(it) }
        execution(8, NotificationReason.values(), listOf(0, 1)) { SdkErrorScope.Notification(it) }
        execution(9, CaptureReason.values(), listOf(0, 1)) { SdkErrorScope.Capture(it) }
    }
}
