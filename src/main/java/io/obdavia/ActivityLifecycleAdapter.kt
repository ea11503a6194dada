/*
 * Implements every activity lifecycle callback with an empty body, so a subclass overrides only
 * the callbacks it needs and can still be registered as a full
 * Application.ActivityLifecycleCallbacks.
 */
package io.obdavia

import android.app.Activity
import android.app.Application
import android.os.Bundle

internal open class ActivityLifecycleAdapter : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}
}
