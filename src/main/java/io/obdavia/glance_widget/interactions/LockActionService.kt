/*
 * Runs a lock action started from a home-screen widget inside a foreground service and reflects
 * its progress on that widget. onStartCommand reads the widget id, warning type, device id and
 * action from the intent, posts the notification, binds the communication endpoint and starts a
 * coroutine. That coroutine stops early if there is no authorization or if a warning must be
 * shown. Otherwise it shows loading and picks one of three handlers by authorization kind. Each
 * handler subscribes to a device service's action stream and turns connecting, state events,
 * completion and errors into widget updates on the shared IO scope.
 */
package io.obdavia.glance_widget.interactions

import io.reactivex.rxkotlin.subscribeBy
import android.annotation.SuppressLint
import android.app.Notification
import android.content.Intent
import android.os.IBinder
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.glance.appwidget.AppWidgetId
import io.obdavia.AuthRepository2
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.BoxService
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.DoorService
import dagger.hilt.android.EntryPointAccessors
import io.obdavia.GlanceId
import androidx.glance.appwidget.GlanceAppWidgetManager
import io.obdavia.GlanceWidget
import io.obdavia.GlanceWidgetUpdater
import io.obdavia.KeyturnerService
import io.obdavia.LockActionServiceBase
import io.obdavia.LockStateStore
import io.obdavia.NotificationHelper
import io.obdavia.NukiDeviceApi
import io.obdavia.ResourceIds14
import io.obdavia.ResourceIds3
import io.reactivex.schedulers.Schedulers
import io.obdavia.InteractiveWarningType
import io.obdavia.core.communication.CommunicationServiceEndpoint
import io.obdavia.core.communication.event.door.DoorStateEvent
import io.obdavia.core.communication.event.keyturner.KeyturnerStateEvent
import io.obdavia.core.communication.event.opener.OpenerStateEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.UUID
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * Foreground service that runs a lock action requested from the glance widget.
 */
class LockActionService : LockActionServiceBase() {

    /**
     * These lateinit services are read in onStartCommand and onDestroy, so they must be assigned
     * before the first start command or access throws.
     */
    lateinit var authRepo: AuthRepository2

    lateinit var serviceEndpoint: CommunicationServiceEndpoint

    lateinit var widgetUpdater: GlanceWidgetUpdater

    lateinit var keyturnerService: KeyturnerService

    lateinit var openerService: NukiDeviceApi

    lateinit var doorService: DoorService

    lateinit var lockService: BoxService

    /**
     * Widget id from the most recent start intent; -1 means the extra was absent.
     */
    private var appWidgetId = -1

