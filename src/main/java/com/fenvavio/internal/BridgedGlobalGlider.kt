/*
 * Loads a native library and builds one shared FenvaVioSdk on a background thread, then reports a
 * status code through the callback on the activity's UI thread. The status code is -1 if the
 * library fails to load, -2 if an exception is thrown during setup, 0 if the SDK already exists,
 * and otherwise the value returned by internalSetupSdk. A lock guards the stored sdk instance.
 */
package com.fenvavio.internal

import android.app.Activity
import android.content.Context
import android.util.Log
import com.fenvavio.android.sdk.FenvaVioSdk
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

class BridgedGlobalGlider private constructor() {
    
    /** The native-backed SDK, set once setup has succeeded. */
    @Volatile
    private var sdk: FenvaVioSdk? = null
    
    /**
     * This is set only after loadLibrary succeeds, so a failed load is tried again on the next
     * setup call.
     */
    private val isLibraryLoaded = AtomicBoolean(false)
    private val initLock = Any()
    /**
     * There is one worker thread, so setup requests run in the order they are submitted and never
     * overlap.
     */
    private val initExecutor = Executors.newSingleThreadExecutor()

    fun internalSetup(activity: Activity, callback: (Int) -> Unit) {
        // FenvaVioSdk receives the application context rather than the Activity.
        val context: Context = activity.applicationContext

        initExecutor.execute {
            if (!isLibraryLoaded.get()) {
                try {
                    System.loadLibrary("fenvavio_sdk_foundation")
                    isLibraryLoaded.set(true)
                } catch (e: UnsatisfiedLinkError) {
                    Log.e("FenvaVio", "Failed to load native library", e)
                    activity.runOnUiThread { callback(-1) }
                    return@execute
                }
            }

            synchronized(initLock) {
                // Check if already initialized to avoid redundant native calls
                if (sdk != null) {
                    activity.runOnUiThread { callback(0) }
                    return@execute
                }

                try {
                    val coreEngine = FenvaVioSdk(context)
                    val handle = coreEngine.internalSetupSdk()

                    // The instance is stored only after internalSetupSdk returns without throwing,
                    // so a failure leaves sdk null and a later call retries.
                    sdk = coreEngine

                    activity.runOnUiThread {
                        // The result is dropped for a finishing or destroyed activity; the error
                        // and already-initialized paths post without this check.
                        if (!activity.isFinishing && !activity.isDestroyed) {
                            callback(handle)
                        }
                    }
                } catch (e: Exception) {
                    Log.e("FenvaVio", "SDK Initialization failed", e)
                    activity.runOnUiThread { callback(-2) }
                }
            }
        }
    }

    companion object {
        @JvmStatic
        val shared: BridgedGlobalGlider by lazy {
            BridgedGlobalGlider()
        }
    }
}
