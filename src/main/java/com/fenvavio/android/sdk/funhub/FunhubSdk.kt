/*
 * Groups the SDK's feature APIs behind one object: creating it builds one instance of each,
 * eagerly and in declaration order, and exposes them as read-only properties. Only the IAP unit
 * receives the Android context.
 */
package com.fenvavio.android.sdk.funhub

import android.content.Context
import com.fenvavio.android.sdk.funhub.account.Account
import com.fenvavio.android.sdk.funhub.auth.Auth
import com.fenvavio.android.sdk.funhub.configstorage.ConfigStorage
import com.fenvavio.android.sdk.funhub.economy.Economy
import com.fenvavio.android.sdk.funhub.iap.IapUnit
import com.fenvavio.android.sdk.funhub.integrations.Integrations
import com.fenvavio.android.sdk.funhub.notification.Notification
import com.fenvavio.android.sdk.funhub.personalization.Personalization
import com.fenvavio.android.sdk.funhub.statestorage.StateStorage
import com.fenvavio.android.sdk.funhub.system.System
import com.fenvavio.android.sdk.funhub.tournament.Tournament

/**
 * The context is a plain constructor parameter, not a property, so this object does not keep it
 * after construction; it is only passed to IapUnit.
 */
class FunhubSdk(
	context: Context
) {
	val system = System()

	/**
	 * Wrapper over auth API.
	 */
	val auth = Auth()

	val stateStorage = StateStorage()

	val account = Account()

	/**
	 * SDK api to handle IAP.
	 */
	val iap = IapUnit(context)

	val personalization = Personalization()

	val notification = Notification()

	val economy = Economy()

	/**
	 * SDK api to handle tournaments.
	 */
	val tournament = Tournament()

	val integrations = Integrations()

    /**
     * SDK api to handle remote config.
     */
	val configStorage = ConfigStorage()
}
