/*
 * Bundles the two session observers and the invalidation status that Compose carries as its auth
 * part; equality compares all three.
 */
package com.fenvavio.android.sdk.memory

import com.fenvavio.android.sdk.funhub.auth.SessionCollapsedObserver
import com.fenvavio.android.sdk.funhub.auth.SessionInvalidationStatus
import com.fenvavio.android.sdk.funhub.auth.SessionRefreshedObserver

data class AuthPlatform(
    val sessionCollapsedCallback: SessionCollapsedObserver,
    val sessionRefreshedCallback: SessionRefreshedObserver,
    val sessionInvalidationStatus: SessionInvalidationStatus,
)
