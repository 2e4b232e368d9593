/*
 * Drives each funhub unit the way a game does: initSdk sets up the SDK, then the unit's *Async
 * calls run with a request and a callback. Answer blocks until that callback delivers bytes and
 * four result codes. A success carries codes 0,0,0,0. Many calls hand the request back unchanged,
 * while state storage, personalization and economy answer with bytes that contain what they
 * stored. Observers registered on a unit are checked for what they were told and how often. The
 * failure test resets the SDK to check the codes for calls before init, for empty requests and for
 * a throwing observer.
 */
package com.fenvavio.android.sdk.funhub

import com.fenvavio.android.sdk.FenvaVioSdk
import com.fenvavio.android.sdk.SdkTestSupport.Answer
import com.fenvavio.android.sdk.SdkTestSupport.app
import com.fenvavio.android.sdk.SdkTestSupport.initSdk
import com.fenvavio.android.sdk.SdkTestSupport.offMain
import com.fenvavio.android.sdk.SdkTestSupport.reset
import com.fenvavio.android.sdk.db.identity.IdentityDatabase
import com.fenvavio.android.sdk.db.identity.IdentityMetadataSyncDao
import com.fenvavio.android.sdk.db.progress.UserProgressDatabase
import com.fenvavio.android.sdk.db.progress.UserProgressHistory
import com.fenvavio.android.sdk.funhub.auth.SessionRefreshedObserver
import com.fenvavio.android.sdk.funhub.economy.EconomyUpdatedObserver
import com.fenvavio.android.sdk.funhub.personalization.PersonalizationUpdatedObserver
import com.fenvavio.android.sdk.funhub.personalization.ReassignmentTrigger
import com.fenvavio.android.sdk.unity.ByteArrayCallback
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uniffi.fenvavio_sdk_foundation.BalanceChange
import uniffi.fenvavio_sdk_foundation.UserBalance
import java.nio.ByteBuffer
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger

/** Each funhub unit as a game calls it: getInstance + init, then the unit's calls through the stand-in. */
@RunWith(RobolectricTestRunner::class)
class FunhubUnitsTest {
    /**
     * Calls that hand their request back are compared byte for byte against this array.
     */
    private val req = "request".toByteArray()

    /**
     * The Answer doubles as the callback, and get() waits for the answer pair of bytes and code
     * list.
     */
    private fun ask(call: (ByteArray, ByteArrayCallback) -> Unit, request: ByteArray = req) = Answer().also { call(request, it) }.get()

    /** The bytes of a successful answer (codes 0,0,0,0). */
    private fun ok(answer: Pair<ByteArray?, List<Int>>): ByteArray {
        // Any code other than four zeros fails the test before the bytes are used. The !! fails
        // the test if a success comes with null bytes.
        assertEquals(listOf(0, 0, 0, 0), answer.second)
        return answer.first!!
    }

    /**
     * ISO_8859_1 maps each byte to exactly one char, so a substring search finds the raw byte
     * sequence without a decoding step altering it.
     */
    private fun ByteArray.has(part: ByteArray) = String(this, Charsets.ISO_8859_1).contains(String(part, Charsets.ISO_8859_1))

    /** Every *Async call that takes a request; the first, override_session, is the one that is no *_raw call. */
    private fun rawCalls(f: FunhubSdk): List<(ByteArray, ByteArrayCallback) -> Unit> = listOf(
        f.auth::overrideSessionAsync, f.auth::authRawAsync,
        f.account::linkAsync, f.account::updateInstallationAttributionAsync, f.account::updateMyCustomUserPropertiesAsync,
        f.account::listMyUserPropertiesAsync, f.account::listMyCustomUserPropertiesAsync,
        f.account::deleteMyCustomUserPropertiesAsync, f.account::updateMyUserAsync,
        f.stateStorage::getMyStateRawAsync, f.stateStorage::listMyStatesRawAsync, f.stateStorage::getUserStateRawAsync,
        f.stateStorage::listUserStatesRawAsync, f.stateStorage::saveMyStateRawAsync,
        f.tournament::listTournamentsAsync, f.tournament::joinTournamentAsync, f.tournament::addTournamentScoreAsync,
        f.tournament::getTournamentStateAsync, f.tournament::claimTournamentRewardAsync,
        f.integrations::appsFlyerTrackEventAsync, f.configStorage::getActiveConfigAsync,
        f.notification::listNotificationsAsync, f.notification::deleteNotificationsAsync,
        f.personalization::getMyPersonalizationAsync, f.personalization::listFeatureFlagDefinitionsAsync,
        f.personalization::submitMyPendingFeatureFlagVariationAsync,
        f.economy::myBalanceAsync, f.economy::myMechanicsBalanceAsync, f.economy::myFullBalanceAsync,
        f.economy::trackAsync, f.economy::loadValuePropositionsAsync,
    )

