/*
 * Runs firmware update steps for a device as a bound service, on a background coroutine scope.
 * Clients bind, get the instance through FirmwareUpdateBinder, and call the start or restart
 * methods. Each of these launches one repository call on scope and keeps its Job in jobs until it
 * completes; three of the five also record the device id in lastNukiId. stopAllOperations cancels
 * the device's operations and every job, then builds a fresh job and scope so that later calls can
 * still launch. repository and generalDeviceService are lateinit and must be assigned before any
 * method uses them.
 */
package io.obdavia.firmware

import android.content.Intent
import android.os.Binder
import android.os.IBinder
import io.obdavia.DeviceService
import kotlinx.coroutines.SupervisorJob
import io.obdavia.FirmwareBaseService
import io.obdavia.FirmwareUpdateRepository
import io.obdavia.data.Firmware
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.apache.log4j.Logger
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

class FirmwareUpdateService : FirmwareBaseService() {

    /**
     * With a SupervisorJob, one failing child does not cancel its siblings or the scope.
     */
    private var job = SupervisorJob()
    /**
     * stopAllOperations replaces this scope, so any holder of the old reference keeps a cancelled
     * scope.
     */
    var scope = CoroutineScope(job + Dispatchers.IO)
        private set
    private val logger = Logger.getLogger(FirmwareUpdateService::class.java)

    internal lateinit var repository: FirmwareUpdateRepository
    lateinit var generalDeviceService: DeviceService

    private var lastNukiId : Int? = null

    private val binder = FirmwareUpdateBinder()
    /**
     * The set is concurrent because completion handlers remove jobs on whatever thread each job
     * finishes on, while other calls add to it.
     */
    private val jobs: MutableSet<Job> = Collections.newSetFromMap(ConcurrentHashMap<Job, Boolean>())

    override fun onBind(intent: Intent?) : IBinder {
        return binder
    }

    fun stopAllOperations(nukiId: Int) {
        logger.info("Stopping all firmware update operations")
        generalDeviceService.cancelAllOperations(nukiId)
        jobs.forEach { it.cancel() }
        jobs.clear()
        // Cancelling the parent also stops any child that was not tracked. A fresh job and scope
        // are needed because coroutines launched in a cancelled scope start out already cancelled.
        job.cancel()
        job = SupervisorJob()
        scope = CoroutineScope(job + Dispatchers.IO)
    }

    fun startFullFirmwareUpdate(nukiId: Int, userId: Int, firmware: Firmware? = null, isActivity: Boolean, force: Boolean = false) {

        lastNukiId = nukiId

        val job = scope.launch {
            // busy is set inside the coroutine, so it takes effect when the job starts on an IO
            // thread, not when this method is called.
            repository.busy = isActivity
            repository.checkForFirmwareUpdate(nukiId = nukiId, securityPin = userId, firmware = firmware, forceCalibration = force)
        }

        jobs.add(job)

        // The handler fires on success, failure or cancellation, so jobs holds only jobs that are
        // still running.
        job.invokeOnCompletion {
            jobs.remove(job)
        }

    }

    /**
     * Unlike the other entry points, both restart methods leave lastNukiId unchanged.
     */
    fun restartFirmwareTransfer(nukiId: Int, force: Boolean) {
        val job = scope.launch {
            repository.transferFirmware(nukiId, true, force)
        }

        jobs.add(job)

        job.invokeOnCompletion {
            jobs.remove(job)
        }

    }

    fun restartFirmwareInstall(nukiId: Int, force: Boolean) {

        val job = scope.launch {
            repository.installFirmware(nukiId, force)
        }

        jobs.add(job)

        job.invokeOnCompletion {
            jobs.remove(job)
        }
    }

    fun installFirmwareUpdateOnly(nukiId: Int, userId: Int, firmware: Firmware, force: Boolean) {

        lastNukiId = nukiId

        val job = scope.launch {
            repository.startUpdate(nukiId = nukiId, securityPin = userId, firmware = firmware, forceCalibration = force)
        }

        jobs.add(job)

        job.invokeOnCompletion {
            jobs.remove(job)
        }
    }

    fun checkForFirmwareUpdateOnly(nukiId: Int, userId: Int, isActivity: Boolean) {

        lastNukiId = nukiId

        val job = scope.launch {
            repository.busy = isActivity
            repository.checkForFirmwareUpdateForced(nukiId = nukiId, securityPin = userId)
        }

        jobs.add(job)

        job.invokeOnCompletion {
            jobs.remove(job)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        logger.info("firmware update service onDestroy called")

        job.cancel()
        jobs.clear()

        // lastNukiId stays null until one of the full, install-only or check-only methods has run;
        // in that case no device operations are cancelled here.
        if (lastNukiId != null) {
            logger.info("cancelling all operations for $lastNukiId")
            generalDeviceService.cancelAllOperations(lastNukiId!!)
        }
    }

    /**
     * The class is inner so that getService can return the enclosing service to in-process
     * clients.
     */
    inner class FirmwareUpdateBinder : Binder() {
        fun getService(): FirmwareUpdateService {
            return this@FirmwareUpdateService
        }
    }

}
