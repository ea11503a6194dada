/*
 * Foreground service that refreshes the home-screen widget for one device. Each start command
 * posts a notification and binds the communication endpoint. On a coroutine, it checks that a
 * widget exists for the id from the intent. If one does, it waits six seconds, picks one of three
 * RxJava state reads by authorization kind, and on success asks the widget updater to redraw that
 * id. Teardown goes through onDestroy, which is called directly when no widget or authorization is
 * found, on timeout, and when a state subscription is disposed; it cancels the shared coroutine
 * job and clears the Rx subscriptions.
 */
package io.obdavia.glance_widget.interactions

import io.reactivex.rxkotlin.subscribeBy
import android.app.Notification
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import io.reactivex.android.schedulers.AndroidSchedulers
import io.obdavia.AuthRepository2
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.BaseService
import io.obdavia.BoxService
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import io.obdavia.DoorService
import io.obdavia.GlanceWidgetUpdater
import kotlinx.coroutines.Job
import io.obdavia.KeyturnerService
import io.obdavia.NotificationHelper
import io.obdavia.NukiDeviceApi
import io.obdavia.ResourceIds14
import io.obdavia.ResourceIds3
import io.reactivex.schedulers.Schedulers
import io.obdavia.core.communication.CommunicationServiceEndpoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import java.util.concurrent.TimeUnit

class StateUpdateService : BaseService() {

    companion object {
        /**
         * Intent extra key for the device id; when the extra is absent, onStartCommand uses -1.
         */
        private const val NUKI_ID_EXTRA = "nuki_id"
    }

    private val logger: Logger = TaggedLogger.getLogger(StateUpdateService::class.java, "ui")

    /**
     * Parent of scope; cancelling it in onDestroy stops the widget check, any pending delayed
     * update and any widget redraw launched from an Rx callback.
     */
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Default + job)
    /**
     * Id of the device whose widget is refreshed; overwritten from the intent on each start
     * command.
     */
    private var nukiId: Int = 1
    /**
     * Holds the pending delayed update so a newer start command can cancel it: with starts at 0 s
     * and 2 s, only the second survives, and it requests state at about 8 s.
     */
    private var updateJob: Job? = null

    /**
     * Owns the state-read subscriptions; disposing it in onDestroy ends any read still in flight.
     */
    private val disposables = CompositeDisposable()

    /**
     * None of the lateinit dependencies are assigned in this class; each must be set before
     * onStartCommand runs, or its first access throws UninitializedPropertyAccessException.
     */
    lateinit var authRepo: AuthRepository2
    lateinit var widgetUpdater: GlanceWidgetUpdater
    lateinit var serviceEndpoint: CommunicationServiceEndpoint

    lateinit var keyturnerService: KeyturnerService
    lateinit var lockSettings: BoxService
    lateinit var openerService: NukiDeviceApi
    lateinit var doorService: DoorService

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        super.onDestroy()
        // Only release the endpoint while the app itself is not in the foreground
        if (ProcessLifecycleOwner.get().lifecycle.currentState != Lifecycle.State.RESUMED) {
            serviceEndpoint.unbindService()
        }
        disposables.dispose()
        // Cancels every coroutine in scope, including updateJob.
        job.cancel()
        stopSelf()
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int {
        NotificationHelper(this).createWidgetChannel()
        val notification = Notification.Builder(this, "widget")
            .setContentTitle(getString(ResourceIds14.widget_state_update_title))
            .setContentText(getString(ResourceIds14.widget_state_update_text))
            .setSmallIcon(ResourceIds3.ic_widget_notification)
            .build()

        // On API 34 and later the service declares the short-service type, so the system enforces
        // a time limit and calls onTimeout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(nukiId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SHORT_SERVICE)
        } else {
            startForeground(nukiId, notification)
        }

        nukiId = intent?.getIntExtra(NUKI_ID_EXTRA, -1) ?: -1

        scope.launch {
            val hasWidget = widgetUpdater.hasWidgetForNukiId(nukiId)

            // With nothing to refresh, the service tears itself down instead of waiting.
            if (!hasWidget) {
                logger.debug("No widget for given nukiId found")
                onDestroy()
                return@launch
            }

            updateJob?.cancel()
            updateJob = scope.launch {
                val auth = authRepo.getAuthorization(nukiId)

                if (auth == null) {
                    onDestroy()
                    return@launch
                }

                delay(TimeUnit.SECONDS.toMillis(6))
                // Uses the id stored in the authorization rather than the field, so a later start
                // command that changes nukiId cannot redirect this request.
                performStateRequest(auth.nukiId)
            }


        }

        // Bound on every start command, even when the widget check later ends the service;
        // onDestroy unbinds only if the app is not resumed.
        serviceEndpoint.bindService()

        return START_NOT_STICKY
    }

    /**
     * Called by the system when a short foreground service uses up its time; teardown is the same
     * as an explicit stop.
     */
    override fun onTimeout(startId: Int) {
        super.onTimeout(startId)
        onDestroy()
    }

    /**
     * Reads door state on the io scheduler and delivers the result on the main thread. An error is
     * only logged, while success launches a widget redraw on scope. doOnDispose routes disposal of
     * the subscription into onDestroy.
     */
    private fun performDoorStateRequest(authorization: Authorization) {
        val observer =
            doorService
                .getDoorState(authorization, true)
                .doOnDispose { onDestroy() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        disposables.add(
            observer.subscribeBy(
                { logger.error("Failed to get door state", it) },
                { scope.launch { widgetUpdater.updateForNukiId(authorization.nukiId) } },
            ),
        )
    }

    /**
     * Same pipeline as the door read, using the opener service's readState.
     */
    private fun performOpenerStateRequest(authorization: Authorization) {
        val observer =
            openerService
                .readState(authorization, true)
                .doOnDispose { onDestroy() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        disposables.add(
            observer.subscribeBy(
                { logger.error("Failed to get opener state", it) },
                { scope.launch { widgetUpdater.updateForNukiId(authorization.nukiId) } },
            ),
        )
    }

    /**
     * Same pipeline as the door read, using the keyturner state read.
     */
    private fun performSmartLockLockStateRequest(authorization: Authorization) {
        val observer =
            keyturnerService
                .readKeyturnerState(authorization, true)
                .doOnDispose { onDestroy() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        disposables.add(
            observer.subscribeBy(
                { logger.error("Failed to get smartlock state", it) },
                { scope.launch { widgetUpdater.updateForNukiId(authorization.nukiId) } },
            ),
        )
    }

    /**
     * Fetches the authorization again and returns without tearing down if it is gone.
     * Authorization2.create decides the branch: LockAuthorization goes to the opener read,
     * TimedBaseAuthorization to the door read, and any other result to the smart lock read.
     */
    private suspend fun performStateRequest(nukiId: Int) {
        val auth = authRepo.getAuthorization(nukiId) ?: return
        val authorization = Authorization2.create(auth)

        if (authorization is Authorization2.LockAuthorization) {
            performOpenerStateRequest(auth)
            return
        }

        if (authorization is Authorization2.TimedBaseAuthorization) {
            performDoorStateRequest(auth)
            return
        }

        performSmartLockLockStateRequest(auth)
    }
}