    /**
     * Parent of every coroutine in scope, so cancelling it in onDestroy also cancels pending
     * widget updates and a running 30-second warning delay.
     */
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.IO + job)
    /**
     * Holds the action subscriptions so onDestroy can dispose them, which also fires their
     * doOnDispose callbacks.
     */
    private val disposables = CompositeDisposable()
    private val logger: Logger = TaggedLogger.getLogger(LockActionService::class.java, "ui")

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Undoes onStartCommand's work: it unbinds the endpoint, disposes the action subscriptions and
     * cancels the coroutine job.
     */
    override fun onDestroy() {
        super.onDestroy()
        serviceEndpoint.unbindService()
        disposables.dispose()
        job.cancel()
        stopSelf()
    }

    @SuppressLint("RestrictedApi")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Each extra falls back to -1 when the intent is null or the key is missing.
        appWidgetId = intent?.getIntExtra("app_widget_id", -1) ?: -1
        // The coroutine captures this local copy, so a later start command that overwrites the
        // field does not change this run's widget id.
        val appWidgetId = this.appWidgetId
        val warningType =
            intent?.getLongExtra("warning_type", -1L) ?: -1L
        val nukiId = intent?.getIntExtra("nuki_id", -1) ?: -1
        val action = intent?.getByteExtra("action", -1) ?: -1

        scope.launch(Dispatchers.IO) {
            // A missing widget id ends the coroutine before any lookup or widget change.
            if (appWidgetId == -1) return@launch
            val auth = authRepo.getAuthorization(nukiId)
            // Without an authorization for this device id, the widget is refreshed and the action
            // is never sent.
            if (auth == null) {
                widgetUpdater.update(AppWidgetId(appWidgetId))
                this@LockActionService.stopSelf()
                return@launch
            }
            // Inside this coroutine the name refers to the entry-point actions object, while the
            // helper methods further down use the injected field.
            val widgetUpdater = EntryPointAccessors.fromApplication(
                this@LockActionService,
                GlanceWidget.ActionEntryPoint::class.java,
            ).getActions()
            // Matches the long extra against each entry's value; any value with no match becomes
            // NONE.
            var warning =
                InteractiveWarningType.entries.firstOrNull { it.value == warningType } ?: InteractiveWarningType.NONE
            val id = GlanceAppWidgetManager(this@LockActionService).getGlanceIdBy(appWidgetId)
            // Any warning other than NONE blocks the action; because setWidgetWarningData suspends
            // for 30 seconds, stopSelf runs only after the warning has been hidden again.
            if (warning != InteractiveWarningType.NONE) {
                logger.error("Action must be confirmed")
                setWidgetWarningData(widgetUpdater, id, warning)
                this@LockActionService.stopSelf()
                return@launch
            }

            widgetUpdater.showLoading(id)
            performLockAction(nukiId, action.toByte(), AppWidgetId(appWidgetId))
        }
        // The "widget" channel must exist before a notification posted on it can be shown.
        NotificationHelper(this).createWidgetChannel()
        val notification = Notification.Builder(this, "widget")
            .setContentTitle(getString(ResourceIds14.widget_notification_title))
            .setContentText(getString(ResourceIds14.widget_notification_text))
            .setSmallIcon(ResourceIds3.ic_notification)
            .build()
        // The widget id doubles as the foreground notification id.
        startForeground(appWidgetId, notification)
        serviceEndpoint.bindService()
        // The service is not restarted if the system kills it mid-action.
        return START_NOT_STICKY
    }

    private suspend fun setWidgetWarningData(
        updater: GlanceWidgetUpdater,
        id: GlanceId,
        warning: InteractiveWarningType
    ) {
        // The same random token goes to showWarning and hideWarning, so the hide call targets this
        // particular warning.
        val toast = UUID.randomUUID().toString()
        updater.showWarning(id, warning, toast)
        delay(30_000)
        updater.hideWarning(id, toast)
    }

    /**
     * Looks the authorization up again; if it is gone by now, nothing is sent and the widget is
     * left as it is.
     */
    private suspend fun performLockAction(nukiId: Int, action: Byte, id: GlanceId) {
        val auth = authRepo.getAuthorization(nukiId) ?: return
        val requestAuth = Authorization2.create(auth)
        // LockAuthorization goes to the opener handler and TimedBaseAuthorization to the door
        // handler; every other kind goes to the keyturner handler.
        when (requestAuth) {
            is Authorization2.LockAuthorization -> handleOpenerAction(auth, action, id)
            is Authorization2.TimedBaseAuthorization -> handleDoorAction(auth, action, id)
            else -> handleKeyturnerAction(auth, action, id)
        }
    }

    private fun handleOpenerAction(auth: Authorization, action: Byte, id: GlanceId) {
        val observable = openerService.executeAction(auth, action, true, false, false)
        // Subscribing shows "connecting", and filter plus ofType pass only opener state events.
        // Work runs on the IO scheduler, and results are delivered on the main thread.
        val actionObservable = observable
            .doOnSubscribe { showConnecting(id) }
            .doOnDispose { stopSelf() }
            .filter(OpenerStateFilter)
            .ofType(OpenerStateEvent::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // subscribeBy takes error, completion and next handlers in that order: an error shows the
        // device as unreachable, completion records success and refreshes the widget, and each
        // state event updates the displayed lock state.
        disposables.add(
            actionObservable.subscribeBy(
                { showUnavailable(id) },
                {
                    LockStateStore().saveActionResult(true)
                    updateWidget(id)
                },
                { event -> updateDeviceState(id, event.lockState, auth.deviceType) },
            ),
        )
    }

    private fun handleDoorAction(auth: Authorization, action: Byte, id: GlanceId) {
        // Same pipeline as the opener handler, but it uses the door service and passes only door
        // state events.
        val observable = doorService.executeAction(auth, action, true, false, false)
        val actionObservable = observable
            .doOnSubscribe { showConnecting(id) }
            .doOnDispose { stopSelf() }
            .filter(DoorStateFilter)
            .ofType(DoorStateEvent::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        disposables.add(
            actionObservable.subscribeBy(
                { showUnavailable(id) },
                {
                    LockStateStore().saveActionResult(true)
                    updateWidget(id)
                },
                { event -> updateDeviceState(id, event.lockState, auth.deviceType) },
            ),
        )
    }

    private fun handleKeyturnerAction(auth: Authorization, action: Byte, id: GlanceId) {
        // Same flow as the other handlers; doOnDispose sits after the filter here but still fires
        // when the subscription is disposed.
        val observable = keyturnerService.executeAction(auth, action, true, false, false)
        val actionObservable = observable
            .doOnSubscribe { showConnecting(id) }
            .filter(KeyturnerStateFilter)
            .ofType(KeyturnerStateEvent::class.java)
            .doOnDispose { stopSelf() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        disposables.add(
            actionObservable.subscribeBy(
                { showUnavailable(id) },
                {
                    LockStateStore().saveActionResult(true)
                    updateWidget(id)
                },
                { event -> updateDeviceState(id, event.lockState, auth.deviceType) },
            ),
        )
    }

    /**
     * Error path: shows the no-connection state and records the action result as failed.
     */
    private fun showUnavailable(glanceId: GlanceId) {
        showNoDeviceConnection(glanceId)
        LockStateStore().saveActionResult(false)
    }

    /**
     * Like the helpers below, this only launches a coroutine on scope and returns at once, so the
     * main-thread Rx callbacks never block. The update is dropped if the job has been cancelled.
     */
    private fun showConnecting(glanceId: GlanceId) {
        scope.launch(Dispatchers.IO) {
            widgetUpdater.showConnecting(glanceId)
        }
    }

    private fun showNoDeviceConnection(glanceId: GlanceId) {
        scope.launch(Dispatchers.IO) {
            widgetUpdater.showNoDeviceConnection(glanceId)
        }
    }

    /**
     * Forwards the lock state from the event and the device type from the authorization, so the
     * widget can render the state for that kind of device.
     */
    private fun updateDeviceState(glanceId: GlanceId, lockState: Int, deviceType: Int) {
        scope.launch(Dispatchers.IO) {
            widgetUpdater.updateDeviceState(glanceId, lockState, deviceType)
        }
    }

    private fun updateWidget(glanceId: GlanceId) {
        scope.launch(Dispatchers.IO) {
            widgetUpdater.update(glanceId)
        }
    }

    companion object
}
