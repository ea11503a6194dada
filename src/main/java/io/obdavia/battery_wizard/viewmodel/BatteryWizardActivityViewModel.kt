/*
 * A view model for a battery wizard. It loads a device's stored authorization, fetches daily
 * statistics and then internal log entries from the keyturner, and gathers them in a
 * BatteryWizardStats object that becomes a JSON report. initForDevice must run first, because
 * fetchDailyStatistics needs wizardData.auth. A successful statistics fetch with enough entries
 * chains into fetchInternalLogs, whose completion posts Success. Progress and errors reach the UI
 * through stateLiveData, and every subscription sits in one CompositeDisposable that is cleared in
 * onCleared.
 */
package io.obdavia.battery_wizard.viewmodel

import io.obdavia.PinHelper
import androidx.lifecycle.LiveData

import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.AuthorizationStore
import io.obdavia.AppContext
import io.obdavia.BaseViewModel
import io.obdavia.BatteryWizardStats
import io.obdavia.DeviceService
import io.reactivex.schedulers.Schedulers
import io.obdavia.GsonFactory
import io.obdavia.KeyturnerService
import io.obdavia.MutableLiveData2
import io.reactivex.Completable
import io.obdavia.ResourceIds9
import io.reactivex.rxkotlin.subscribeBy
import io.obdavia.battery_wizard.model.BatteryWizardReport
import io.obdavia.core.communication.event.keyturner.DailyStatisticsEvent
import io.obdavia.core.communication.event.keyturner.InternalLogEntryReceivedEvent
import io.obdavia.core.communication.result.BatteryReportInternalLogEntry
import io.obdavia.core.communication.result.InternalLogEntry
import io.reactivex.rxkotlin.concatAll
import io.reactivex.android.schedulers.AndroidSchedulers
import io.obdavia.service.adapter.exceptions.BadPinResultException
import io.reactivex.disposables.CompositeDisposable

