/*
 * Builds a diagnostic report for one device and hands it to the UI as a share intent. startExport
 * picks a data collector from the stored authorization's type and gathers status, activity log,
 * configuration and internal reports in that order. It writes them as JSON into a cache
 * subdirectory, zips that file with two log files from filesDir, then emits an ACTION_SEND intent
 * on shareFlow and true on finishFlow. A missing collector or a CollectionException sets an
 * ErrorState whose dialog callbacks also signal finish. Starting a new export or clearing the view
 * model cancels the previous export job.
 */
package io.obdavia.data_report.ui

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import androidx.core.content.FileProvider
import io.obdavia.AuthorizationStore
import io.obdavia.Authorization2
import io.obdavia.Authorization2.LockAuthorization
import io.obdavia.Authorization2.ModernAuthorization
import io.obdavia.Authorization2.TimedBaseAuthorization
import io.obdavia.BaseDataCollector
import io.obdavia.BaseDataCollector.CollectionException
import io.obdavia.BaseViewModel
import io.obdavia.BdFormat
import io.obdavia.ErrorDialogData
import io.obdavia.GsonFactory
import io.obdavia.KeyturnerService
import io.obdavia.DoorService
import io.obdavia.NukiDeviceApi
import io.obdavia.OpenerDataCollector
import io.obdavia.Preferences
import io.obdavia.DeviceDataReport
import io.obdavia.ResourceIds
import io.obdavia.SmartDoorDataCollector
import io.obdavia.SmartLockDataCollector
import io.obdavia.getBdHex
import io.obdavia.getModelName
import androidx.lifecycle.viewModelScope
import io.obdavia.data_report.model.DateTypeAdapter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Date
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class DataReportViewModel(
    val keyturnerService: KeyturnerService,
    val openerService: NukiDeviceApi,
    val doorService: DoorService,
    val ioDispatcher: CoroutineDispatcher
) : BaseViewModel() {

    private val logger: Logger = TaggedLogger.getLogger(DataReportViewModel::class.java, "ui")
    /**
     * Holds the running export so a new startExport call or onCleared can cancel it; it is null
     * until the first export starts.
     */
    private var exportJob: Job? = null

    /**
     * IdleState is the initial value of uiState, and ErrorState carries the dialog data shown on
     * failure.
     */
    sealed class UiState
    object IdleState : UiState()
    data class InProgress(val progress: Float) : UiState()
    class ErrorState(val errorDialogData: ErrorDialogData) : UiState()

    private val mutableUiState = MutableStateFlow<UiState>(IdleState)
    val uiState = mutableUiState.asStateFlow()

    /**
     * These shared flows have no replay, so a value emitted while nothing is collecting is lost;
     * the UI must collect them before an export finishes.
     */
    private val finishChannel = MutableSharedFlow<Boolean>()
    val finishFlow = finishChannel.asSharedFlow()
    private val shareChannel = MutableSharedFlow<Intent>()
    val shareFlow = shareChannel.asSharedFlow()

    /**
     * DateTypeAdapter is registered for Date, so the report's creation timestamp is serialized by
     * that adapter rather than Gson's default.
     */
    private val gson = GsonFactory()
        .registerTypeAdapter(Date::class.java, DateTypeAdapter())
        .applyOptions()
        .create()

    /**
     * A single instance is reused by every ErrorState; its first and third callbacks end the
     * screen through signalFinish, and the second does nothing.
     */
    private val errorDialog = ErrorDialogData(
        null,
        ResourceIds.report_create_error,
        null,
        ResourceIds.ok,
        null,
        {
            signalFinish()
        },
        {},
        {
            signalFinish()
        }
    )

    private fun signalFinish() {
        // Launched in viewModelScope rather than in the export job, so the non-suspending dialog
        // callbacks can use it and cancelling exportJob does not cancel the emission.
        viewModelScope.launch {
            finishChannel.emit(true)
        }
    }

    /**
     * Runs on ioDispatcher and overwrites any earlier file of the same name. mkdir creates only
     * one level, and its result is ignored; a failure there shows up as the write failure. An
     * IOException becomes a CollectionException so startExport shows the error dialog.
     */
    private suspend fun createDeviceDataFile(context: Context, reportData: DeviceDataReport, fileName: String): File {
        return withContext(ioDispatcher) {
            val jsonRep = gson.toJson(reportData)
            val cachePath = File(context.cacheDir, context.getString(ResourceIds.report_cache_dir_name))
            if (!cachePath.exists()) {
                cachePath.mkdir()
            }

            val file = File(cachePath, fileName)
            try {
                file.writeText(jsonRep)
            } catch (e: IOException) {
                throw CollectionException("Failed to write report file")
            }
            file
        }
    }

    private fun buildShareIntent(context: Context, fileToShare: File): Intent {
        // The authority must match a FileProvider declared by the app whose paths cover the report
        // cache directory.
        val fileUri = FileProvider.getUriForFile(context, "io.obdavia.provider", fileToShare)
        return Intent(Intent.ACTION_SEND).apply {
            type = "application/octet-stream"
            putExtra(Intent.EXTRA_STREAM, fileUri)
            // The read grant lets the receiving app open the content URI without storage
            // permissions of its own.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }

    /**
     * Any exception, including a write error on the output, is turned into a false result instead
     * of being thrown. Each entry is named by the file's name alone and copied through a 1024-byte
     * buffer.
     */
    private suspend fun createZipFile(filesToZip: List<File>, outputZipFile: File): Boolean {
        return withContext(ioDispatcher) {
            try {
                ZipOutputStream(outputZipFile.outputStream()).use { zipOutputStream ->
                    filesToZip.forEach { fileToZip ->
                        // Files that were never written are left out of the archive
                        if (!fileToZip.exists()) {
                            return@forEach
                        }

                        zipOutputStream.putNextEntry(ZipEntry(fileToZip.name))
                        FileInputStream(fileToZip).use { fileInputStream ->
                            BufferedInputStream(fileInputStream).use { bufferedInputStream ->
                                bufferedInputStream.copyTo(zipOutputStream, 1024)
                            }
                        }
                        zipOutputStream.closeEntry()
                    }
                }

                true
            } catch (e: Exception) {
                false
            }
        }
    }

    /**
     * Returns null when no authorization is stored for the id or when its type is none of the
     * three handled below. Each collector gets the service that matches its type, for example
     * ModernAuthorization yields a SmartLockDataCollector built on keyturnerService.
     */
    private suspend fun getDataCollector(nukiId: Int, securityPin: Int, resources: Resources, preferences: Preferences): BaseDataCollector? {
        return withContext(ioDispatcher) {
            val authorization = AuthorizationStore.getById(nukiId) ?: return@withContext null
            // Only the type of the wrapped value picks the branch; the collectors receive the raw
            // stored authorization.
            when (Authorization2.create(authorization)) {
                is ModernAuthorization -> SmartLockDataCollector(keyturnerService, ioDispatcher, authorization, securityPin, resources, preferences)
                is LockAuthorization -> OpenerDataCollector(openerService, ioDispatcher, authorization, securityPin, resources, preferences)
                is TimedBaseAuthorization -> SmartDoorDataCollector(doorService, ioDispatcher, authorization, securityPin, resources, preferences)
                else -> null
            }
        }
    }

    fun startExport(nukiId: Int, securityPin: Int, context: Context, preferences: Preferences) {
        exportJob?.cancel()
        exportJob = viewModelScope.launch {
            try {
                val resources = context.resources
                val dataCollector = getDataCollector(nukiId, securityPin, resources, preferences)
                    ?: run {
                        mutableUiState.emit(ErrorState(errorDialog))
                        return@launch
                    }

                // The four calls run one after another; a CollectionException from any of them
                // stops the export before anything is written.
                val status = dataCollector.getStatus().also {
                    logger.debug("status done")
                }
                val activityLog = dataCollector.getActivityLog().also {
                    logger.debug("activity log done")
                }
                val configuration = dataCollector.getConfiguration().also {
                    logger.debug("configuration done")
                }
                val internalReports = dataCollector.getInternalReports().also {
                    logger.debug("internal reports done")
                }

                val now = Date()
                val reportData = DeviceDataReport(now, activityLog, internalReports, configuration, status)
                val reportDataFile = context.getString(ResourceIds.report_report_json_file_name, getModelName(nukiId))
                val deviceDataFile = createDeviceDataFile(context, reportData, reportDataFile)
                // The two log files are keyed by the device hex in bdAsciiHq format; those not
                // present are skipped when zipping, so the archive may hold only the JSON report.
                val reportFiles = listOf(
                    File(context.filesDir, context.getString(ResourceIds.linx_interactive_logs_file_name, getBdHex(nukiId, BdFormat.bdAsciiHq))),
                    File(context.filesDir, context.getString(ResourceIds.linx_autodetect_result_file_name, getBdHex(nukiId, BdFormat.bdAsciiHq))),
                    deviceDataFile
                )
                // The archive goes into the same cache subdirectory as the JSON report, which
                // createDeviceDataFile has already created.
                val shareFile = File(
                    File(context.cacheDir, context.getString(ResourceIds.report_cache_dir_name)),
                    context.getString(ResourceIds.report_share_file_name, getBdHex(nukiId, BdFormat.bdAsciiHq))
                )

                val success = createZipFile(reportFiles, shareFile)
                if (!success) {
                    throw CollectionException("Failed to create zip file")
                }

                val shareIntent = buildShareIntent(context, shareFile)
                // The share intent is emitted before finish is signalled, so a collector can start
                // sharing before the screen closes.
                shareChannel.emit(shareIntent)
                signalFinish()
            } catch (e: CancellationException) {
                logger.warn("report creation cancelled")
                throw e
            } catch (e: CollectionException) {
                logger.error(e.toString())
                mutableUiState.emit(ErrorState(errorDialog))
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops an export that is still running when the view model is destroyed.
        exportJob?.cancel()
    }

    companion object
}
