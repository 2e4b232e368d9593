/*
 * Groups one value per platform area, so all six travel together as one data class.
 */
package com.fenvavio.android.sdk.memory

data class Compose(
    val auth: AuthPlatform,
    val persistence: PersistencePlatform,
    val iap: IapPlatform,
    val notification: NotificationPlatform,
    val personalization: PersonalizationPlatform,
    val economy: EconomyPlatform,
)
