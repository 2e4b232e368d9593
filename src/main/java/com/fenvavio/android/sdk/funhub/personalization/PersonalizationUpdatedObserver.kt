/*
 * Receives no-argument notifications that personalization was updated.
 */
package com.fenvavio.android.sdk.funhub.personalization

interface PersonalizationUpdatedObserver {
    fun personalizationUpdated()
}
