/*
 * Runs the opening steps of the auto-unlock setup wizard. It builds a readiness report on the app
 * version and the device firmware, enables or disables the next button from that report, verifies
 * the admin PIN, and then writes the chosen latitude and longitude to the device. setReportModel
 * must be called and authorization must be assigned first, because both cachedReportModel and
 * authorization are lateinit and nearly every method reads them. The report runs as a chain:
 * startReportIfNeeded, checkAppUpdate, checkFirmwareVersions, completeReport,
 * updateNextButtonState, with each step started from the previous step's callback. Each device
 * call is chosen by the Authorization2 subtype, runs on a new thread, delivers on the main thread
 * and is tracked in disposables until onCleared.
 */
package io.obdavia.autounlock.auto_unlock_wizard.viewmodel

import io.reactivex.functions.Consumer
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import io.reactivex.functions.Action
import androidx.lifecycle.MutableLiveData
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import io.obdavia.App
import io.obdavia.AppContext
import io.obdavia.Authorization
import io.obdavia.PinHelper
import io.obdavia.Authorization2
import io.obdavia.BaseViewModel
import io.obdavia.DeviceService
import io.obdavia.DoorService
import io.obdavia.ExpertSettingsHelper
import io.obdavia.FirmwareInfo
import io.reactivex.schedulers.Schedulers
import io.obdavia.EventLiveData
import io.obdavia.KeyturnerService
import io.obdavia.NukiDeviceApi
import io.obdavia.VersionFormatter
import io.reactivex.Single
import io.obdavia.autounlock.auto_unlock_wizard.model.AutoUnlockReportModel
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.obdavia.service.adapter.exceptions.BadPinResultException
import io.obdavia.service.adapter.exceptions.ResultException
import io.reactivex.disposables.CompositeDisposable
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * The Authorization2 subtype of authorization decides which service handles a PIN check, a
 * firmware check or a location write: TimedBaseAuthorization uses doorService, ModernAuthorization
 * uses keyturnerService and LockAuthorization uses openerService. generalDeviceService is only
 * used to store a remembered PIN.
 */
