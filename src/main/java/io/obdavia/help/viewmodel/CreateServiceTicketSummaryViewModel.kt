/*
 * Gathers diagnostics from the device a support ticket is about, writes them as cache or files-dir
 * attachments on the shared SupportTicketBuilder, uploads every attachment, looks up whether any
 * paired smart lock or door has an active hosting subscription, and then creates the ticket.
 * fetchDeviceInfoThenSend is the entry point: it picks the door or smart lock read chain, and on
 * success moves to attachFilesAndSubmit, which leads to uploadAttachments, then
 * checkPremiumSupport, then sendSupportTicket. Progress reaches the UI as Step events on
 * stateLiveData, and failures of upload or send reach it on errorLiveData. supportTicket must be
 * assigned before any of this runs. The fetched flags and the pin persist across calls, so after
 * PIN_REQUIRED or RETRY the caller can call saveAdminPin and then fetchDeviceInfoThenSend again,
 * and most reads that already succeeded are skipped.
 */
package io.obdavia.help.viewmodel

import io.obdavia.OneTimeEvent
import org.threeten.bp.LocalDateTime
import at.pansy.android.logging.helper.LogFileProvider
import com.google.gson.Gson
import io.obdavia.App
import io.obdavia.AppContext
import io.reactivex.android.schedulers.AndroidSchedulers
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.AuthorizationStore
import io.obdavia.BaseViewModel
import io.obdavia.DeliveryState
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.DailyStatisticsModel
import org.threeten.bp.DateTimeUtils
import io.obdavia.DeviceService
import io.obdavia.DoorService
import io.obdavia.DoorTechnicalInfoModel
import io.obdavia.DtimSkipSetting
import io.obdavia.FirmwareVersions
import io.obdavia.LockStatusLoader
import io.obdavia.GeneralReportModel
import com.google.gson.JsonObject
import com.google.gson.stream.JsonReader
import io.obdavia.KeyturnerService
import io.obdavia.MimeTypeUtils
import androidx.lifecycle.MutableLiveData
import io.reactivex.Observable
import io.obdavia.PowerSafeSetting
import io.obdavia.PinHelper
import io.obdavia.R
import io.reactivex.schedulers.Schedulers
import io.obdavia.EnabledState
import io.obdavia.SseSkipSetting
import io.reactivex.Single
import io.obdavia.ShopService
import io.obdavia.SmartLockInternalLogModel
import io.obdavia.shs.model.SubscriptionStatus
import io.obdavia.SupportTicketBuilder
import io.obdavia.WifiConnectionState
import io.obdavia.OperatingMode
import org.threeten.bp.ZoneId
import io.reactivex.rxkotlin.subscribeBy
import io.obdavia.autounlock.auto_unlock_wizard.model.AutoUnlockReportModel
import io.obdavia.battery_wizard.model.BatteryWizardReport
import io.obdavia.battery_wizard.viewmodel.BatteryWizardActivityViewModel
import io.obdavia.core.communication.event.keyturner.DailyStatisticsEvent
import io.obdavia.core.communication.event.keyturner.InternalLogEntryReceivedEvent
import io.obdavia.core.communication.operation.keyturner.wifi.read_wifi_config.SmartLockReadWifiConfigResult
import io.obdavia.core.communication.operation.keyturner.wifi.request_connection_status.SmartLockRequestConnectionStatusResult
import io.obdavia.core.communication.result.BatteryReportInternalLogEntry
import io.obdavia.core.communication.result.InternalLogEntry
import io.obdavia.help.service.ZendeskService
import io.obdavia.wearable.service.WearOsService
import io.obdavia.service.adapter.exceptions.BadPinResultException
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import java.io.File
import java.io.FileReader
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * zendeskService uploads files and creates the request, doorService and keyturnerService perform
 * the device reads, generalDeviceService stores the admin PIN and disconnects, and the shop
 * service returns subscription status per device.
 */
