/*
 * Carries one PersonalizationUpdatedObserver as a single data-class value.
 */
package com.fenvavio.android.sdk.memory

import com.fenvavio.android.sdk.funhub.personalization.PersonalizationUpdatedObserver

data class PersonalizationPlatform(
    val personalizationUpdatedCallback: PersonalizationUpdatedObserver,
)