class AutoUnlockWizardInitialViewModel(val keyturnerService: KeyturnerService,
                                       val doorService: DoorService,
                                       val openerService: NukiDeviceApi,
                                       private val generalDeviceService: DeviceService) : BaseViewModel() {

    private val logger: Logger = TaggedLogger.getLogger(AutoUnlockWizardInitialViewModel::class.java, "ui")
    /**
     * Collects every Rx subscription started here so that onCleared can cancel pending device and
     * PIN-storage calls; under RxJava rules, a disposable added after dispose is disposed at once.
     */
    private val disposables = CompositeDisposable()

    /**
     * Holds the latest wizard screen state and is written with setValue, so writers must be on the
     * main thread; the observeOn(mainThread) calls give the Rx callbacks that guarantee.
     */
    val wizardStateLiveData = MutableLiveData<WizardUiState>()
    /**
     * Starts at 4 and is overwritten with PinHelper.pinLength(authorization) whenever a device
     * reports a bad PIN; nothing in this class reads it.
     */
    var pinAttempts = 4
    val navigationEvents = EventLiveData<NavigationEvent>()
    /**
     * Carries transient states such as progress, errors and the next-button state, while
     * wizardStateLiveData keeps the persistent screen state.
     */
    val uiStateEvents = EventLiveData<WizardUiState>()

    /**
     * Reading it before setReportModel throws UninitializedPropertyAccessException; the same
     * object is mutated in place through the report chain and then published via reportLiveData.
     */
    lateinit var cachedReportModel: AutoUnlockReportModel
    /**
     * The caller must assign it before any report, PIN or location method runs; saveLocation also
     * writes its latitude and longitude directly.
     */
    lateinit var authorization: Authorization
    /**
     * Receives cachedReportModel only once completeReport has run.
     */
    val reportLiveData = MutableLiveData<AutoUnlockReportModel>()

    /**
     * Set only by savePin; verifyPin and saveLocation read it with !!, so calling either before
     * savePin throws a NullPointerException.
     */
    val pinLiveData = MutableLiveData<Int>()
    /**
     * Both coordinates start at 0 and are expected to be set from outside before saveLocation; a
     * pair of zeros is still sent and is only logged at debug level.
     */
    var longitude = 0F
    var latitude = 0F

    /**
     * Final step of the report chain, called from completeReport. The next button is disabled when
     * the firmware is outdated, or when the app is outdated and an available app version was
     * recorded; otherwise it is enabled.
     */
    fun updateNextButtonState() {
        // Records whether the expert settings are at their defaults, before the report is shown as
        // updated.
        cachedReportModel.expertSettingsPreviousStateDefault = ExpertSettingsHelper(authorization).needsSettingsUpdate.not()
        wizardStateLiveData.setValue(WizardUiState(WizardUiStateKind.SHOW_REPORT_UPDATED))
        // Example: appUpToDate=false, availableAppVersion="512", firmwareUpToDate=true gives
        // SHOW_NEXT_DISABLED; appUpToDate=true with firmwareUpToDate=true gives SHOW_NEXT_ENABLED.
        if ((!cachedReportModel.appUpToDate && cachedReportModel.availableAppVersion != "") || !cachedReportModel.firmwareUpToDate) {
            uiStateEvents.postEvent(WizardUiState(WizardUiStateKind.SHOW_NEXT_DISABLED))
        }
        else {
            uiStateEvents.postEvent(WizardUiState(WizardUiStateKind.SHOW_NEXT_ENABLED))
        }
    }

    /**
     * pinLiveData is updated at once, so the next verifyPin or saveLocation uses this PIN even
     * when it is not remembered. With remember=true the PIN is also stored through
     * generalDeviceService for authorization.nukiId; a failure there is only logged, and the
     * in-memory PIN stays in use.
     */
    fun savePin(pin: Int, remember: Boolean) {
        pinLiveData.setValue(pin)
        if (remember) {
            val request = generalDeviceService.setPinCode(authorization.nukiId, pin)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
            // subscribeBy takes onError first and onComplete second, so the first lambda logs a
            // failure and the second runs on success.
            val disposable = request.subscribeBy({ t: Throwable -> logger.error("failed saving door admin pin", t)}, {
                if (logger.isDebugEnabled) {
                    logger.debug("successfully saved changed admin pin")
                }
            })
            disposables.add(disposable)
        }
    }

    /**
     * Checks the PIN in pinLiveData against the device before the location screen is shown.
     * Success posts SHOW_LOCATION_UPDATE_SCREEN and a bad-PIN result posts PIN_REQUIRED. Any other
     * ResultException posts VERIFY_PIN_ERROR with its code and status, while other throwables and
     * unknown authorization subtypes post GENERAL_ERROR.
     */
    fun verifyPin() {
        // Posted first so the progress state appears before the device answers; every path below
        // follows it with another event.
        uiStateEvents.postEvent(WizardUiState(WizardUiStateKind.SHOW_VERIFYING_PIN))
        // The three branches differ only in the service called and the log text, so any change to
        // the error mapping has to be made in all three.
        when (val authorization2 = Authorization2.create(authorization)) {
            is Authorization2.TimedBaseAuthorization -> {
                val request = doorService.verifyPin(authorization, pinLiveData.value!!, true)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())

                val onVerified = Action {
                    if (logger.isInfoEnabled) {
                        logger.info("verified pin of door - showing set location screen")
                    }
                    navigationEvents.postEvent(NavigationEvent(NavigationTarget.SHOW_LOCATION_UPDATE_SCREEN))
                }
                disposables.add(request.subscribe(onVerified, { t: Throwable ->
                    logger.error("failed to verify pin for door", t)
                    when (t) {
                        is ResultException -> {
                            when (t) {
                                is BadPinResultException -> {
                                    pinAttempts = PinHelper.pinLength(authorization)
                                    uiStateEvents.postEvent(WizardUiState(WizardUiStateKind.PIN_REQUIRED))
                                }
                                else -> {
                                    // The code goes into detailedError and the status into
                                    // internalError of WizardUiState.
                                    uiStateEvents.postEvent(WizardUiState(WizardUiStateKind.VERIFY_PIN_ERROR, t.code, t.status))
                                }
                            }
                        } else -> {
                        uiStateEvents.postEvent(WizardUiState(WizardUiStateKind.GENERAL_ERROR))
                    }
                    }
                }))
            }
            is Authorization2.LockAuthorization -> {
                val request = openerService.verifyPin(authorization, pinLiveData.value!!, true)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())

                val onVerified = Action {
                    if (logger.isInfoEnabled) {
                        logger.info("verified pin of opener - showing set location screen")
                    }
                    navigationEvents.postEvent(NavigationEvent(NavigationTarget.SHOW_LOCATION_UPDATE_SCREEN))
                }
                disposables.add(request.subscribe(onVerified, { t: Throwable ->
                    logger.error("failed to verify pin for opener", t)
                    when(t) {
                        is ResultException -> {
                            when (t) {
                                is BadPinResultException -> {
                                    pinAttempts = PinHelper.pinLength(authorization)
                                    uiStateEvents.postEvent(WizardUiState(WizardUiStateKind.PIN_REQUIRED))
                                }
                                else -> {
                                    uiStateEvents.postEvent(WizardUiState(WizardUiStateKind.VERIFY_PIN_ERROR, t.code, t.status))
                                }
                            }
                        } else -> {
                        uiStateEvents.postEvent(WizardUiState(WizardUiStateKind.GENERAL_ERROR))
                    }
                    }
                }))
            }
            is Authorization2.ModernAuthorization -> {
                val request = keyturnerService.verifyPin(authorization, pinLiveData.value!!, true)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())

                val onVerified = Action {
                    if (logger.isInfoEnabled) {
                        logger.info("verified pin of keyturner - showing set location screen")
                    }
                    navigationEvents.postEvent(NavigationEvent(NavigationTarget.SHOW_LOCATION_UPDATE_SCREEN))
                }
                disposables.add(request.subscribe(onVerified, { t: Throwable ->
                    logger.error("failed to verify pin for keyturner", t)
                    when(t) {
                        is ResultException -> {
                            when (t) {
                                is BadPinResultException -> {
                                    pinAttempts = PinHelper.pinLength(authorization)
                                    uiStateEvents.postEvent(WizardUiState(WizardUiStateKind.PIN_REQUIRED))
                                }
                                else -> {
                                    uiStateEvents.postEvent(WizardUiState(WizardUiStateKind.VERIFY_PIN_ERROR, t.code, t.status))
                                }
                            }
                        } else -> {
                        uiStateEvents.postEvent(WizardUiState(WizardUiStateKind.GENERAL_ERROR))
                    }
                    }
                }))
            }
            else -> {
                logger.error("Unsupported device type for verify pin: ${authorization.deviceType}")
                uiStateEvents.postEvent(WizardUiState(WizardUiStateKind.GENERAL_ERROR))
            }
        }
    }

    /**
     * Second step of the report chain. It stores the running app's version label and then asks
     * Google Play for update info. Both the success and the failure listener continue to
     * checkFirmwareVersions, so a failed Play query never stops the report. On failure,
     * appUpToDate and availableAppVersion keep whatever the model already held.
     */
    fun checkAppUpdate() {
        cachedReportModel.appVersion = App.getVersionLabel()
        val appUpdateManager = AppUpdateManagerFactory.create(AppContext.getContext())
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask
            .addOnSuccessListener { result ->
                cachedReportModel.availableAppVersion = result.availableVersionCode().toString()
                cachedReportModel.appUpToDate = result.updateAvailability() != 2 // UpdateAvailability = UPDATE_AVAILABLE = 2
                if (logger.isDebugEnabled) {
                    logger.debug("Got android app update check result - update available = ${!cachedReportModel.appUpToDate}")
                }
                checkFirmwareVersions()
            }
            .addOnFailureListener { e ->
                logger.error(e.message.toString())
                // still check the firmware versions in this case
                checkFirmwareVersions()
            }
    }

    /**
     * Reads the firmware status first and passes its lockMechanismType into the update check; an
     * error from the read ends the Single without calling checkFirmwareUpdate.
     */
    fun getDoorFirmwareState(authorization: Authorization): Single<FirmwareInfo> {
        return doorService.readFirmwareStatus(authorization, true).flatMap {
            doorService.checkFirmwareUpdate(authorization, it.lockMechanismType)
        }
    }

    /**
     * The result of the status read is not used, but the read must still succeed before
     * checkFirmwareUpdate runs, because flatMap only runs on success.
     */
    fun getOpenerFirmwareState(authorization: Authorization): Single<FirmwareInfo> {
        return openerService.readFirmwareStatus(authorization, true).flatMap {
            openerService.checkFirmwareUpdate(authorization)
        }
    }

    /**
     * Same shape as getOpenerFirmwareState, using keyturnerService.
     */
    fun getSmartlockFirmwareState(authorization: Authorization): Single<FirmwareInfo> {
        return keyturnerService.readFirmwareStatus(authorization, true).flatMap {
            keyturnerService.checkFirmwareUpdate(authorization)
        }
    }

    /**
     * Third step of the report chain. It records the installed firmware version, then asks the
     * matching service whether an update exists. Only a successful answer calls completeReport, so
     * after an error reportGenerated stays false and the next startReportIfNeeded call starts the
     * whole chain again.
     */
    fun checkFirmwareVersions() {
        cachedReportModel.firmwareVersion = VersionFormatter.formatVersion(authorization.currentFirmwareVersion)
        when (val authorization2 = Authorization2.create(authorization)) {
            is Authorization2.TimedBaseAuthorization -> {
                val request = getDoorFirmwareState(authorization)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                disposables.add(request.subscribeBy({ t: Throwable ->
                    logger.error("Failed to check door firmware version", t)
                    when(t) {
                        is ResultException -> {
                            uiStateEvents.postEvent(WizardUiState(WizardUiStateKind.CONNECTION_ERROR, t.code, t.status))
                        }
                        else -> {
                            uiStateEvents.postEvent(WizardUiState(WizardUiStateKind.GENERAL_ERROR))
                        }
                    }
                }, { t ->
                    if (logger.isDebugEnabled) {
                        logger.debug("Got door firmware version state, update available: ${t.isUpdateAvailable}")
                    }
                    // Example: isUpdateAvailable=true with firmware versionName "2.3.4" sets
                    // firmwareUpToDate=false and availableFirmwareVersion="2.3.4". With
                    // isUpdateAvailable=false only firmwareUpToDate changes, and any earlier
                    // availableFirmwareVersion stays.
                    cachedReportModel.firmwareUpToDate = !t.isUpdateAvailable
                    if (t.isUpdateAvailable && t.firmware != null) {
                        cachedReportModel.availableFirmwareVersion = t.firmware!!.versionName
                    }
                    completeReport()
                }))
            }
            is Authorization2.ModernAuthorization -> {
                val request = getSmartlockFirmwareState(authorization)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                disposables.add(request.subscribeBy({ t: Throwable ->
                    logger.error("Failed to check smartlock firmware version", t)
                    when(t) {
                        is ResultException -> {
                            uiStateEvents.postEvent(WizardUiState(WizardUiStateKind.CONNECTION_ERROR, t.code, t.status))
                        }
                        else -> {
                            uiStateEvents.postEvent(WizardUiState(WizardUiStateKind.GENERAL_ERROR))
                        }
                    }
                }, { t ->
                    if (logger.isDebugEnabled) {
                        logger.debug("Got smartlock firmware version state, update available: ${t.isUpdateAvailable}")
                    }
                    cachedReportModel.firmwareUpToDate = !t.isUpdateAvailable
                    if (t.isUpdateAvailable && t.firmware != null) {
                        cachedReportModel.availableFirmwareVersion = t.firmware!!.versionName
                    }
                    completeReport()
                }))
            }
            is Authorization2.LockAuthorization -> {
                val request = getOpenerFirmwareState(authorization)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                disposables.add(request.subscribeBy({ t: Throwable ->
                    logger.error("Failed to check smartlock firmware version", t)
                    when(t) {
                        is ResultException -> {
                            uiStateEvents.postEvent(WizardUiState(WizardUiStateKind.CONNECTION_ERROR, t.code, t.status))
                        }
                        else -> {
                            uiStateEvents.postEvent(WizardUiState(WizardUiStateKind.GENERAL_ERROR))
                        }
                    }
                }, { t ->
                    if (logger.isDebugEnabled) {
                        logger.debug("Got opener firmware version state, update available: ${t.isUpdateAvailable}")
                    }
                    cachedReportModel.firmwareUpToDate = !t.isUpdateAvailable
                    if (t.isUpdateAvailable && t.firmware != null) {
                        cachedReportModel.availableFirmwareVersion = t.firmware!!.versionName
                    }
                    completeReport()
                }))
            }
            else -> {
                // Unknown authorization subtypes end the chain here with CONNECTION_ERROR, without
                // logging and without completing the report.
                uiStateEvents.postEvent(WizardUiState(WizardUiStateKind.CONNECTION_ERROR))
            }
        }
    }

    /**
     * Posts nothing while the report marks the app as up to date.
     */
    fun navigateToAppStore() {
        if (!cachedReportModel.appUpToDate) {
            navigationEvents.postEvent(NavigationEvent(NavigationTarget.SHOW_APP_STORE))
        }
    }

    /**
     * Posts nothing while the report marks the firmware as up to date.
     */
    fun navigateToFirmwareUpdate() {
        if (!cachedReportModel.firmwareUpToDate) {
            navigationEvents.postEvent(NavigationEvent(NavigationTarget.SHOW_FIRMWARE_UPDATE))
        }
    }

    fun navigateToDelaySettings() {
        navigationEvents.postEvent(NavigationEvent(NavigationTarget.SHOW_DELAY_SETTINGS))
    }

    /**
     * Entry point of the report chain. It returns true whenever the report had not yet been
     * generated, including when no connection was found and only NO_INTERNET_ERROR was posted. It
     * returns false and does nothing once completeReport has set reportGenerated.
     */
    fun startReportIfNeeded(): Boolean {
        if (!cachedReportModel.reportGenerated) {
            // wizardStateLiveData.setValue requires the main thread, so this method must be called
            // from it.
            wizardStateLiveData.setValue(WizardUiState(WizardUiStateKind.SHOW_LOADING_REPORT))
            val ctx: Context = AppContext.getContext()
            if (hasInternetConnection(ctx)) {
                checkAppUpdate()
            }
            else {
                uiStateEvents.postEvent(WizardUiState(WizardUiStateKind.NO_INTERNET_ERROR))
            }
            return true
        }
        return false
    }

    /**
     * Counts only cellular, Wi-Fi and Ethernet transports; no active network, or a network with
     * only other transports, returns false. The check does not test whether the network actually
     * reaches the internet.
     */
    fun hasInternetConnection(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        return when {
            activeNetwork != null -> {
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            }
            else -> false
        }
    }

    /**
     * Last data step of the chain, called only from the firmware success callbacks on the main
     * thread. It marks the report generated so startReportIfNeeded skips it from now on, publishes
     * the mutated model, and sets the success state before updateNextButtonState records the
     * expert settings state and chooses the button state.
     */
    fun completeReport() {
        cachedReportModel.reportGenerated = true
        reportLiveData.setValue(cachedReportModel)
        wizardStateLiveData.setValue(WizardUiState(WizardUiStateKind.SHOW_INITIAL_CHECK_SUCCESS))
        updateNextButtonState()
    }

    /**
     * Only logs; no state is reset, so pinLiveData, latitude and longitude keep their values.
     */
    fun onSaveLocationCanceled() {
        if (logger.isDebugEnabled) {
            logger.debug("saving location canceled")
        }
    }

    /**
     * Disposes every pending PIN, firmware, PIN-storage and location request, so their callbacks
     * no longer post to LiveData after the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    /**
     * Must be called before startReportIfNeeded and the other report methods; the model is kept by
     * reference, so writes made here are visible to whoever passed it in.
     */
    fun setReportModel(it: AutoUnlockReportModel) {
        cachedReportModel = it
    }

    /**
     * Writes the current latitude and longitude to the device using the PIN from pinLiveData. On
     * success, locationUpToDate is set and SHOW_LOCATION_SET_FINISHED is posted, while a bad PIN
     * posts PIN_REQUIRED. Every other failure, and an unknown authorization subtype, posts
     * SET_LOCATION_ERROR, carrying code and status only for a ResultException.
     */
    fun saveLocation() {
        // A pair of zeros is only logged here; the values are still written to authorization and
        // sent below.
        if (latitude == 0F && longitude == 0F && logger.isDebugEnabled) {
            logger.debug("Got invalid lat/lon from device picker fragment")
        }
        uiStateEvents.postEvent(WizardUiState(WizardUiStateKind.SHOW_SETTING_LOCATION))
        // Latitude goes into latitude and longitude into longitude. Both are written to the
        // authorization before the update call, because each updateLocation call below receives
        // only the authorization and the PIN.
        authorization.latitude = latitude
        authorization.longitude = longitude

        when (val authorization2 = Authorization2.create(authorization)) {
            is Authorization2.TimedBaseAuthorization -> {
                // The door call is subscribed with an Action, so it completes without a value,
                // while the smartlock and opener calls below deliver an Authorization that the
                // success consumer ignores.
                val request = doorService.setConfig(authorization, pinLiveData.value!!, true)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                val onSaved = Action {
                    if (logger.isInfoEnabled) {
                        logger.info("changed location of door")
                    }
                    cachedReportModel.locationUpToDate = true
                    uiStateEvents.postEvent(WizardUiState(WizardUiStateKind.SHOW_LOCATION_SET_FINISHED))
                }
                disposables.add(request.subscribe(onSaved, { t: Throwable ->
                    logger.error("failed to save location for door", t)
                    when (t) {
                        is ResultException -> {
                            when (t) {
                                is BadPinResultException -> {
                                    pinAttempts = PinHelper.pinLength(authorization)
                                    uiStateEvents.postEvent(WizardUiState(WizardUiStateKind.PIN_REQUIRED))
                                }
                                else -> {
                                    uiStateEvents.postEvent(WizardUiState(WizardUiStateKind.SET_LOCATION_ERROR, t.code, t.status))
                                }
                            }
                        } else -> {
                        uiStateEvents.postEvent(WizardUiState(WizardUiStateKind.SET_LOCATION_ERROR))
                    }
                    }
                }))
            }
            is Authorization2.ModernAuthorization -> {
                // This branch and the opener branch build named Consumers instead of inline
                // lambdas, but they map errors the same way as the door branch.
                val request = keyturnerService.setConfig(authorization, pinLiveData.value!!, true)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                val onSaved = Consumer { t: Authorization ->
                    if (logger.isInfoEnabled) {
                        logger.info("changed location of smartlock")
                    }
                    cachedReportModel.locationUpToDate = true
                    uiStateEvents.postEvent(WizardUiState(WizardUiStateKind.SHOW_LOCATION_SET_FINISHED))
                }
                val onError = Consumer { t: Throwable ->
                    logger.error("failed to save location for smartlock", t)
                    when (t) {
                        is ResultException -> {
                            when (t) {
                                is BadPinResultException -> {
                                    pinAttempts = PinHelper.pinLength(authorization)
                                    uiStateEvents.postEvent(WizardUiState(WizardUiStateKind.PIN_REQUIRED))
                                }
                                else -> {
                                    uiStateEvents.postEvent(WizardUiState(WizardUiStateKind.SET_LOCATION_ERROR, t.code, t.status))
                                }
                            }
                        }
                        else -> {
                            uiStateEvents.postEvent(WizardUiState(WizardUiStateKind.SET_LOCATION_ERROR))
                        }
                    }
                }
                disposables.add(request.subscribe(onSaved, onError))
            }
            is Authorization2.LockAuthorization -> {
                val request = openerService.setConfig(authorization, pinLiveData.value!!, true)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                val onSaved = Consumer { t: Authorization ->
                    if (logger.isInfoEnabled) {
                        logger.info("changed location of opener")
                    }
                    cachedReportModel.locationUpToDate = true
                    uiStateEvents.postEvent(WizardUiState(WizardUiStateKind.SHOW_LOCATION_SET_FINISHED))
                }
                val onError = Consumer { t: Throwable ->
                    logger.error("failed to save location for opener", t)
                    when (t) {
                        is ResultException -> {
                            when (t) {
                                is BadPinResultException -> {
                                    pinAttempts = PinHelper.pinLength(authorization)
                                    uiStateEvents.postEvent(WizardUiState(WizardUiStateKind.PIN_REQUIRED))
                                }
                                else -> {
                                    uiStateEvents.postEvent(WizardUiState(WizardUiStateKind.SET_LOCATION_ERROR, t.code, t.status))
                                }
                            }
                        }
                        else -> {
                            uiStateEvents.postEvent(WizardUiState(WizardUiStateKind.SET_LOCATION_ERROR))
                        }
                    }
                }
                disposables.add(request.subscribe(onSaved, onError))
            }
            else -> {
                logger.error("Unsupported device type for set location: ${authorization.deviceType}")

                uiStateEvents.postEvent(WizardUiState(WizardUiStateKind.SET_LOCATION_ERROR))
            }
        }
    }

    /**
     * Carries one UI state plus optional details; error paths put a ResultException's code into
     * detailedError and its status into internalError. messageId and version are never set in this
     * class, and toString leaves them out.
     */
    class WizardUiState(val state: WizardUiStateKind, val detailedError: Int? = null, val internalError: Int? = null, val messageId: Int = 0, val version: String = "") {
        override fun toString(): String {
            return "${WizardUiState::class.java.simpleName}{detailedError=$detailedError, internalError=$internalError, state=$state}"
        }
    }

    /**
     * securityPin defaults to -1 and is never set in this class; toString shows only the target.
     */
    class NavigationEvent(val state: NavigationTarget, val securityPin: Int = -1) {
        override fun toString(): String {
            return "${NavigationEvent::class.java.simpleName}{state=$state}"
        }
    }
    /**
     * SHOW_LOCATION_UPDATE_SCREEN is posted after a verified PIN, SHOW_APP_STORE and
     * SHOW_FIRMWARE_UPDATE only while the report marks them outdated, and SHOW_DELAY_SETTINGS
     * unconditionally.
     */
    enum class NavigationTarget {
        SHOW_DELAY_SETTINGS,
        SHOW_LOCATION_UPDATE_SCREEN,
        SHOW_APP_STORE,
        SHOW_FIRMWARE_UPDATE
    }

    /**
     * Only SHOW_REPORT_UPDATED, SHOW_LOADING_REPORT and SHOW_INITIAL_CHECK_SUCCESS are set on
     * wizardStateLiveData; the other kinds used in this class are posted through uiStateEvents.
     */
    enum class WizardUiStateKind {
        SHOW_SETTING_LOCATION,
        SHOW_LOCATION_SET_FINISHED,
        PIN_REQUIRED,
        SET_LOCATION_ERROR,
        SHOW_NEXT_ENABLED,
        SHOW_NEXT_DISABLED,
        SHOW_REPORT_UPDATED,
        SHOW_LOADING_REPORT,
        HIDE_LOADING,
        CONNECTION_ERROR,
        GENERAL_ERROR,
        NO_INTERNET_ERROR,
        SHOW_INITIAL_CHECK_SUCCESS,
        SHOW_VERIFYING_PIN,
        VERIFY_PIN_ERROR
    }

}
