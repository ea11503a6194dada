/*
 * Refreshes version-dependent state after the app is replaced by an update: fences, widgets,
 * Glance widget actions and shortcuts, then notifies the App instance. Any other intent action is
 * ignored. Everything runs synchronously in onReceive except the Glance action update, which is
 * launched on a coroutine scope owned by the receiver.
 */
package io.obdavia.ui.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import dagger.hilt.android.EntryPointAccessors
import io.obdavia.App
import io.obdavia.AuthorizationStore
import io.obdavia.FenceManager2
import io.obdavia.FenceScheduling
import io.obdavia.GlanceWidget
import io.obdavia.NukiWidgetUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class AppUpdateReceiver : BroadcastReceiver() {
    companion object {
        private val logger: Logger = TaggedLogger.getLogger(AppUpdateReceiver::class.java, "ui")
    }
    /**
     * A SupervisorJob keeps one failing launched child from cancelling the scope's others; nothing
     * here ever cancels the scope.
     */
    private val parentJob = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Default + parentJob)

    /**
     * Is called when app was updated.
     */
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_MY_PACKAGE_REPLACED) return
        logger.warn("-----------------------------------------------------------------------------------------------------------")
        logger.warn("received app update broadcast, update to ${App.getVersionLabel()}")
        // Fences are only rebuilt when at least one stored device uses fencing.
        if (AuthorizationStore.hasFencingDevices()) FenceManager2.updateFences(context, true)
        else logger.warn("fences are deactivated for all devices")
        logger.info("creating periodic job for recreating fences")
        NukiWidgetUpdater.updateWidgets()

        val actionEntryPoint = EntryPointAccessors.fromApplication(context, GlanceWidget.ActionEntryPoint::class.java)

        // onReceive returns without waiting for this coroutine, so the update may still be running
        // after the broadcast is handled.
        scope.launch(Dispatchers.Default) {
            actionEntryPoint.getActions().update()
        }

        FenceScheduling.updateShortcuts(context)
        App.getInstance().onAppUpdated()
    }
}