class CreateServiceTicketSummaryViewModel(
    private val zendeskService: ZendeskService,
    private val doorService: DoorService,
    private val keyturnerService: KeyturnerService,
    private val generalDeviceService: DeviceService,
    private val smartHostingSubscriptionShopService: ShopService,
) : BaseViewModel() {

    /**
     * Must be set before any method that reads it, or Kotlin throws
     * UninitializedPropertyAccessException; its product is the authorization of the device in
     * question, and null means no device reads are done.
     */
    lateinit var supportTicket: SupportTicketBuilder

    /**
     * DEVICE_INFO_FETCH is posted when device reads start, PIN_REQUIRED after a
     * BadPinResultException, RETRY after any other read error, REQUEST_UPLOAD when uploads start,
     * and DONE once the ticket request succeeds.
     */
    enum class Step {
        DEVICE_INFO_FETCH, PIN_REQUIRED, RETRY, REQUEST_UPLOAD, DONE
    }

    /**
     * Stays 0 until saveAdminPin is called; it is passed to every read that takes a PIN, so those
     * reads use 0 until then.
     */
    private var pin = 0

    /**
     * Set from outside through setBatteryWizardDone; attachFilesAndSubmit looks for the battery
     * wizard report only when it is true.
     */
    private var batteryWizardDone = false

    /**
     * Set through setAutoUnlockWizardDone; gates the auto-unlock wizard report in the same way.
     */
    private var autoUnlockWizardDone = false

    /**
     * Shared by the door and smart lock paths and set once general.json is attached;
     * fetchGeneralStatistics checks it, so a repeat call neither reads nor attaches the file
     * again, while fetchDoorGeneralStatistics does not check it.
     */
    private var generalStatsFetched = false

    /**
     * Set after daily.csv is attached, so a repeat call skips the daily statistics request.
     */
    private var dailyStatsFetched = false

    /**
     * Set after the internal log files are attached, so a repeat call skips all ten log requests.
     */
    private var internalLogsFetched = false

    /**
     * This flag and the next two must all be true before attachFilesAndSubmit builds the Wi-Fi
     * report.
     */
    private var keyturnerStateFetched = false

    private var connectionStatusFetched = false

    private var wifiStatusFetched = false

    /**
     * Holds the result that createWifiReportFile reads for ip and mac; it stays null when the read
     * was skipped or has not succeeded.
     */
    private var connectionStatusResult: SmartLockRequestConnectionStatusResult? = null

    /**
     * Holds the result that createWifiReportFile turns into expert_settings; it stays null when
     * the read was skipped or has not succeeded.
     */
    private var wifiConfigResult: SmartLockReadWifiConfigResult? = null

    private val logger: Logger = TaggedLogger.getLogger(this.javaClass, "ui")

    /**
     * Computed once at construction from the store; attachFilesAndSubmit later moves the current
     * device's id to the front.
     */
    private val nukiIds = AuthorizationStore.getAll(false)
        .map { it.nukiId }
        .toCollection(ArrayList())

    /**
     * For a default locale with language "de" and country "AT" this becomes "de-at"; it is sent
     * with every subscription status lookup.
     */
    private val localeTag = "${Locale.getDefault().language}-${Locale.getDefault().country}".lowercase(Locale.getDefault())

    /**
     * Holds the upload, send, PIN save and premium check subscriptions; forgetDevice clears it,
     * which cancels them but leaves the container usable, and onCleared disposes it for good.
     */
    private val disposables = CompositeDisposable()
    // The device reads, released when the view model is cleared and not by forgetDevice's clear.
    private val fetchDisposables = CompositeDisposable()

    /**
     * Receives the upload tokens when uploadAttachments succeeds; sendSupportTicket reads it, so
     * it is only meaningful after the upload step.
     */
    private var attachmentPaths: List<String> = ArrayList()

    /**
     * Wrapped in OneTimeEvent so an observer that subscribes again does not act on a step twice.
     */
    val stateLiveData = MutableLiveData<OneTimeEvent<Step>>()

    /**
     * Carries a plain Any() as a bare failure signal; no error detail reaches the observer.
     */
    val errorLiveData = MutableLiveData<OneTimeEvent<Any?>>()

    /**
     * Set by PinHelper.pinLength just before PIN_REQUIRED is posted, so the PIN prompt knows how
     * many digits to ask for.
     */
    var pinLength = 4

    /**
     * Passing true, or having no product, sends the ticket with app-side files only. Otherwise the
     * device reads run first, and only when they complete does attachFilesAndSubmit run. On error
     * the flow stops at PIN_REQUIRED or RETRY, and nothing is sent until this method is called
     * again.
     */
    fun fetchDeviceInfoThenSend(skipDeviceInfo: Boolean) {
        if (skipDeviceInfo) {
            attachFilesAndSubmit()
            return
        }

        val authorization = supportTicket.product
        if (authorization == null) {
            attachFilesAndSubmit()
            return
        }
        // ModernAuthorization takes the smart lock chain and TimedBaseAuthorization takes the door
        // chain; any other kind skips device reads. doOnSubscribe sits above subscribeOn, so it
        // runs on the io scheduler, which is why postValue is used rather than setValue.
        when (Authorization2.from(authorization)) {
            is Authorization2.ModernAuthorization -> fetchDisposables.add(fetchSmartLockReports(authorization)
                .doOnSubscribe { stateLiveData.postValue(OneTimeEvent(Step.DEVICE_INFO_FETCH)) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { error ->
                        logger.error("Error while creating smartlock reports: $error")
                        if (error is BadPinResultException) {
                            // The length is derived from the same authorization whose read was
                            // refused, so the prompt matches that device.
                            pinLength = PinHelper.pinLength(authorization)
                            stateLiveData.postValue(OneTimeEvent(Step.PIN_REQUIRED))
                        } else {
                            stateLiveData.postValue(OneTimeEvent(Step.RETRY))
                        }
                    },
                    onComplete = { attachFilesAndSubmit() }
                )
            )
            is Authorization2.TimedBaseAuthorization -> fetchDisposables.add(fetchDoorReports(authorization)
                .doOnSubscribe { stateLiveData.postValue(OneTimeEvent(Step.DEVICE_INFO_FETCH)) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { error ->
                        if (error is BadPinResultException) {
                            pinLength = PinHelper.pinLength(authorization)
                            stateLiveData.postValue(OneTimeEvent(Step.PIN_REQUIRED))
                        } else {
                            stateLiveData.postValue(OneTimeEvent(Step.RETRY))
                        }
                    },
                    onComplete = { attachFilesAndSubmit() }
                )
            )
            else -> attachFilesAndSubmit()
        }
    }

    /**
     * Each emitted event adds one FirmwareVersions entry to a list created per call, so a repeat
     * call starts empty. smart-door.json is written and attached only when the stream completes
     * and toJson returns non-null. General statistics are then read; an error in the device info
     * stream fails the chain before that read.
     */
    fun fetchDoorReports(authorization: Authorization): Completable {
        val doorTechnicalInfos = ArrayList<FirmwareVersions>()
        return doorService.loadDeviceInfo(authorization, pin, true)
            .doOnNext { event ->
                doorTechnicalInfos.add(
                    FirmwareVersions().apply {
                        id = event.id
                        name = event.name
                        firmwareVersion = event.firmwareVersion
                    }
                )
            }
            .doOnComplete {
                val json = DoorTechnicalInfoModel(doorTechnicalInfos).toJson()
                if (json != null) {
                    // A fixed name means each call overwrites the same file: createNewFile returns
                    // false when it already exists, and writeText replaces the content.
                    val file = File(AppContext.get().cacheDir, "smart-door.json")
                    file.createNewFile()
                    file.writeText(json)
                    supportTicket.addAttachment(file)
                }
            }
            .ignoreElements()
            .andThen(fetchDoorGeneralStatistics(authorization))
    }

    /**
     * Unlike fetchGeneralStatistics, this reads on every call without checking
     * generalStatsFetched. fromSingle keeps only success or failure; the loaded state is used just
     * in doOnSuccess to write general.json.
     */
    fun fetchDoorGeneralStatistics(authorization: Authorization): Completable {
        return Completable.fromSingle(
            LockStatusLoader().loadDoorState(doorService, authorization)
                .doOnSuccess {
                    supportTicket.addAttachment(createGeneralReportFile(it))
                    generalStatsFetched = true
                }
        ).doOnError { e -> logger.error("Error while fetching general statistics: $e") }
    }

    /**
     * Firmware older than the report command minimum completes at once with no reads, so only the
     * app-side files are attached. Otherwise each step subscribes only after the previous one
     * completes, the first error stops the rest, and the fetched flags let a repeat call resume
     * after the steps that already succeeded.
     */
    fun fetchSmartLockReports(authorization: Authorization): Completable {
        if (!FirmwareVersions.isAtLeast(authorization.currentFirmwareVersion, FirmwareVersions.Report.commandsMinimum())) {
            if (logger.isInfoEnabled) {
                logger.info("Device firmware too old, report commands not supported yet")
            }
            return Completable.complete()
        }
        return fetchKeyturnerState(authorization)
            .andThen(fetchWifiConnectionStatus(authorization))
            .andThen(fetchWifiConfig(authorization))
            .andThen(fetchGeneralStatistics(authorization))
            .andThen(fetchDailyStatistics(authorization))
            .andThen(fetchInternalLogs(authorization))
    }

    fun fetchKeyturnerState(authorization: Authorization): Completable {
        // The safe cast yields null for any kind other than TimedAuthorization, so the comparison
        // is false and no read happens; the state read's value is discarded, and only the flag is
        // used, as one of the three Wi-Fi report conditions.
        if (!keyturnerStateFetched && (Authorization2.from(authorization) as? Authorization2.TimedAuthorization)?.supportsWifiAccess == true) {
            return Completable.fromSingle(
                keyturnerService.readKeyturnerState(authorization, true)
                    .doOnSuccess { keyturnerStateFetched = true }
            )
        }
        return Completable.complete()
    }

    fun fetchWifiConnectionStatus(authorization: Authorization): Completable {
        // The same Wi-Fi access gate applies; the result is kept because the Wi-Fi report takes
        // the IP and MAC from it.
        if (!connectionStatusFetched && (Authorization2.from(authorization) as? Authorization2.TimedAuthorization)?.supportsWifiAccess == true) {
            return Completable.fromSingle(
                keyturnerService.readWifiAndSseStatus(authorization)
                    .doOnSuccess { result ->
                        connectionStatusResult = result
                        connectionStatusFetched = true
                    }
            )
        }
        return Completable.complete()
    }

    fun fetchWifiConfig(authorization: Authorization): Completable {
        // The same gate applies; this read needs the PIN, and its result becomes the report's
        // expert_settings.
        if (!wifiStatusFetched && (Authorization2.from(authorization) as? Authorization2.TimedAuthorization)?.supportsWifiAccess == true) {
            return Completable.fromSingle(
                keyturnerService.readWifiConfig(authorization, pin)
                    .doOnSuccess { result ->
                        wifiConfigResult = result
                        wifiStatusFetched = true
                    }
            )
        }
        return Completable.complete()
    }

    fun fetchGeneralStatistics(authorization: Authorization): Completable {
        if (generalStatsFetched) {
            return Completable.complete()
        }
        // The keyturner variant of the general report; it passes the PIN, and the success step
        // writes and attaches general.json.
        return Completable.fromSingle(
            LockStatusLoader().loadKeyturnerState(keyturnerService, authorization, pin)
                .doOnSuccess {
                    supportTicket.addAttachment(createGeneralReportFile(it))
                    generalStatsFetched = true
                }
        ).doOnError { e -> logger.error("Error while fetching general statistics: $e") }
    }

    fun fetchDailyStatistics(authorization: Authorization): Completable {
        if (dailyStatsFetched) {
            return Completable.complete()
        }
        val dailyStatistics = ArrayList<DailyStatisticsEvent>()
        // Events are collected only until the stream completes; each one must be a
        // DailyStatisticsEvent, or the cast throws and the chain fails. daily.csv is attached only
        // on completion, so a failed run leaves no partial file attached.
        return keyturnerService.requestDailyStatistics(authorization, pin)
            .doOnNext { event -> dailyStatistics.add(event as DailyStatisticsEvent) }
            .doOnComplete {
                supportTicket.addAttachment(createDailyReportFile(DailyStatisticsModel(dailyStatistics)))
                dailyStatsFetched = true
            }
            .doOnError { e -> logger.error("Error while fetching daily statistics: $e") }
            .ignoreElements()
    }

    /**
     * Fetches the first 100 internal log entries in chunks of 10.
     */
    fun fetchInternalLogs(authorization: Authorization): Completable {
        if (internalLogsFetched) {
            return Completable.complete()
        }
        val internalLogEntries = ArrayList<InternalLogEntry>()
        val requests = ArrayList<Completable>()
        var start = 0
        // Trace: start 0 gives count min(10, 100) = 10, and so on until start 90 gives count 10;
        // start then reaches 100 and the loop ends with ten requests covering indexes 0 to 99.
        while (start < 100) {
            val count = Math.min(10, 100 - start)
            // A copy is needed because start is a captured var; a lambda reading start would see
            // 100 by the time the request is subscribed.
            val index = start
            requests.add(
                keyturnerService.requestInternalLogs(authorization, start, count.toShort(), 1, false, pin, true)
                    .doOnSubscribe {
                        logger.info("CTA internal log - fetching $count internal logs from index $index")
                    }
                    .doOnNext { event ->
                        if (event is InternalLogEntryReceivedEvent) {
                            // Only battery report entries are kept for the files; entries of other
                            // types are just logged with their type.
                            if (event.internalLogEntry is BatteryReportInternalLogEntry) {
                                logger.info("CTA internal log - Got internal log entry - battery report")
                                internalLogEntries.add(event.internalLogEntry as BatteryReportInternalLogEntry)
                                return@doOnNext
                            }
                            logger.info(
                                "CTA internal log - Got internal log entry - type " + (event.internalLogEntry as? InternalLogEntry)?.getType()
                            )
                        }
                    }
                    .doOnError { e -> logger.error("CTA internal log - Error while fetching entries: $e") }
                    .ignoreElements()
            )
            start += count
        }
        // merge subscribes to all ten requests together, so entries land in arrival order, not by
        // index. It completes only when every request completes, and any single error fails the
        // whole step without writing files.
        return Completable.merge(requests).doOnComplete {
            logger.info("fetching internal logs completed")
            supportTicket.addAttachments(createInternalLogFiles(SmartLockInternalLogModel(internalLogEntries)))
            internalLogsFetched = true
        }
    }

    /**
     * Attaches the files that exist whether or not device reads ran, then the device-specific
     * reports whose conditions hold, then the converted images, and finally starts the upload
     * chain.
     */
    private fun attachFilesAndSubmit() {
        val appLogFile = createAppLogFile()
        // Each candidate file is attached only when it exists, so a missing or failed log simply
        // leaves it out.
        if (appLogFile.exists()) {
            supportTicket.addAttachment(appLogFile)
        }
        val wearOsLogFile = WearOsService.logFile
        if (wearOsLogFile.exists()) {
            supportTicket.addAttachment(wearOsLogFile)
        }
        val devicesLogFile = createDevicesLogFile()
        if (devicesLogFile.exists()) {
            supportTicket.addAttachment(devicesLogFile)
        }
        if (supportTicket.product != null) {
            if (batteryWizardDone) {
                val batteryWizardReportFile = getBatteryWizardReportFile(supportTicket.product!!.nukiId)
                if (batteryWizardReportFile.exists()) {
                    supportTicket.addAttachment(batteryWizardReportFile)
                }
            }
            if (autoUnlockWizardDone) {
                // For nukiId 255 this gives "FF", so the file looked for is au-wizard-FF.json in
                // filesDir, the same name getAutoUnlockReportFile builds.
                val hexNukiId = Integer.toHexString(supportTicket.product!!.nukiId).uppercase(Locale.getDefault())
                val autoUnlockReportFile = File(AppContext.get().filesDir, "au-wizard-$hexNukiId.json")
                if (autoUnlockReportFile.exists()) {
                    supportTicket.addAttachment(autoUnlockReportFile)
                }
            }
            val authorization = supportTicket.product
            // The Wi-Fi report needs all three Wi-Fi reads from this session; a device without
            // Wi-Fi access, or a run that stopped early, gets no report.
            if (authorization != null && (Authorization2.from(authorization) as? Authorization2.TimedAuthorization)?.supportsWifiAccess == true &&
                connectionStatusFetched && keyturnerStateFetched && wifiStatusFetched
            ) {
                val wifiReportFile = createWifiReportFile(supportTicket.product!!)
                if (wifiReportFile != null && wifiReportFile.exists()) {
                    supportTicket.addAttachment(wifiReportFile)
                }
            }
        }
        supportTicket.addAttachments(supportTicket.convertedImages)

        // the current device's id goes first
        nukiIds.removeIf { it == supportTicket.product?.nukiId }
        nukiIds.add(0, supportTicket.product?.nukiId ?: -1)

        // On success the tokens are stored first, then the premium lookup runs, which in turn
        // sends the ticket, so each step depends on the one before.
        disposables.add(
            uploadAttachments()
                .doOnSubscribe { stateLiveData.postValue(OneTimeEvent(Step.REQUEST_UPLOAD)) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        logger.error("Failed to submit request: $it")
                        errorLiveData.postValue(OneTimeEvent(Any()))
                    },
                    onSuccess = {
                        attachmentPaths = it
                        checkPremiumSupport()
                    }
                )
        )
    }

    /**
     * Uses -1 as the device id when there is no product. premiumNukiId stays null unless the
     * premium lookup found an active device, and attachmentPaths must already hold the upload
     * tokens.
     */
    private fun sendSupportTicket(isPremiumUser: SupportTicketBuilder.PremiumStatus, premiumNukiId: Int? = null) {
        val request = supportTicket.buildCreateRequest(
            isPremiumUser, supportTicket.product?.nukiId ?: -1, premiumNukiId
        )
        request.setAttachments(attachmentPaths)
        disposables.add(
            zendeskService
                .createRequest(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        logger.error("Failed to send support ticket: $it")
                        errorLiveData.postValue(
                            OneTimeEvent(Any())
                        )
                    },
                    onSuccess = {
                        stateLiveData.postValue(OneTimeEvent(Step.DONE))
                        logger.debug(it.toString())
                    }
                )
        )
    }

    /**
     * Uses a fixed cache name, so the door and smart lock paths and any repeat call all write the
     * same general.json.
     */
    private fun createGeneralReportFile(generalReportModel: GeneralReportModel): File {
        val shortReportFile = File(AppContext.get().cacheDir, "general.json").apply {
            createNewFile()
        }

        val shortReport = generalReportModel.toJson().toString(2)

        shortReportFile.writeText(shortReport)

        return shortReportFile
    }

    /**
     * Writes the CSV form of the collected daily events to a fixed cache file that each call
     * overwrites.
     */
    fun createDailyReportFile(dailyStatisticsModel: DailyStatisticsModel): File {
        val shortReportFile = File(AppContext.get().cacheDir, "daily.csv").apply {
            createNewFile()
        }

        shortReportFile.writeText(dailyStatisticsModel.toCsv())

        return shortReportFile
    }

    /**
     * internal.log is always written. internal.raw is written only when raw entries exist, and it
     * comes before the log in the returned list.
     */
    fun createInternalLogFiles(smartlockInternalLogModel: SmartLockInternalLogModel): List<File> {
        val result = ArrayList<File>()

        val logFile = File(AppContext.get().cacheDir, "internal.log").apply {
            createNewFile()
        }
        logFile.writeText(smartlockInternalLogModel.logText)

        if (smartlockInternalLogModel.rawEntries.isNotEmpty()) {
            val binFile = File(AppContext.get().cacheDir, "internal.raw").apply {
                // The file is deleted and recreated because appendBytes would otherwise add onto
                // bytes left by an earlier run.
                if (exists()) {
                    delete()
                }
                createNewFile()
            }

            for (entry in smartlockInternalLogModel.rawData) {
                binFile.appendBytes(entry)
            }
            result.add(binFile)
        }

        result.add(logFile)

        return result
    }

    /**
     * Builds the Wi-Fi JSON from three sources: the authorization's stored connection state for
     * rssi, quality and statuses; connectionStatusResult for ip and mac; and wifiConfigResult for
     * expert_settings. The file name uses the uppercase hex id and sits in cacheDir.
     */
    fun createWifiReportFile(authorization: Authorization): File? {
        val uppercaseNukiId = Integer.toHexString(authorization.nukiId).uppercase(Locale.getDefault())
        val file = File(AppContext.get().cacheDir, "wifi-$uppercaseNukiId.json").apply {
            createNewFile()
        }

        val reportVersion = 2
        val generatedAt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
        val appVersion = App.getVersionLabel()
        val deviceType = supportTicket.deviceTypeCode()
        val hexNukiId = uppercaseNukiId
        // Only a three-part version is formatted, for example bytes 2, 3 and 14 give "2.3.14";
        // null or any other length gives "unknown".
        val fw = if (authorization.currentFirmwareVersion != null && authorization.currentFirmwareVersion.size == 3) "${authorization.currentFirmwareVersion[0].toInt()}.${authorization.currentFirmwareVersion[1].toInt()}.${authorization.currentFirmwareVersion[2].toInt()}" else "unknown"
        val rssi = authorization.wifiConnectionState?.wifiRssi
        val wifiQuality = authorization.wifiConnectionState?.wifiQuality
        // A null connection state, or any unlisted status, maps to "unknown".
        val sseConnectionStatus = when (authorization.wifiConnectionState?.sseStatus) {
            WifiConnectionState.SseStatus.NOT_REACHABLE -> "not reachable"
            WifiConnectionState.SseStatus.CONNECTING -> "connecting"
            WifiConnectionState.SseStatus.CONNECTED -> "connected"
            else -> "unknown"
        }
        val wifiConnectionStatus = when (authorization.wifiConnectionState?.wifiStatus) {
            WifiConnectionState.WifiStatus.DISABLED -> "disabled"
            WifiConnectionState.WifiStatus.DISCONNECTED -> "disconnected"
            WifiConnectionState.WifiStatus.CONNECTING -> "connecting"
            WifiConnectionState.WifiStatus.CONNECTED -> "connected"
            else -> "unknown"
        }

        val report = JsonObject().apply {
            addProperty("report_version", reportVersion)
            addProperty("generated", generatedAt)
            addProperty("app_version", appVersion)

            val deviceReport = JsonObject().apply {
                addProperty("type", deviceType)
                addProperty("nuki_id", hexNukiId)
                addProperty("fw", fw)
            }

            add("device", deviceReport)

            val wifiReport = JsonObject().apply {
                addProperty("rssi", rssi)
                addProperty("wifi_quality", wifiQuality)
                addProperty("sse_connection_status", sseConnectionStatus)
                addProperty("wifi_connection_status", wifiConnectionStatus)
                if (connectionStatusResult != null) {
                    // The address is added only when it has exactly four bytes; masking with 0xFF
                    // turns a signed byte such as -64 into 192.
                    if (connectionStatusResult!!.ip.size == 4) {
                        val ipArr = connectionStatusResult!!.ip
                        addProperty("ip", "${ipArr[0].toInt() and 0xFF}.${ipArr[1].toInt() and 0xFF}.${ipArr[2].toInt() and 0xFF}.${ipArr[3].toInt() and 0xFF}")
                    }
                    // The MAC is added only when it has exactly six bytes; each byte becomes two
                    // lowercase hex digits, so -1 becomes "ff", and the parts are joined with
                    // colons.
                    if (connectionStatusResult!!.stationMac.size == 6) {
                        val macArr = connectionStatusResult!!.stationMac
                        val macString = (0..5).joinToString(":") { String.format(Locale.ROOT, "%02x", macArr[it].toInt() and 0xFF) }
                        addProperty("mac", macString)
                    }
                }
            }

            add("report_result", wifiReport)

            val wifiConfig = wifiConfigResult
            if (wifiConfig != null) {
                // Each raw config byte is compared against an enum's value; a value with no match
                // is written as "unknown(" followed by its number.
                val mode = when (wifiConfig.channel) {
                    OperatingMode.AUTOMATIC.value -> "automatic"
                    OperatingMode.COMPATIBILITY.value -> "compatibility"
                    OperatingMode.CUSTOM.value -> "custom"
                    else -> "unknown(" + wifiConfig.channel.toInt()
                }
                val broadcastFilter = when (wifiConfig.securityType) {
                    DeliveryState.OFF.value -> "off"
                    DeliveryState.RECEIVED_BUT_DISCARDED.value -> "medium"
                    DeliveryState.NOT_RECEIVED.value -> "maximum[default]"
                    else -> "unknown(" + wifiConfig.securityType.toInt()
                }
                val dtimSkip = when (wifiConfig.dhcpMode) {
                    DtimSkipSetting.OFF.value -> "off"
                    DtimSkipSetting.SKIP.value -> "skip"
                    DtimSkipSetting.AUTO_CALC_2.value -> "0-2"
                    DtimSkipSetting.AUTO_CALC_4.value -> "0-4"
                    DtimSkipSetting.AUTO_CALC_8.value -> "0-8"
                    DtimSkipSetting.AUTO_CALC_MAX.value -> "maximum[default]"
                    else -> "unknown(" + wifiConfig.dhcpMode.toInt()
                }
                val serverSignalSkip = when (wifiConfig.ipMode) {
                    SseSkipSetting.OFF.value -> "off"
                    SseSkipSetting.SKIP_1.value -> "medium"
                    SseSkipSetting.SKIP_2.value -> "maximum[default]"
                    else -> "unknown(" + wifiConfig.ipMode.toInt()
                }
                val powerSavingMode = when (wifiConfig.proxyMode) {
                    PowerSafeSetting.UAPSD.value -> "performance"
                    PowerSafeSetting.FAST_PS.value -> "power saving"
                    else -> "unknown(" + wifiConfig.proxyMode.toInt()
                }
                val serverSignalResponse = when (wifiConfig.timeout) {
                    EnabledState.DISABLED.value -> "disabled"
                    EnabledState.ENABLED.value -> "enabled"
                    else -> "unknown(" + wifiConfig.timeout.toInt()
                }

                val expertSettings = JsonObject().apply {
                    addProperty("mode", mode)
                    addProperty("broadcastfilter", broadcastFilter)
                    addProperty("dtim_skip", dtimSkip)
                    addProperty("server_signal_skip", serverSignalSkip)
                    addProperty("power_saving_mode", powerSavingMode)
                    addProperty("server_signal_response", serverSignalResponse)
                }

                add("expert_settings", expertSettings)
            }
        }

        // Serialised with a default Gson instance and written over whatever the file held before.
        file.writeText(Gson().toJson(report))

        return file
    }

    /**
     * The content resolver query runs against the provider URI, and the returned cursor is closed
     * without being read. The file from LogFileProvider.b is then moved to app.log.gz. renameTo's
     * result is not checked, so callers rely on exists() to decide whether to attach the file.
     */
    fun createAppLogFile(): File {
        val logFile = LogFileProvider.a(AppContext.get(), AppContext.get().resources.getString(R.string.support_email_provider_authority))

        AppContext.get().contentResolver.query(logFile, null, null, null, null)?.close()

        val result = LogFileProvider.b(AppContext.get())
        val finalFile = File(AppContext.get().cacheDir, "app.log.gz")
        // Deleting first gives renameTo a free target name.
        if (finalFile.exists()) {
            finalFile.delete()
        }
        result.renameTo(finalFile)
        return finalFile
    }

    /**
     * Rewritten on each call with the app's debug info text.
     */
    fun createDevicesLogFile(): File {
        return File(AppContext.get().cacheDir, "devices.log").apply {
            createNewFile()

            writeText(App.buildDebugInfo())
        }
    }

    /**
     * The file name is "au-wizard-" plus the uppercase hex id, in filesDir rather than cacheDir.
     */
    fun getAutoUnlockReportFile(nukiId: Int): File {
        return File(AppContext.get().filesDir, "au-wizard-${Integer.toHexString(nukiId).uppercase(Locale.getDefault())}.json")
    }

    /**
     * The file name is "battery-wizard-" plus the uppercase hex id, in filesDir.
     */
    fun getBatteryWizardReportFile(nukiId: Int): File {
        return File(AppContext.get().filesDir, "battery-wizard-${Integer.toHexString(nukiId).uppercase(Locale.getDefault())}.json")
    }

    /**
     * Returns null when there is no product, no file, no generated value, or the date fails to
     * parse. The parsed instant is converted to local time in the system zone. Only ParseException
     * is caught; any other error from reading the JSON propagates.
     */
    fun readAutoUnlockReportTime(): LocalDateTime? {
        if (supportTicket.product != null) {
            val file = getAutoUnlockReportFile(supportTicket.product!!.nukiId)
            if (file.exists()) {
                val reader = JsonReader(FileReader(file))
                val model = reader.use { Gson().fromJson<AutoUnlockReportModel>(it, AutoUnlockReportModel::class.java) }
                if (model?.generated != null) {
                    return try {
                        val format = AutoUnlockReportModel.dateFormat
                        DateTimeUtils.toInstant(format.parse(model.generated!!))
                            .atZone(ZoneId.systemDefault())
                            .toLocalDateTime()
                    } catch (e: ParseException) {
                        logger.error("Failed to parse time from report file", e)
                        null
                    }
                }
            }
        }
        return null
    }

    /**
     * Returns null in the same cases as readAutoUnlockReportTime, but it passes report.generated
     * to the parser without a null check, and catches ParseException around both the reading and
     * the parsing.
     */
    fun readBatteryWizardReportTime(): LocalDateTime? {
        if (supportTicket.product != null) {
            val file = getBatteryWizardReportFile(supportTicket.product!!.nukiId)
            if (file.exists()) {
                try {
                    val reader = JsonReader(FileReader(file))
                    val report = reader.use { Gson().fromJson<BatteryWizardReport>(it, BatteryWizardReport::class.java) }
                    if (report != null) {
                        return DateTimeUtils.toInstant(BatteryWizardActivityViewModel.DATE_FORMAT.parse(report.generated))
                            .atZone(ZoneId.systemDefault())
                            .toLocalDateTime()
                    }
                } catch (e: ParseException) {
                    // an unreadable report date means there is no time to show
                }
            }
        }
        return null
    }

    /**
     * The PIN is kept in memory for the next reads either way; it is also saved on the device
     * service only when remember is true and there is a product. Failures to save are only logged.
     */
    fun saveAdminPin(pin: Int, remember: Boolean) {
        this.pin = pin

        if (remember && supportTicket.product != null) {
            disposables.add(
                generalDeviceService.setPinCode(supportTicket.product!!.nukiId, pin)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onError = { error -> logger.error("failed saving door admin pin", error) },
                        onComplete = {
                            if (logger.isDebugEnabled) {
                                logger.debug("successfully saved changed admin pin")
                            }
                        }
                    )
            )
        }
    }

    /**
     * dispose, unlike clear, leaves both containers unusable, which matches the end of the view
     * model's life.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
        fetchDisposables.dispose()
    }

    /**
     * Disconnects the ticket's device, if any, and cancels the running upload, send, PIN save and
     * premium lookup.
     */
    fun forgetDevice() {
        supportTicket.product?.let {
            generalDeviceService.disconnect(it.nukiId)
        }
        disposables.clear()
    }

    fun setAutoUnlockWizardDone(autoUnlockWizardDone: Boolean) {
        this.autoUnlockWizardDone = autoUnlockWizardDone
    }

    fun setBatteryWizardDone(batteryWizardDone: Boolean) {
        this.batteryWizardDone = batteryWizardDone
    }

    /**
     * Sends the ticket, tagged as premium when a smart lock or door has an active smart hosting subscription.
     */
    private fun checkPremiumSupport() {
        // Only smart locks and doors are checked. concatMap looks them up one at a time in store
        // order, and firstElement stops at the first active one. No active device completes empty
        // and sends with NONE, and an error in any lookup also sends with NONE.
        val devices = AuthorizationStore.getAll(false).filter {
            Authorization2.from(it) is Authorization2.ModernAuthorization || Authorization2.from(it) is Authorization2.TimedBaseAuthorization
        }
        disposables.add(
            Observable.fromIterable(devices)
                .concatMap { device ->
                    smartHostingSubscriptionShopService.getSubscriptionStatus(device.nukiId, device.deviceType, localeTag)
                        .map { Pair(device.nukiId, it) }
                        .toObservable()
                }
                .filter(::hasActiveShs)
                .firstElement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { error ->
                        logger.error(
                            "error while checking for premium support " + error.message +
                                ", sending ticket without premium tag"
                        )
                        sendSupportTicket(SupportTicketBuilder.PremiumStatus.NONE)
                    },
                    onComplete = {
                        logger.info("no device with premium support found, sending ticket without premium tag")
                        sendSupportTicket(SupportTicketBuilder.PremiumStatus.NONE)
                    },
                    onSuccess = {
                        logger.info("nuki ID ${it.first} has premium support, adding tag to ticket")
                        sendSupportTicket(SupportTicketBuilder.PremiumStatus.SHS_PREMIUM, it.first)
                    }
                )
        )
    }

    fun uploadAttachments(): Single<List<String>> {
        // concatMapSingle uploads the files one after another, so the tokens come back in the same
        // order as supportTicket.attachments.
        return Observable.fromIterable(supportTicket.attachments)
            .concatMapSingle { file ->
                zendeskService.uploadAttachment(file.name, file, MimeTypeUtils.getMimeType(file))
            }
            .flatMapSingle { Single.just(it.token) }
            .onErrorReturn { null }
            .toList()
    }

    private fun hasActiveShs(shsStatusForNuki: Pair<Int, SubscriptionStatus>): Boolean {
        // The match is exact and case-sensitive, so any status other than "active" counts as no
        // premium support.
        return shsStatusForNuki.second.status == "active"
    }

    companion object
}
