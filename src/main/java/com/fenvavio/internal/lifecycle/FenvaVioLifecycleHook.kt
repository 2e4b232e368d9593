/*
 * Starts SDK setup from the first activity resume seen after this hook is registered, then logs
 * the resulting status. The hook unregisters itself before calling internalSetup, so later resumes
 * do not start setup again. The remaining lifecycle callbacks do nothing.
 */
package com.fenvavio.internal.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import com.fenvavio.internal.BridgedGlobalGlider

class FenvaVioLifecycleHook : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Log.d("FenvaVio", "Activity created: ${activity.localClassName}")
    }

    override fun onActivityResumed(activity: Activity) {
        Log.d("FenvaVio", "Activity resumed: ${activity.localClassName}")
        
        // Unregistering first means later resumes never reach internalSetup through this hook.
        activity.application.unregisterActivityLifecycleCallbacks(this)

        val fenvaVio = BridgedGlobalGlider.shared

        fenvaVio.internalSetup(activity) { handle ->
            if (handle == 0) {
                Log.d("FenvaVio", "Subsystems are up!")
            } else {
                Log.e("FenvaVio", "Something isn't right: $handle")
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    
    override fun onActivityPaused(activity: Activity) {
    }
}
