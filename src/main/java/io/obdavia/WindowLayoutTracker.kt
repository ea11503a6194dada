/*
 * Fans window layout updates from a WindowLayoutComponent out to callbacks, grouped by activity.
 * On the first callback for an activity, addListener registers one ActivityLayoutListener for it
 * with the component, and later callbacks for that activity join the same listener.
 * activityByCallback records each callback's activity so that removeListener can find the right
 * listener. Each update is turned into a TrackedLayoutInfo, cached, and passed to every callback
 * of that activity. When the last callback of an activity is removed, its component listener is
 * unregistered. The outer lock guards both maps, and each activity listener has its own lock.
 */
package io.obdavia

import android.annotation.SuppressLint
import android.app.Activity
import androidx.window.extensions.layout.WindowLayoutComponent
import androidx.window.extensions.layout.WindowLayoutInfo
import java.util.concurrent.Executor
import java.util.concurrent.locks.ReentrantLock
import java.util.function.Consumer
import kotlin.concurrent.withLock

class WindowLayoutTracker(private val component: WindowLayoutComponent) : LayoutInfoBackend {

    @SuppressLint("NewApi")
    class ActivityLayoutListener(
        private val activity: Activity
    ) : Consumer<WindowLayoutInfo> {
        private val lock = ReentrantLock()
        private var lastInfo: TrackedLayoutInfo? = null
        private val listeners = mutableSetOf<ValueListener<TrackedLayoutInfo>>()

        override fun accept(value: WindowLayoutInfo) {
            lock.withLock {
                this.lastInfo = LayoutInfoAdapter.translate(activity, value)
                listeners.forEach { listener ->
                    listener.accept(this.lastInfo)
                }
            }
        }

        fun addListener(listener: ValueListener<TrackedLayoutInfo>) {
            lock.withLock {
                // Replaying the cached info before adding the callback means a late callback sees
                // the current layout at once. Nothing is sent if no update has arrived yet.
                lastInfo?.let { listener.accept(it) }
                listeners.add(listener)
            }
        }

        fun removeListener(listener: ValueListener<TrackedLayoutInfo>) {
            lock.withLock {
                listeners.remove(listener)
            }
        }

        /**
         * Reads the set without this listener's own lock; the callers here hold the tracker's
         * outer lock instead.
         */
        fun isEmpty(): Boolean {
            return listeners.isEmpty()
        }
    }

    private val lock = ReentrantLock()

    private val consumers = mutableMapOf<Activity, ActivityLayoutListener>()
    private val activityByCallback = mutableMapOf<ValueListener<TrackedLayoutInfo>, Activity>()

    override fun addListener(activity: Activity, executor: Executor, callback: ValueListener<TrackedLayoutInfo>) {
        lock.withLock {
            // Check if there are listeners for this activity registered already.
            consumers[activity]?.let { existingListener ->
                existingListener.addListener(callback)
                activityByCallback[callback] = activity
            } ?: run {
                ActivityLayoutListener(activity).apply {
                    // Register a new listener for changes to the activity.
                    consumers[activity] = this
                    activityByCallback[callback] = activity
                    // Add the initial listener to the list. Ensures we emit this value first.
                    addListener(callback)
                    // Register the listener with the component.
                    component.addWindowLayoutInfoListener(activity, this)
                }
            }
        }
    }

    override fun removeListener(callback: ValueListener<TrackedLayoutInfo>) {
        lock.withLock {
            // A callback that was never added, or was already removed, returns here without
            // touching the component.
            val activity = activityByCallback.remove(callback) ?: return
            consumers[activity]?.let { listener: ActivityLayoutListener ->
                listener.removeListener(callback)
                // The component listener is removed once the activity has no callbacks left, and
                // the activity's map entry is dropped with it.
                if (listener.isEmpty()) {
                    component.removeWindowLayoutInfoListener(listener)
                    consumers.remove(activity)
                }
            }
        }
    }
}
