package io.obdavia.fencing_v2.actions

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import io.obdavia.AuthorizationStore
import io.obdavia.Authorization
import io.obdavia.FenceManager2
import org.apache.log4j.Logger

class RefreshFencesWorker(val context: Context, params: WorkerParameters) : Worker(context, params) {

    private val logger: Logger = Logger.getLogger(RefreshFencesWorker::class.java)

    /**
     * Any admin authorization not in state 3, or in a state other than 0, 1 or 3, makes the whole run
     * retry; fences refresh only after every admin authorization passes.
     */
    override fun doWork(): Result {
        if (logger.isInfoEnabled) {
            logger.info("trying to refresh fences")
        }

        val auths: List<Authorization> = AuthorizationStore.getAll(false)

        for (auth: Authorization in auths) {

            // Runs before the state checks; a non-admin authorization needs no fences and is
            // not judged on its state.
            resetUnusedFenceState(auth)
            if (!auth.isAdmin) {
                continue
            }

            if (!isAway(auth)) {
                logger.warn("Device ${auth.nukiId} not in away state - delaying fence recreation")
                return Result.retry()
            } else if (isValidating(auth)) {
                logger.warn("Validation running for device ${auth.nukiId} - cancelling refresh fences task")
                return Result.retry()
            }
        }

        FenceManager2.refreshFences(context, true)

        return Result.success()
    }

    private fun isValidating(auth: Authorization): Boolean {
        // States 0, 1 and 3 are not counted as validating; every other value is.
        return auth.geofenceState != 1 && auth.geofenceState != 3 && auth.geofenceState != 0
    }

    private fun isAway(auth: Authorization): Boolean {
        return auth.geofenceState == 3
    }

    private fun resetUnusedFenceState(auth: Authorization) {

        // reset fence state in case it is obsolete
        if (!auth.isAdmin && auth.geofenceState != 0) {
            logger.warn("Nuki ${auth.nukiId} not requiring fences but fence state is ${auth.geofenceState} - resetting to inactive")
            auth.setGeofenceState(0)
            AuthorizationStore.save(auth)
        }
    }
}
