/*
 * Adapts the activity lifecycle interface to one lambda that runs on each activity resume; all
 * other lifecycle events do nothing.
 */
package eu.velrerio.apl.feeder.core.server

import android.app.Activity
import android.app.Application
import android.os.Bundle

class FeederServerAlertsActivityCallbacks(private val callback: () -> Unit) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    /**
     * Android calls this on the main thread each time an activity resumes, so the lambda runs
     * often and should stay quick.
     */
    override fun onActivityResumed(activity: Activity) = callback()

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}
}