    @Test
    fun authKeepsTheSessionAndTellsTheRefreshObserver() {
        val auth = initSdk().funhub.auth
        val told = mutableListOf<String>()
        auth.setRefreshObserver(object : SessionRefreshedObserver {
            // The list is guarded because the observer may be told on another thread than the
            // test's.
            override fun refreshed(dao: IdentityMetadataSyncDao, session: ByteArray) { synchronized(told) { told += String(session) } }
        })
        val dao = IdentityDatabase.getInstance(app).identityMetadataSyncDao()
        // Each call answers with the session it was given and stores it as the user session. The
        // second call replaces the first.
        for ((call, session) in listOf(auth::authRawAsync to "session-1", auth::overrideSessionAsync to "session-2")) {
            assertEquals(session, String(ok(ask(call, session.toByteArray()))))
            assertEquals(session, String(offMain { dao.userSession() }!!.data))
        }
        // The refresh observer is told once per call, in call order.
        assertEquals(listOf("session-1", "session-2"), told)
    }

    @Test
    fun accountCallsAnswer() {
        val account = initSdk().funhub.account
        listOf(account::linkAsync, account::updateInstallationAttributionAsync, account::updateMyCustomUserPropertiesAsync,
            account::listMyUserPropertiesAsync, account::listMyCustomUserPropertiesAsync,
            account::deleteMyCustomUserPropertiesAsync, account::updateMyUserAsync,
        ).forEach { assertArrayEquals(it.name, req, ok(ask(it))) }
    }

    @Test
    fun stateStorageSavesThroughTheProgressStore() {
        val st = initSdk().funhub.stateStorage
        val state = "level-7".toByteArray()
        assertTrue(ok(ask(st::saveMyStateRawAsync, state)).has(state))
        val db = UserProgressDatabase.getInstance(app)
        // Exactly one progress row exists after the save, and it is stored under the key
        // "GameStateCloud".
        val row = offMain { db.userProgressDao().allSortedByRelevance() }.single()
        assertArrayEquals(state, row.data)
        assertEquals("GameStateCloud", row.key)
        for (read in listOf(st::getMyStateRawAsync, st::listMyStatesRawAsync)) assertTrue(ok(ask(read)).has(state))
        // rollback answers the key's last record in history (where the native side's flush moves saves)
        val flushed = "level-6".toByteArray()
        offMain {
            db.userProgressHistoryDao().insert(UserProgressHistory(data = flushed, createdAt = Date(), syncStateVersion = 1, revision = 2, key = row.key))
        }
        // The answer holds the history row's level-6 data, not the level-7 state still in the
        // progress table.
        assertTrue(ok(Answer().also { st.rollbackMyStateRawAsync(row.key, it) }.get()).has(flushed))
        // Reads of another user's state hand the request back.
        for (call in listOf(st::getUserStateRawAsync, st::listUserStatesRawAsync)) assertArrayEquals(req, ok(ask(call)))
    }

    @Test
    fun systemTournamentIntegrationsAndConfigAnswer() {
        val f = initSdk().funhub
        listOf(f.tournament::listTournamentsAsync, f.tournament::joinTournamentAsync, f.tournament::addTournamentScoreAsync,
            f.tournament::getTournamentStateAsync, f.tournament::claimTournamentRewardAsync,
            f.integrations::appsFlyerTrackEventAsync, f.configStorage::getActiveConfigAsync,
        ).forEach { assertArrayEquals(it.name, req, ok(ask(it))) }
        val before = java.lang.System.currentTimeMillis()
        val time = ok(Answer().also { f.system.requestTimeAsync(it) }.get())
        assertEquals(8, time.size)
        // ByteBuffer reads big-endian by default. The long must fall within two seconds of the
        // window around the call.
        assertTrue(ByteBuffer.wrap(time).long in before - 2_000..java.lang.System.currentTimeMillis() + 2_000)
    }

