/*
 * Robolectric tests of starting the SDK. Each test begins from SdkTestSupport's reset or initSdk
 * and does store work inside offMain, because the stores refuse the main thread. Callbacks are
 * waited for with await, which keeps idling the main looper so answers posted there can run.
 * Restarts within one test go through initSdk again, and passing keepKey preserves the stored key
 * so that its comparison with the new key decides whether the stores are wiped.
 */
package com.fenvavio.android.sdk

import android.app.Activity
import com.fenvavio.android.sdk.SdkTestSupport.Answer
import com.fenvavio.android.sdk.SdkTestSupport.app
import com.fenvavio.android.sdk.SdkTestSupport.await
import com.fenvavio.android.sdk.SdkTestSupport.initSdk
import com.fenvavio.android.sdk.SdkTestSupport.offMain
import com.fenvavio.android.sdk.SdkTestSupport.reset
import com.fenvavio.android.sdk.db.identity.IdentityDatabase
import com.fenvavio.android.sdk.db.progress.UserProgress
import com.fenvavio.android.sdk.db.progress.UserProgressDatabase
import com.fenvavio.android.sdk.funhub.auth.SessionCollapsedObserver
import com.fenvavio.android.sdk.localStorage.SecureStorage
import com.fenvavio.android.sdk.logging.FenvaVioLogging
import com.fenvavio.android.sdk.logging.LogLevel
import com.fenvavio.android.sdk.unity.IntCallback
import com.fenvavio.internal.BridgedGlobalStatic
import com.fenvavio.internal.lifecycle.FenvaVioLifecycleHook
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.util.Date
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class SdkStartTest {
    /**
     * Number of UserProgress rows stored; the tests read it to see whether an init kept or wiped
     * the progress store.
     */
    private fun progressRows() = offMain { UserProgressDatabase.getInstance(app).userProgressDao().allSortedByRelevance().size }

    /**
     * Inserts one fixed row under key "k"; only the resulting row count is ever checked.
     */
    private fun addProgressRow() = offMain {
        UserProgressDatabase.getInstance(app).userProgressDao()
            .insert(UserProgress(data = byteArrayOf(1), createdAt = Date(), syncStateVersion = 0, revision = 1, key = "k"))
    }

    @Test
    fun initAndInitAsyncStartTheSdk() {
        initSdk()
        // initSdk has already asserted that init returned 0, and a fresh store holds no progress
        // rows.
        assertEquals(0, progressRows())
        val latch = CountDownLatch(1)
        // -99 is a value the callback never sends, so the assertion below fails if the callback is
        // skipped or sends something else.
        var result = -99
        // initAsync runs on the test thread after a completed init and is expected to answer 0,
        // the same success code init returns.
        FenvaVioSdk.getInstance(app).initAsync("test-key", object : IntCallback {
            override fun onResult(code: Int) { result = code; latch.countDown() }
        })
        await(latch)
        assertEquals(0, result)
    }

    @Test
    fun emptyKeyOrAFailedSetupFails() {
        reset()
        // Only that the code is non-zero is checked for an empty key.
        assertNotEquals(0, offMain { FenvaVioSdk.getInstance(app).init("") })
        // The stored session can't be read: init returns setup's failure.
        reset()
        offMain { IdentityDatabase.getInstance(app).openHelper.writableDatabase.execSQL("DROP TABLE userSession") }
        // The exact failure code for an unreadable session is -1.
        assertEquals(-1, offMain { FenvaVioSdk.getInstance(app).init("test-key") })
    }

    @Test
    fun changedKeyWipesTheStoresAndTheKeyIsKept() {
        // first-key starts from a wiped DataStore; the later calls pass keepKey so that reset
        // leaves the stored key in place.
        initSdk("first-key")
        addProgressRow()
        // The same key again: the row added above must survive the restart.
        initSdk("first-key", keepKey = true)
        assertEquals("the same key keeps the stores", 1, progressRows())
        // A different key makes init wipe the stores, so the count drops from 1 to 0.
        initSdk("second-key", keepKey = true)
        assertEquals("a new key wipes them", 0, progressRows())
        addProgressRow()
        // second-key is now the stored key, so restarting with it keeps the fresh row.
        initSdk("second-key", keepKey = true)
        assertEquals(1, progressRows())
        // A reset keyset can't open the stored key: the next start takes the key as new.
        app.getSharedPreferences("glider_tink_prefs", 0).edit().clear().commit()
        // initSdk asserts this start still returns 0, although the stored key can't be opened.
        initSdk("second-key", keepKey = true)
    }

    @Test
    fun storedSessionReachesTheNextStart() {
        val sdk = initSdk()
        // The observer registered below is expected to hear nothing on the first restart and one
        // collapse on the second.
        var collapsed = 0
        sdk.funhub.auth.setCollapseObserver(object : SessionCollapsedObserver {
            override fun collapsed() { collapsed++ }
        })
        val answer = Answer()
        // authRawAsync answers with the bytes 7,7 it was given, and the same bytes become the
        // stored session.
        sdk.funhub.auth.authRawAsync(byteArrayOf(7, 7), answer)
        assertArrayEquals(byteArrayOf(7, 7), answer.get().first)
        val dao = IdentityDatabase.getInstance(app).identityMetadataSyncDao()
        assertArrayEquals(byteArrayOf(7, 7), offMain { dao.userSession()!!.data })
        initSdk()
        assertEquals("a valid session does not collapse", 0, collapsed)
        // Marking the stored session invalidated makes the next start report exactly one collapse.
        offMain { IdentityDatabase.getInstance(app).identityMetadataSyncDao().markSessionInvalidated() }
        initSdk()
        assertEquals(1, collapsed)
    }

    @Test
    fun logLevelAndMetadata() {
        val sdk = initSdk()
        // Like init, setLogLevel returns 0 on success, and FenvaVioLogging sees the new level
        // right away.
        assertEquals(0, sdk.setLogLevel(LogLevel.TRACE))
        assertEquals(LogLevel.TRACE, FenvaVioLogging.logLevel)
        sdk.setLogLevel(LogLevel.WARN)
        // collectMetadata writes to the identity store, so it runs off the main thread; the single
        // metadata row then holds 4,2.
        offMain { sdk.collectMetadata(byteArrayOf(4, 2)) }
        val row = offMain { IdentityDatabase.getInstance(app).identityMetadataSyncDao().oneMetadata() }
        assertArrayEquals(byteArrayOf(4, 2), row!!.data)
    }

    @Test
    fun unityStartAndLifecycleHook() {
        reset()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val latch = CountDownLatch(1)
        var handle = -99
        var onMain = false
        // The callback is expected to get handle 0 on the main thread, which only happens because
        // await keeps idling the main looper.
        BridgedGlobalStatic.shared.internalSetup(activity) {
            handle = it
            onMain = Thread.currentThread() == app.mainLooper.thread
            latch.countDown()
        }
        await(latch)
        assertEquals(0, handle)
        assertTrue(onMain)

        // Building a second Activity after registering the hook drives its lifecycle callbacks.
        // The test passes once the FenvaVio log tag shows "Subsystems are up!", and await fails
        // with "no answer" after 20 seconds otherwise.
        app.registerActivityLifecycleCallbacks(FenvaVioLifecycleHook())
        Robolectric.buildActivity(Activity::class.java).setup()
        await { ShadowLog.getLogsForTag("FenvaVio").any { it.msg == "Subsystems are up!" } }
    }

    @Test
    fun secureStorageUnityBridge() {
        val storage = SecureStorage(app)
        fun load(key: String): String? {
            val latch = CountDownLatch(1)
            var value: String? = null
            storage.loadFromUnity(key) { value = it; latch.countDown() }
            await(latch)
            return value
        }
        // Saves and removes may land after the call returns, so eventually polls load until the
        // value matches or the 20-second limit ends.
        fun eventually(key: String, expected: String?) = await { load(key) == expected }
        storage.saveFromUnity("a", "AQID")
        storage.saveFromUnity("b", "BAU=")
        eventually("a", "AQID")
        eventually("b", "BAU=")
        storage.removeFromUnity("a")
        eventually("a", null)
        // b stays after a is removed, and since it was already confirmed it is checked once rather
        // than polled.
        assertEquals("BAU=", load("b"))
        // clearFromUnity removes every key, so b and then a both read null.
        storage.clearFromUnity()
        eventually("b", null)
        assertNull(load("a"))
        // A value sealed under a keyset that was since reset answers null.
        storage.saveFromUnity("c", "Bgc=")
        eventually("c", "Bgc=")
        app.getSharedPreferences("glider_tink_prefs", 0).edit().clear().commit()
        val latch = CountDownLatch(1)
        // The assertion runs inside the callback; if it throws, countDown never runs and await
        // fails with "no answer".
        SecureStorage(app).loadFromUnity("c") { assertNull(it); latch.countDown() }
        await(latch)
    }
}
