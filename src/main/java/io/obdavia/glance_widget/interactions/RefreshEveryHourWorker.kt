/*
 * Worker that logs a message and triggers a refresh of all widgets through the GlanceWidgetUpdater
 * taken from the Hilt entry point.
 */
package io.obdavia.glance_widget.interactions

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.Worker
import dagger.hilt.android.EntryPointAccessors
import io.obdavia.GlanceWidget
import io.obdavia.GlanceWidgetUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.apache.log4j.Logger

class RefreshEveryHourWorker(
    private val appContext: Context,
    params: WorkerParameters
) : Worker(appContext, params) {
private val job = Job()

    private val scope = CoroutineScope(Dispatchers.Default + job)

    private val logger: Logger
    init {
        logger = Logger.getLogger(RefreshEveryHourWorker::class.java)
    }

    private val updater: GlanceWidgetUpdater

    init {
        val repositoryFactory: GlanceWidget.ActionEntryPoint

        // The updater is resolved at construction from the application graph, as in the other
        // widget workers.
        repositoryFactory = EntryPointAccessors.fromApplication(
            appContext,
            GlanceWidget.ActionEntryPoint::class.java)

        updater = repositoryFactory.getActions()

    }

    override fun doWork ( ): Result {
        logger.info("refreshing widget last update ")
        // The refresh is launched on the worker's own scope, and doWork returns success at once
        // without waiting for update to complete.
        scope.launch(Dispatchers.Default) {
            updater.update()
        }
        return Result.success()
    }

}