    @Test
    fun notificationsReachTheReceivedObserver() {
        val n = initSdk().funhub.notification
        val batches = mutableListOf<String>()
        n.setNotificationsReceivedObserver { synchronized(batches) { batches += String(it) } }
        assertArrayEquals(req, ok(ask(n::listNotificationsAsync)))
        assertArrayEquals(req, ok(ask(n::deleteNotificationsAsync)))
        // Only the list call reached the observer, with the request as its batch. The delete call
        // did not.
        assertEquals(listOf("request"), batches)
    }

    @Test
    fun personalizationStoresVariationsAndTellsTheObserver() {
        val p = initSdk().funhub.personalization
        val updates = AtomicInteger()
        p.setPersonalizationUpdatedObserver(object : PersonalizationUpdatedObserver {
            override fun personalizationUpdated() { updates.incrementAndGet() }
        })
        val variation = "variant-b".toByteArray()
        assertTrue(ok(ask(p::submitMyPendingFeatureFlagVariationAsync, variation)).has(variation))
        assertTrue(ok(ask(p::getMyPersonalizationAsync)).has(variation))
        assertArrayEquals(req, ok(ask(p::listFeatureFlagDefinitionsAsync)))
        // With a request, reassign hands it back. Without one, it answers an empty array.
        assertArrayEquals(req, ok(Answer().also { p.reassignRawAsync(ReassignmentTrigger.AdValue, req, it) }.get()))
        assertArrayEquals(ByteArray(0), ok(Answer().also { p.reassignRawAsync(ReassignmentTrigger.AdValue, callback = it) }.get()))
        // The observer counts three updates over the five personalization calls above.
        assertEquals(3, updates.get())
    }

    @Test
    fun economyTracksBalancesAndTellsTheObserver() {
        val eco = initSdk().funhub.economy
        val updates = AtomicInteger()
        eco.setEconomyUpdatedObserver(object : EconomyUpdatedObserver { override fun economyUpdated() { updates.incrementAndGet() } })
        // A balance with no "gold" item counts as 0 gold.
        fun UserBalance.gold() = items.singleOrNull { it.name == "gold" }?.amount ?: 0L
        runBlocking {
            val before = eco.myBalance()
            val one = eco.track(BalanceChange("gold", 5))
            assertEquals(before.gold() + 5, one.gold())
            // One track call raises the balance version by exactly 1.
            assertEquals(before.version + 1, one.version)
            val two = eco.track(listOf(BalanceChange("gold", 2), BalanceChange("gems", 3)))
            // The list form applies every change in one call, so gold has grown by 5 + 2 = 7 since
            // before.
            assertEquals(before.gold() + 7, two.gold())
            // All three reads return the balance the last track produced.
            assertEquals(listOf(two, two, two), listOf(eco.myBalance(), eco.myMechanicsBalance(), eco.myFullBalance()))
            assertEquals(emptyList<Any>(), eco.loadValuePropositions())
        }
        // Two updates, one for each track call; the balance reads added none.
        assertEquals(2, updates.get())
        val row = "balance-row".toByteArray()
        // The raw track answer contains the row and tells the observer a third time.
        assertTrue(ok(ask(eco::trackAsync, row)).has(row))
        assertEquals(3, updates.get())
        for (read in listOf(eco::myBalanceAsync, eco::myMechanicsBalanceAsync, eco::myFullBalanceAsync)) assertTrue(ok(ask(read)).has(row))
        assertTrue(ok(ask(eco::loadValuePropositionsAsync)).has(req))
    }

    @Test
    fun failuresAnswerNullAndTheirCodes() {
        reset()
        for (call in rawCalls(FenvaVioSdk.getInstance(app).funhub))
            // Every raw call made before init answers null with codes 1,1,0,1.
            assertEquals("$call before init", null to listOf(1, 1, 0, 1), ask(call))
        val f = initSdk().funhub
        // drop(1) skips overrideSessionAsync; each other raw call answers an empty request with
        // null and codes 1,3,0,0.
        for (call in rawCalls(f).drop(1))
            assertEquals("$call, empty request", null to listOf(1, 3, 0, 0), ask(call, ByteArray(0)))
        // An exception from the observer turns the list call into a failure with codes 2,1,0,0.
        f.notification.setNotificationsReceivedObserver { throw IllegalStateException("observer fails") }
        try {
            assertEquals("other failure", null to listOf(2, 1, 0, 0), ask(f.notification::listNotificationsAsync))
        } finally {
            // The finally block puts back an observer that does nothing, so the throwing one does
            // not outlast this check.
            f.notification.setNotificationsReceivedObserver { }
        }
    }
}
