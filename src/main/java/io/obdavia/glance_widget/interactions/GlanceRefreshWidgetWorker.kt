/*
 * Refreshes the Glance widget from WorkManager. enqueueUpdate schedules a one-time job that
 * carries a device id, and doWork reads the id back and asks the injected GlanceWidgetUpdater to
 * refresh either that device's widget or all widgets.
 */
package io.obdavia.glance_widget.interactions

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.Worker
import dagger.hilt.android.EntryPointAccessors
import io.obdavia.GlanceWidget
import io.obdavia.GlanceWidgetUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class GlanceRefreshWidgetWorker (
    private val appContext: Context,
    params: WorkerParameters
) : Worker(appContext, params) {
    companion object {
        private val TAG = GlanceRefreshWidgetWorker::class.java.simpleName

        /**
         * The default id 0 is stored as is, which makes doWork refresh every widget rather than
         * one device.
         */
        fun enqueueUpdate(context: Context, nukiId: Int = 0) {
            val manager = WorkManager.getInstance(context)
            val updateRequest = OneTimeWorkRequest.Builder(GlanceRefreshWidgetWorker::class.java)
                .addTag("updateWidget_$nukiId").setInputData(Data.Builder().putInt("nuki_id", nukiId).build())
                .build()
            // The unique name joins the class name and the id, so id 7 gives
            // "GlanceRefreshWidgetWorker7"; with KEEP, a second request for the same id is dropped
            // while one is still queued or running.
            manager.enqueueUniqueWork(TAG + nukiId, ExistingWorkPolicy.KEEP, updateRequest)
        }

    }
    val repositoryFactory: GlanceWidget.ActionEntryPoint
    val updater: GlanceWidgetUpdater
    init {
        // The updater is resolved from the application's Hilt graph when the worker is built, so
        // it is ready before doWork runs.
        repositoryFactory = EntryPointAccessors.fromApplication(appContext,
             GlanceWidget.ActionEntryPoint::class.java)
        updater = repositoryFactory.getActions()
    }
    private val job = Job()

    private val scope = CoroutineScope(Dispatchers.Default + job)

    override fun doWork ( ): Result {
        // The update runs to completion inside doWork, so success is reported only after the
        // widget has actually refreshed.
        runBlocking(Dispatchers.Default) {
            val nukiId = inputData.getInt("nuki_id",0)
            // Ids of zero or below, including a missing key that reads as 0, fall back to a full
            // refresh.
            if (nukiId > 0) {
                updater.updateForNukiId(nukiId)
            } else {
                updater.update()
            }
        }
        return Result.success()
    }
}
