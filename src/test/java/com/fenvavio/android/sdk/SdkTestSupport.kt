package com.fenvavio.android.sdk

import android.app.Application
import android.os.Looper
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.room.RoomDatabase
import com.fenvavio.android.sdk.db.economy.EconomyBalanceDatabase
import com.fenvavio.android.sdk.db.identity.IdentityDatabase
import com.fenvavio.android.sdk.db.inappstore.InAppStoreDatabase
import com.fenvavio.android.sdk.db.personalization.PersonalizationDatabase
import com.fenvavio.android.sdk.db.progress.UserProgressDatabase
import com.fenvavio.android.sdk.localStorage.SecureStorage
import com.fenvavio.android.sdk.unity.ByteArrayCallback
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch

/** Test support: a fresh SDK for each test, work off the main thread, and waiting for callbacks. */
object SdkTestSupport {
    val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Drops what an earlier test left in this process: the native side's state and the singletons.
     * The process-wide DataStore outlives the test's SharedPreferences, which hold Tink's keyset, so
     * its values, sealed under an old keyset, are cleared too, unless [keepKey] asks for a restart
     * within one test.
     */
    @Suppress("UNCHECKED_CAST")
    fun reset(keepKey: Boolean = false) {
        if (!keepKey) {
            val delegate = SecureStorage::class.java.getDeclaredField("secureDataStore\$delegate").apply { isAccessible = true }.get(null)
            val store = delegate.javaClass.getDeclaredField("INSTANCE").apply { isAccessible = true }.get(delegate)
            (store as DataStore<Preferences>?)?.let { runBlocking { it.edit { prefs -> prefs.clear() } } }
        }
        FenvaVioSdk::class.java.getDeclaredMethod("internal_teardown").apply { isAccessible = true }.invoke(null)
        listOf(
            FenvaVioSdk::class.java, UserProgressDatabase::class.java, IdentityDatabase::class.java,
            PersonalizationDatabase::class.java, EconomyBalanceDatabase::class.java, InAppStoreDatabase::class.java,
        ).forEach { type ->
            val field = type.getDeclaredField("INSTANCE").apply { isAccessible = true }
            (field.get(null) as? RoomDatabase)?.close()
            field.set(null, null)
        }
    }

    /** A fresh SDK, initialised with [key] as a game does it (off the main thread: Room refuses it). */
    fun initSdk(key: String = "test-key", keepKey: Boolean = false): FenvaVioSdk {
        reset(keepKey)
        val sdk = FenvaVioSdk.getInstance(app)
        val code = offMain { sdk.init(key) }
        assertTrue("init returned $code", code == 0)
        return sdk
    }

    /** Runs [block] on a worker thread and returns its result, or rethrows what it threw. */
    fun <T> offMain(block: () -> T): T {
        var result: Result<T>? = null
        Thread { result = runCatching(block) }.apply { start(); join(20_000) }
        return result!!.getOrThrow()
    }

    /** Waits until [done], running what was posted to the main looper meanwhile. */
    fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
            check(System.currentTimeMillis() < end) { "no answer" }
        }
    }

    fun await(latch: CountDownLatch) = await { latch.count == 0L }

    /** A ByteArrayCallback that keeps its answers: bytes and the four codes. */
    class Answer : ByteArrayCallback {
        private val latch = CountDownLatch(1)
        val calls = mutableListOf<Pair<ByteArray?, List<Int>>>()

        override fun onResult(result: ByteArray?, origin: Int, domain: Int, scope: Int, detail: Int) {
            synchronized(calls) { calls += result to listOf(origin, domain, scope, detail) }
            latch.countDown()
        }

        /** Waits for the answer and returns it; the callback must have answered exactly once. */
        fun get(): Pair<ByteArray?, List<Int>> {
            await(latch)
            Thread.sleep(50)
            return synchronized(calls) { check(calls.size == 1) { "answered ${calls.size} times" }; calls[0] }
        }
    }
}