import java.io.File
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class BatteryWizardActivityViewModel(
    private val keyturnerService: KeyturnerService,
    private val generalDeviceService: DeviceService
) : BaseViewModel() {
    companion object {
        /**
         * Shared formatter for the report's generation timestamp, giving year-month-day
         * hour:minute:second with US locale digits.
         */
        val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    }
    /**
     * Readable from outside but set only by initForDevice; 0 means no device is chosen, which
     * getTitleResId and getScreenTextResId check first.
     */
    var nukiId = 0
        private set
    /**
     * PIN sent with every statistics and internal log request; fetchDailyStatistics reloads it
     * from the authorization, and saveAdminPin or applyPinToDevice overwrite it.
     */
    private var doorAdminPin = 0
    private val logger: Logger = TaggedLogger.getLogger(BatteryWizardActivityViewModel::class.java, "ui");
    /**
     * Replaced on each initForDevice, and wizardDataLiveData only sees the new instance once
     * initForDevice posts it.
     */
    private var wizardData = BatteryWizardStats()
    private val disposables = CompositeDisposable()
    private val wizardDataLiveData = MutableLiveData2(wizardData)
    private val pinFailedLiveData = MutableLiveData2(false)
    private val busyLiveData = MutableLiveData2(false)
    private val generatedAtLiveData = MutableLiveData2<String>()
    /**
     * Starts true; resetFinished sets it to false, and nothing in this class sets it back to true.
     */
    private val finishedLiveData = MutableLiveData2(true)
    private val stateLiveData = MutableLiveData2<UiState>(UiState.Idle)

    fun getStateLiveData(): LiveData<UiState> {
        return stateLiveData
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    fun showNotEnoughData() {
        stateLiveData.postValue(UiState.ErrorNotEnoughData)
    }

    fun fetchDailyStatistics() {
        val auth = wizardData.auth
        if (auth == null) {
            stateLiveData.postValue(UiState.ErrorGeneral)
            return
        }
        // Cleared before the request so that statistics from an earlier attempt are not mixed into
        // the new count.
        wizardData.clearData()
        doorAdminPin = auth.pinCode
        // The request runs on a new thread, results are handled on the main thread, and Loading is
        // posted as soon as it is subscribed.
        val request = keyturnerService.requestDailyStatistics(auth, doorAdminPin)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                stateLiveData.postValue(UiState.Loading)
            }
        // The lambdas are passed positionally as onError, onComplete and onNext.
        val disposable = request.subscribeBy({ e ->
                if (e is BadPinResultException) {
                    logger.error("Bad Pin error while fetching daily statistics: ${e}")
                    // Passes the PIN length required by this authorization so the UI can ask for a
                    // PIN of the right size.
                    stateLiveData.postValue(UiState.ErrorBadPin(PinHelper.pinLength(auth)))
                } else {
                    stateLiveData.postValue(UiState.ErrorGeneral)
                }
            }, {
                // Only entries kept by the onNext filter are counted. For example, 3 kept entries
                // give ErrorNotEnoughData, while 4 start the internal log fetch.
                if (wizardData.statisticsCount < 4) {
                    logger.warn("Not enough daily report entries found on device, showing error screen")
                    stateLiveData.postValue(UiState.ErrorNotEnoughData)

                } else {
                    fetchInternalLogs(auth)
                }
            }, {
                it as DailyStatisticsEvent
                // Parsing with a ParsePosition returns null on a bad label instead of throwing,
                // and a null date fails the check below, so the entry is dropped. A label for
                // today parses to local midnight, which is before now, so it is counted; a future
                // label is skipped.
                val labelDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(it.label, ParsePosition(0))
                val today = Date()
                if (labelDate?.before(today) == true) {
                    wizardData.addDailyStatistics(it)
                }
            })
        disposables.add(disposable)
    }

    fun buildReport(appVersion: String): BatteryWizardReport? {
        // The timestamp is set with setValue even when no report exists, so this must be called on
        // the main thread.
        generatedAtLiveData.value = DATE_FORMAT.format(Date())
        // Returns null without a report; otherwise it fills in and returns the same report object
        // that wizardData holds.
        val report = wizardData.report ?: return null
        report.report_version = 1.toByte()
        report.generated = generatedAtLiveData.value ?: ""
        report.app_version = appVersion
        val device = report.device
        device?.let {
            it.type = wizardData.batteryModel ?: ""
            // Written as uppercase hex, so 255 becomes "FF", the same form used in the saved file
            // name.
            it.nuki_id = Integer.toHexString(nukiId).uppercase(Locale.getDefault())
            it.fw = wizardData.appVersion ?: ""
        }
        val result = report.report_result
        result?.let {
            it.battery_type_user_selected = wizardData.batteryType
            it.automatic_battery_type_detection_before = wizardData.measurementsEnabled
            it.battery_type_before = wizardData.serialNumber
            it.automatic_battery_type_detection_after = wizardData.wizardRunning
            it.battery_type_after = wizardData.manufacturer
            it.avg_lock_actions = wizardData.averageVoltage
            it.avg_latch_pulls = wizardData.averageCurrent
            it.avg_door_sensor_changes = wizardData.averageTemperature
            it.stiff_door = wizardData.hasIssues
            it.avg_ble_cmds = wizardData.averageDuration
        }
        return report
    }

    fun getWizardDataLiveData(): LiveData<BatteryWizardStats> {
        return wizardDataLiveData
    }

    fun getBusyLiveData(): LiveData<Boolean> {
        return busyLiveData
    }

    fun getGeneratedAtLiveData(): LiveData<String> {
        return generatedAtLiveData
    }

    /**
     * Builds ten chunked requests and runs them one after another; any failure posts ErrorGeneral.
     */
    fun fetchInternalLogs(authorization: Authorization) {
        val requests = mutableListOf<Completable>()
        var index = 0
        // Request the first 100 internal log entries in chunks of at most 10
        while (index < 100) {
            // With a limit of 100, index takes the values 0, 10, …, 90 and each count is 10; minOf
            // only shortens a final chunk when the total is not a multiple of 10.
            val count = minOf(10, 100 - index)
            // Copied because index has already moved on by the time the lazy doOnSubscribe logs.
            val startIndex = index
            val request = keyturnerService.requestInternalLogs(
                authorization,
                index,
                count.toShort(),
                1.toByte(),
                false,
                doorAdminPin,
                true
            )
                .doOnSubscribe {
                    logger.info("fetching $count internal logs from index $startIndex")
                }
                .doOnNext {
                    // Only battery report entries are added to wizardData; other entry types are
                    // only logged.
                    if (it is InternalLogEntryReceivedEvent && it.internalLogEntry is BatteryReportInternalLogEntry) {
                        logger.info("Got internal log entry - battery report")
                        wizardData.addInternalLogEntry(it.internalLogEntry as BatteryReportInternalLogEntry)
                    } else if (it is InternalLogEntryReceivedEvent) {
                        logger.info("Got internal log entry - type ${(it.internalLogEntry as? InternalLogEntry)?.getType()}")
                    }
                }
                .doOnError {
                    logger.error("Error while fetching internal log: $it")
                }
                .ignoreElements()

            index += count
            requests.add(request)
        }
        // concatAll subscribes to each request only after the previous one completes, and the
        // first error stops the remaining chunks.
        val merged = requests.concatAll()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
        val disposable = merged.subscribeBy({
                stateLiveData.postValue(UiState.ErrorGeneral)
                logger.error("Error while fetching internal log entries: $it")
            }, {
                stateLiveData.postValue(UiState.Success)
            })
        disposables.add(disposable)
    }

    fun saveReportToFile(report: BatteryWizardReport) {
        // One file per device, named by the hex id, so a later save for the same device replaces
        // the earlier content.
        val file = File(AppContext.get().filesDir, "battery-wizard-${Integer.toHexString(nukiId).uppercase(Locale.getDefault())}.json")
        // createNewFile returns false when the file already exists, and outputStream then
        // truncates it before writing.
        file.createNewFile()
        if (file.exists()) {
            file.outputStream().use {
                it.write(toJson2(report).toByteArray(Charsets.UTF_8))
            }
        }
    }

    /**
     * Unlike applyPinToDevice, this also sends the PIN to the device service. The outcome is only
     * logged and no UI state is posted.
     */
    fun saveAdminPin(pin:Int) {
        doorAdminPin = pin
        wizardData.auth?.let { auth ->
            val request = generalDeviceService.setPinCode(auth.nukiId, pin)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
            val disposable = request.subscribeBy({ e ->
                    logger.error("failed saving door admin pin", e)
                }, {
                    if (logger.isDebugEnabled) {
                        logger.debug("successfully saved changed admin pin")
                    }
                })
            disposables.add(disposable)
        }
    }

    fun getPinFailedLiveData(): LiveData<Boolean> {
        return pinFailedLiveData
    }

    fun setPinFailed(pinFailed: Boolean) {
        pinFailedLiveData.value = pinFailed
    }

    /**
     * If no authorization is stored for the id, wizardData stays without auth and is not posted,
     * so a later fetchDailyStatistics posts ErrorGeneral.
     */
    fun initForDevice(nukiId: Int) {
        stateLiveData.postValue(UiState.Idle)
        this.nukiId = nukiId
        wizardData = BatteryWizardStats()
        AuthorizationStore.getById(this.nukiId)?.let { auth ->
            wizardData.setAuthorization(auth)
            wizardData.batteryModel = getAuthorizationType(auth)
            wizardDataLiveData.postValue(wizardData)
        }
    }

    /**
     * Returns a short code for the authorization subtype. The first matching branch wins, and an
     * unmatched subtype gives an empty string.
     */
    fun getAuthorizationType(authorization: Authorization): String {
        return when (val auth = Authorization2.factory.create(authorization)) {
            is Authorization2.LockAuthorization -> "OP"
            is Authorization2.TimedBaseAuthorization -> "SD"
            is Authorization2.ModernAuthorization -> "SL"
            else -> ""
        }
    }

    fun getTitleResId(): Int {
        return if (nukiId == 0)
            ResourceIds9.Y3
        else if (isNotPaired(nukiId))
            ResourceIds9.Zn
        else
            ResourceIds9.A7
    }

    /**
     * Returns true for every authorization that is not a DoorSensorBaseAuthorization.
     */
    fun isNotPaired(nukiId: Int): Boolean {
        val auth = Authorization2.factory.create(nukiId)
        return auth !is Authorization2.DoorSensorBaseAuthorization
    }

    fun getFinishedLiveData(): LiveData<Boolean> {
        return finishedLiveData
    }

    fun resetFinished() {
        finishedLiveData.value = false
    }

    /**
     * Keeps only stored authorizations that are ModernAuthorization and also require a PIN.
     */
    fun getUpdatableAuthorizations(): List<Authorization> {
        return AuthorizationStore.getAll(false).filter {
            val auth = Authorization2.factory.create(it)
            auth is Authorization2.ModernAuthorization && it.isPinRequired
        }
    }

    /**
     * Changes only the in-memory authorization and the local PIN, marking the PIN as changed;
     * nothing is sent to the device here.
     */
    fun applyPinToDevice(pin: Int) {
        doorAdminPin = pin
        wizardData.auth?.let {
            it.pinCode = pin
            it.isPinChanged = true
        }
    }

    /**
     * The when covers every FromScreen value without an else, so a new enum value needs its own
     * branch here.
     */
    fun getScreenTextResId(fromScreen: FromScreen): Int {
        return when (fromScreen) {
            FromScreen.INTRO -> if (nukiId == 0) ResourceIds9.i else if (isNotPaired(nukiId)) ResourceIds9.f else ResourceIds9.k
            FromScreen.DEVICE_SELECTION_LIST -> if (isNotPaired(nukiId)) ResourceIds9.f else ResourceIds9.k
            FromScreen.UP_TO_DATE_CHECKS -> ResourceIds9.j
        }
    }

    fun toJson2(report: BatteryWizardReport): String {
        return GsonFactory().applyOptions().create().toJson(report)
    }

    /**
     * Each screen state posted to stateLiveData; ErrorBadPin carries the PIN length the UI should
     * request.
     */
    sealed class UiState {
        data class ErrorBadPin(val requiredPinLength:Int):UiState()
        data object ErrorGeneral : UiState()
        data object ErrorNotEnoughData : UiState()
        data object Success : UiState()
        data object Loading : UiState()
        data object Idle : UiState()
    }

    enum class FromScreen {
        INTRO,
        DEVICE_SELECTION_LIST,
        UP_TO_DATE_CHECKS
    }
}
