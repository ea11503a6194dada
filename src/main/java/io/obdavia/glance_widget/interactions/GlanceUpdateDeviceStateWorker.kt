/*
 * Reads the live state of one device for a specific widget in the background, and updates that
 * widget when the read fails or no authorization exists. enqueueUpdate turns the GlanceId into an
 * int app widget id so it can travel in the work input, and createWork maps it back. createWork
 * binds the communication service, looks up the cached authorization for the device id, picks a
 * state read by authorization type, and unbinds when the chain ends. Widget changes run on the
 * worker's own coroutine scope through the injected GlanceWidgetUpdater.
 */
package io.obdavia.glance_widget.interactions

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import dagger.hilt.android.EntryPointAccessors
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.AuthRepository3
import io.obdavia.BoxService
import io.obdavia.DoorService
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidgetManager
import io.obdavia.GlanceWidget
import io.obdavia.GlanceWidgetUpdater
import io.obdavia.NukiDeviceApi
import io.obdavia.KeyturnerService
import io.obdavia.core.communication.CommunicationServiceEndpoint
import io.reactivex.Single
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class GlanceUpdateDeviceStateWorker(
    private val appContext: Context,
    params: WorkerParameters
) : RxWorker(appContext, params) {
    companion object {
        private val TAG = GlanceUpdateDeviceStateWorker::class.java.simpleName

        fun enqueueUpdate(context: Context, nukiId: Int, glanceId: GlanceId) {
            val widgetManager = GlanceAppWidgetManager(context)
            val widgetId = widgetManager.getAppWidgetId(glanceId)
            val manager = WorkManager.getInstance(context)
            val updateRequest = OneTimeWorkRequest.Builder(GlanceUpdateDeviceStateWorker::class.java)
                .addTag("${glanceId}").setInputData(Data.Builder().putInt("nuki_id", nukiId).putInt("glance_id", widgetId).build())
                .build()
            // Work is unique per device id with KEEP, so repeated requests for a device already
            // being read are ignored until that work finishes.
            manager.enqueueUniqueWork(TAG + nukiId, ExistingWorkPolicy.KEEP, updateRequest)
        }
    }
    private val job = Job()

    private val scope = CoroutineScope(Dispatchers.Default + job)

    /**
     * Hilt entry point that supplies the device services and the authorization repository used by
     * createWork.
     */
    interface AuthDependencies {
        val lockService: BoxService
        val openerService: NukiDeviceApi
        val doorService: DoorService
        val keyturnerService : KeyturnerService
        val communicationEndpoint: CommunicationServiceEndpoint
        val deviceManager: AuthRepository3
    }



    private val updater: GlanceWidgetUpdater
    private val dependencies = EntryPointAccessors.fromApplication(
        appContext,
        AuthDependencies::class.java
    )

    init {
        val repositoryFactory: GlanceWidget.ActionEntryPoint
        repositoryFactory = EntryPointAccessors.fromApplication(appContext,
            GlanceWidget.ActionEntryPoint::class.java)
        updater = repositoryFactory.getActions()
    }

    override fun createWork(): Single<Result> {

        // The service is bound before any read, and the matching unbind sits in doFinally, so it
        // runs on success, error or disposal.
        dependencies.communicationEndpoint.bindService()
        val authenticationService = dependencies.deviceManager
        val nukiId = inputData.getInt("nuki_id",0)
        val glanceId = inputData.getInt("glance_id", 0)
        val widgetManager = GlanceAppWidgetManager(appContext)
        val realGlanceId = widgetManager.getGlanceIdBy(glanceId)

        // An empty lookup skips the map and the error handler and reaches switchIfEmpty. An error
        // from the lookup or from the state read becomes showNoDeviceConnection. Each handled path
        // reports success, so a failed read does not make WorkManager retry.
        return authenticationService
            .getCachedItem(nukiId)
            .flatMapSingleElement {
                    this.fetchDeviceState(it)
                        .map {
                        Result.success()
                    } }
            .onErrorReturn {
                showNoDeviceConnection(realGlanceId)
                Result.success()
            }
            // no authorization stored for this device
            .switchIfEmpty(
                Single.fromCallable {
                    noSuchNukiDevice(realGlanceId)
                    Result.success()
                }
            )
            .doFinally {
                dependencies.communicationEndpoint.unbindService()
            }

    }

    /**
     * Refreshes the given widget without device data; it is launched on the worker's scope, so
     * createWork does not wait for it.
     */
    fun noSuchNukiDevice(glanceId: GlanceId) {
        scope.launch(Dispatchers.Default) {
            updater.update(glanceId)
        }
    }

    /**
     * Chooses the state read from the authorization's Authorization2 form: timed-base goes to
     * doorService, lock to openerService, plain to lockService, and any other type to
     * keyturnerService. Only completion matters to createWork, since the value is replaced by
     * success.
     */
    fun fetchDeviceState(auth: Authorization): Single<out Any>{

        val authType = Authorization2.create(auth)

        if (authType is Authorization2.TimedBaseAuthorization) {
            return dependencies.doorService.getDoorState(auth, true)
        }
        else if (authType is Authorization2.LockAuthorization) {
            return dependencies.openerService.readState(auth, true)
        } else if (authType is Authorization2.PlainAuthorization) {
            return dependencies.lockService.readState(auth)
        }
        return dependencies.keyturnerService.readKeyturnerState(auth, true)

    }

    /**
     * Launches the widget's no-connection display on the worker's scope without waiting for it to
     * finish.
     */
    @SuppressLint("RestrictedApi")
    fun showNoDeviceConnection(glanceId: GlanceId) {
        scope.launch(Dispatchers.Default) {
            updater.showNoDeviceConnection(glanceId)
        }
    }
}
