package example

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.fenvavio.android.sdk.FenvaVioSdk
import com.fenvavio.android.sdk.unity.ByteArrayCallback
import com.fenvavio.internal.lifecycle.FenvaVioLifecycleHook
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import uniffi.fenvavio_sdk_foundation.BalanceChange
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread

/** The game's Application: it registers the SDK's lifecycle hook, as the SDK asks of its host. */
class ExampleApp : Application() {
    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(FenvaVioLifecycleHook())
    }
}

class ExampleActivity : Activity()

/**
 * The host's part, with Robolectric standing in for the device: an Activity starts, then the game
 * initialises the SDK and makes a few funhub calls, printing what comes back.
 * Run: mvn -B test -Dtest=Example -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApp::class)
class Example {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        val sdk = FenvaVioSdk.getInstance(activity.application)
        // A game starts the SDK off the main thread: its stores refuse the main thread.
        thread {
            println("init: ${sdk.init("example-api-key")}")
            runBlocking {
                println("economy.track: ${sdk.funhub.economy.track(BalanceChange("coins", 50))}")
                println("economy.myBalance: ${sdk.funhub.economy.myBalance()}")
            }
        }.join()
        ask("system.requestTime") { sdk.funhub.system.requestTimeAsync(it) }
        ask("stateStorage.saveMyState") { sdk.funhub.stateStorage.saveMyStateRawAsync("level=3".toByteArray(), it) }
        ask("stateStorage.listMyStates") { sdk.funhub.stateStorage.listMyStatesRawAsync(byteArrayOf(1), it) }
        ask("datahub.capture") { sdk.datahub.capture.captureRawAsync("level_up", "{\"level\":3}".toByteArray(), it) }
    }

    /** Makes one *Async call and prints its answer: the bytes and the four codes. */
    private fun ask(name: String, call: (ByteArrayCallback) -> Unit) {
        val done = CountDownLatch(1)
        call(object : ByteArrayCallback {
            override fun onResult(result: ByteArray?, origin: Int, domain: Int, scope: Int, detail: Int) {
                println("$name: ${result?.size ?: "no"} bytes ${result?.contentToString() ?: ""}, codes $origin,$domain,$scope,$detail")
                done.countDown()
            }
        })
        while (done.count > 0) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }
}
