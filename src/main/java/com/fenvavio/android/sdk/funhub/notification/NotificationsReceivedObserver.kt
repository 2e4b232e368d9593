/*
 * A callback that receives encoded pending-notification bytes, usable as a lambda.
 */
package com.fenvavio.android.sdk.funhub.notification

fun interface NotificationsReceivedObserver {
    fun received(notifications: ByteArray)
}
