/*
 * Wraps the economy update observer as Compose's economy part.
 */
package com.fenvavio.android.sdk.memory

import com.fenvavio.android.sdk.funhub.economy.EconomyUpdatedObserver

data class EconomyPlatform(
    val economyUpdatedCallback: EconomyUpdatedObserver,
)
