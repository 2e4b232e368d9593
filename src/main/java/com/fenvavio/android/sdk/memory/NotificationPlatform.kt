/*
 * Wraps the received-notifications observer as Compose's notification part.
 */
package com.fenvavio.android.sdk.memory

import com.fenvavio.android.sdk.funhub.notification.NotificationsReceivedObserver

data class NotificationPlatform(
    val notificationsReceivedCallback: NotificationsReceivedObserver,
)
