/*
 * Drives the report step of an auto-unlock setup flow: it checks for an app update through Google
 * Play, then checks the device firmware, then asks the device for its admin PIN and writes a new
 * latitude/longitude into its configuration. Work starts in loadReportIfNeeded, goes through
 * fetchAppUpdateInfo and checkFirmwareVersion, and ends in finishReportGeneration and
 * updateNextButtonState. At each device step, Authorization2.create(authorization) picks
 * doorService, openerService or keyturnerService. Results build up in cachedReportModel and reach
 * the screen as events on stateEvents, uiEvents and navigationEvents. Before any report method
 * runs, the caller must set cachedReportModel (via setReportModel) and authorization. Before
 * verifyPin or saveLocation, the caller must set the PIN (via saveAdminPin).
 */
package io.obdavia.autounlock.auto_unlock_wizard.viewmodel

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability
import io.obdavia.App
import io.obdavia.AppContext
import io.obdavia.DoorService
import io.obdavia.ExpertSettingsHelper
import io.obdavia.FirmwareInfo
import io.obdavia.VersionFormatter
import io.obdavia.PinHelper
import io.obdavia.DeviceService
import io.obdavia.KeyturnerService
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import io.obdavia.LoggerFactory
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.NukiDeviceApi
import io.obdavia.SingleLiveEvent
import io.obdavia.autounlock.auto_unlock_wizard.model.AutoUnlockReportModel
import io.obdavia.service.adapter.exceptions.BadPinResultException
import io.obdavia.service.adapter.exceptions.ResultException
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

/**
 * Each device step uses one of the three services, chosen by authorization type.
 * generalDeviceService is used only to store a remembered admin PIN.
 */
class AutoUnlockReportInitialViewModel(
    val keyturnerService: KeyturnerService,
    val doorService: DoorService,
    val openerService: NukiDeviceApi,
    private val generalDeviceService: DeviceService
) : ViewModel() {

    /**
     * Debug and info calls are wrapped in isDebugEnabled/isInfoEnabled checks, so the message
     * strings are only built when that level is on.
     */
    private val logger: Logger = TaggedLogger.getLogger(AutoUnlockReportInitialViewModel::class.java, "ui")

    // Observable helpers
    private val disposables = CompositeDisposable()

    /**
     * Written with value (setValue), which LiveData only allows on the main thread. Because of
     * this, the callers here set it from UI calls or from callbacks that have been moved to the
     * main thread with observeOn.
     */
    val stateEvents: MutableLiveData<ReportUiState> = MutableLiveData()

    val navigationEvents = SingleLiveEvent<NavigationEvent>()
    /**
     * Carries short-lived screen results such as errors, PIN prompts and the Next button state. It
     * is written with postValue, so it can be set from any thread and is delivered later on the
     * main thread.
     */
    val uiEvents = SingleLiveEvent<ReportUiState>()

    /**
     * Receives cachedReportModel only once, in finishReportGeneration, after the firmware check
     * succeeds.
     */
    val reportModelLiveData = MutableLiveData<AutoUnlockReportModel>()
    /**
     * The admin PIN for device calls. verifyPin and saveLocation read it with !!, so saveAdminPin
     * must have set it first.
     */
    val pinLiveData = MutableLiveData<Int>()
    /**
     * Set from outside through setReportModel. Async callbacks change it in place, and its
     * reportGenerated flag stops loadReportIfNeeded from running the checks again.
     */
    lateinit var cachedReportModel: AutoUnlockReportModel

    /**
     * Must be assigned by the caller before any device call. Its Authorization2 subtype decides
     * which service handles verification, firmware and location.
     */
    lateinit var authorization: Authorization

    /**
     * Starts at 4. Each time a device call fails with BadPinResultException, it is replaced with
     * PinHelper.pinLength(authorization), just before PIN_REQUIRED is posted.
     */
    var securityPin: Int = 4

    /**
     * Set by the caller and copied into authorization by saveLocation. If both are 0, saveLocation
     * only logs it.
     */
    var longitude = 0f
    var latitude = 0f

    /**
     * The three success handlers for PIN verification (opener, keyturner, door) differ only in
     * their log text. Each posts the same navigation to the location update screen.
     */
    private fun onOpenerPinVerified() {
        if (logger.isDebugEnabled) {
            logger.debug("verified pin of opener - showing set location screen")
        }
        navigationEvents.postValue(NavigationEvent(NavigationTarget.SHOW_LOCATION_UPDATE_SCREEN))
    }

    private fun onKeyturnerPinVerified() {
        if (logger.isDebugEnabled) {
            logger.debug("verified pin of keyturner - showing set location screen")
        }
        navigationEvents.postValue(NavigationEvent(NavigationTarget.SHOW_LOCATION_UPDATE_SCREEN))
    }

    private fun onDoorPinVerified() {
        if (logger.isDebugEnabled) {
            logger.debug("verified pin of door - showing set location screen")
        }
        navigationEvents.postValue(NavigationEvent(NavigationTarget.SHOW_LOCATION_UPDATE_SCREEN))
    }

    /**
     * A failed app update lookup does not stop the report. The firmware check still runs, and
     * appUpToDate and availableAppVersion keep whatever values the model already had.
     */
    private fun onAppUpdateFailure(ex: Exception) {
        logger.error(ex.message.toString())
        checkFirmwareVersion()
    }

    /**
     * Success handler for the door location save. The keyturner and opener branches of
     * saveLocation do the same work inline.
     */
    private fun onDoorLocationSaved() {
        if (logger.isDebugEnabled) {
            logger.debug("changed location of door")
        }
        cachedReportModel.locationUpToDate = true
        uiEvents.postValue(ReportUiState(ReportScreenState.SHOW_LOCATION_SET_FINISHED))
    }

    /**
     * Next is disabled when the firmware is outdated, or when the app is outdated and
     * availableAppVersion is not empty. For example, appUpToDate=true with firmwareUpToDate=false
     * posts SHOW_NEXT_DISABLED, while both true posts SHOW_NEXT_ENABLED.
     */
    fun updateNextButtonState() {
        // The flag is true when the expert settings are at their defaults.
        cachedReportModel.expertSettingsPreviousStateDefault = ExpertSettingsHelper(authorization).needsSettingsUpdate.not()
        // setValue delivers at once, while postValue is queued. So observers see
        // SHOW_REPORT_UPDATED before the Next button state posted below.
        stateEvents.value =  ReportUiState(ReportScreenState.SHOW_REPORT_UPDATED)

        if ((!cachedReportModel.appUpToDate && cachedReportModel.availableAppVersion != "") ||!cachedReportModel.firmwareUpToDate) {
            uiEvents.postValue(ReportUiState(ReportScreenState.SHOW_NEXT_DISABLED))
        } else {
            uiEvents.postValue(ReportUiState(ReportScreenState.SHOW_NEXT_ENABLED))
        }
    }

    /**
     * Stores the PIN in pinLiveData right away with setValue, so this must run on the main thread.
     * If remember is true, it also saves the PIN through generalDeviceService under
     * authorization.nukiId. A failed save is only logged, and the PIN in memory is still used.
     */
    fun saveAdminPin(pin: Int, remember: Boolean) {
        pinLiveData.value = pin
        if (remember) {
            // Runs on the io scheduler and reports back on the main thread. The subscription goes
            // into disposables so onCleared can stop it.
            val subscription = generalDeviceService.setPinCode(authorization.nukiId, pin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    logger.error("failed saving door admin pin", it)
                }, onComplete = {
                    if (logger.isInfoEnabled) {
                        logger.info("successfully saved changed admin pin")
                    }
                })
            disposables.add(subscription)
        }
    }

    /**
     * Posts SHOW_VERIFYING_PIN, then sends the PIN from pinLiveData to the service matching the
     * authorization type. TimedBaseAuthorization uses doorService, LockAuthorization uses
     * openerService and ModernAuthorization uses keyturnerService. On success, the screen
     * navigates to the location update screen.
     */
    fun verifyPin() {
        uiEvents.postValue(ReportUiState(ReportScreenState.SHOW_VERIFYING_PIN))

        authorization.let { authorization ->
            val deviceState = Authorization2.create(authorization)
            if (deviceState is Authorization2.TimedBaseAuthorization) {
                val subscription = doorService.verifyPin(authorization, pinLiveData.value!!, true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(::onDoorPinVerified, {
                        logger.error("failed to verify pin for door", it)
                        // Errors are mapped in three ways. BadPinResultException refreshes
                        // securityPin and asks for the PIN again. Any other ResultException posts
                        // VERIFY_PIN_ERROR with its code and status. Any other throwable posts
                        // GENERAL_ERROR.
                        if (it is ResultException) {
                            if (it is BadPinResultException) {
                                securityPin = PinHelper.pinLength(authorization)
                                uiEvents.postValue(ReportUiState(ReportScreenState.PIN_REQUIRED))
                            } else {
                                uiEvents.postValue(
                                    ReportUiState(
                                        ReportScreenState.VERIFY_PIN_ERROR,
                                        it.code,
                                        it.status
                                    )
                                )
                            }
                        } else {
                            uiEvents.postValue(ReportUiState(ReportScreenState.GENERAL_ERROR))
                        }
                    })
                disposables.add(subscription)
            } else if (deviceState is Authorization2.LockAuthorization) {
                val subscription = openerService.verifyPin(authorization, pinLiveData.value!!, true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(::onOpenerPinVerified, {
                        logger.error("failed to verify pin for opener", it)
                        // Uses the same error mapping as the door branch, with opener logging.
                        if (it is ResultException) {
                            if (it is BadPinResultException) {
                                securityPin = PinHelper.pinLength(authorization)
                                uiEvents.postValue(ReportUiState(ReportScreenState.PIN_REQUIRED))
                            } else {
                                uiEvents.postValue(
                                    ReportUiState(
                                        ReportScreenState.VERIFY_PIN_ERROR,
                                        it.code,
                                        it.status
                                    )
                                )
                            }
                        } else {
                            uiEvents.postValue(ReportUiState(ReportScreenState.GENERAL_ERROR))
                        }
                    })
                disposables.add(subscription)
            } else if (deviceState is Authorization2.ModernAuthorization) {
                val subscription = keyturnerService.verifyPin(authorization, pinLiveData.value!!, true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(::onKeyturnerPinVerified, {
                        logger.error("failed to verify pin for keyturner", it)
                        // Uses the same error mapping as the door branch, with keyturner logging.
                        if (it is ResultException) {
                            if (it is BadPinResultException) {
                                securityPin = PinHelper.pinLength(authorization)
                                uiEvents.postValue(ReportUiState(ReportScreenState.PIN_REQUIRED))
                            } else {
                                uiEvents.postValue(
                                    ReportUiState(
                                        ReportScreenState.VERIFY_PIN_ERROR,
                                        it.code,
                                        it.status
                                    )
                                )
                            }
                        } else {
                            uiEvents.postValue(ReportUiState(ReportScreenState.GENERAL_ERROR))
                        }
                    })
                disposables.add(subscription)
            } else {
                // Authorization types other than the three handled here are logged, and the screen
                // gets GENERAL_ERROR without any device call.
                logger.error("Unsupported device type for verify pin: ${authorization.deviceType}")
                uiEvents.postValue(ReportUiState(ReportScreenState.GENERAL_ERROR))
            }
        }
    }

    /**
     * Records the installed version label and then asks the Play AppUpdateManager for update info,
     * which arrives asynchronously. Both the success listener and the failure listener go on to
     * checkFirmwareVersion, so the firmware check follows the app check.
     */
    private fun fetchAppUpdateInfo() {
        val appVersion = App.getVersionLabel()
        cachedReportModel.appVersion = appVersion
        val appUpdateManager = AppUpdateManagerFactory.create(AppContext.getContext())
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask
            .addOnSuccessListener { updateInfo ->
                cachedReportModel.availableAppVersion = updateInfo.availableVersionCode().toString()
                // Only UPDATE_AVAILABLE counts as outdated. UPDATE_NOT_AVAILABLE, UNKNOWN and an
                // update already in progress all leave appUpToDate true.
                cachedReportModel.appUpToDate =
                    updateInfo.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE
                if (logger.isInfoEnabled) {
                    logger.info("Got android app update check result - update available = ${!cachedReportModel.appUpToDate}")
                }
                checkFirmwareVersion()
            }
            .addOnFailureListener(this::onAppUpdateFailure)
    }

    /**
     * Reads the door firmware status first, then passes its lockMechanismType into
     * checkFirmwareUpdate. Because of flatMap, the update check only starts after the status read
     * succeeds, and an error in either call ends in onError.
     */
    private fun observeDoorFirmwareVersion(authorization: Authorization): Single<FirmwareInfo> {
        return doorService.readFirmwareStatus(authorization, true)
            .flatMap { status ->
                doorService.checkFirmwareUpdate(authorization, status.lockMechanismType)
            }
    }

    /**
     * Stores the formatted current firmware version, then asks the type-matching service whether
     * an update exists. On success, it records the result and calls finishReportGeneration. On
     * error, it posts CONNECTION_ERROR (for a ResultException, with code and status) or
     * GENERAL_ERROR, and reportGenerated stays false.
     */
    private fun checkFirmwareVersion() {
        val firmwareVersion = VersionFormatter.format(authorization.firmwareVersion)
        cachedReportModel.firmwareVersion = firmwareVersion

        authorization.let { authorization ->
            val deviceState = Authorization2.create(authorization)

            if (deviceState is Authorization2.TimedBaseAuthorization) {
                // This subscription is not added to disposables.
                observeDoorFirmwareVersion(authorization)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(onError = {
                        logger.error("Failed to check door firmware version", it)
                        if (it is ResultException) {
                            uiEvents.postValue(ReportUiState(ReportScreenState.CONNECTION_ERROR, it.code, it.status))
                        } else {
                            uiEvents.postValue(ReportUiState(ReportScreenState.GENERAL_ERROR))
                        }
                    }, onSuccess = { result ->
                        if (logger.isInfoEnabled) {
                            logger.info("Got door firmware version state, update available: ${result.isUpdateAvailable}")
                        }
                        cachedReportModel.firmwareUpToDate = !result.isUpdateAvailable
                        result.firmware?.let { latestVersion ->
                            if (result.isUpdateAvailable) {
                                cachedReportModel.availableFirmwareVersion = latestVersion.versionName
                            }
                        }
                        finishReportGeneration()
                    })
            } else if (deviceState is Authorization2.ModernAuthorization) {
                // Same success and error handling as the door branch, using keyturnerService.
                observeSmartlockFirmwareVersion(authorization)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(onError = {
                        logger.error("Failed to check smartlock firmware version", it)
                        if (it is ResultException) {
                            uiEvents.postValue(
                                ReportUiState(
                                    ReportScreenState.CONNECTION_ERROR,
                                    it.code,
                                    it.status
                                )
                            )
                        } else {
                            uiEvents.postValue(ReportUiState(ReportScreenState.GENERAL_ERROR))
                        }
                    }, onSuccess = { result ->
                        if (logger.isInfoEnabled) {
                            logger.info("Got smartlock firmware version state, update available: ${result.isUpdateAvailable}")
                        }
                        cachedReportModel.firmwareUpToDate = !result.isUpdateAvailable
                        result.firmware?.let { latestVersion ->
                            if (result.isUpdateAvailable) {
                                cachedReportModel.availableFirmwareVersion = latestVersion.versionName
                            }
                        }
                        finishReportGeneration()
                    })
            } else if (deviceState is Authorization2.LockAuthorization) {
                // Same success and error handling as the door branch, using openerService.
                observeOpenerFirmwareVersion(authorization)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(onError = {
                        logger.error("Failed to check smartlock firmware version", it)
                        if (it is ResultException) {
                            uiEvents.postValue(
                                ReportUiState(
                                    ReportScreenState.CONNECTION_ERROR,
                                    it.code,
                                    it.status
                                )
                            )
                        } else {
                            uiEvents.postValue(ReportUiState(ReportScreenState.GENERAL_ERROR))
                        }
                    }, onSuccess = { result ->
                        if (logger.isInfoEnabled) {
                            logger.info("Got opener firmware version state, update available: ${result.isUpdateAvailable}")
                        }
                        cachedReportModel.firmwareUpToDate = !result.isUpdateAvailable
                        result.firmware?.let { latestVersion ->
                            if (result.isUpdateAvailable) {
                                cachedReportModel.availableFirmwareVersion = latestVersion.versionName
                            }
                        }
                        finishReportGeneration()
                    })
            } else {
                // For an unhandled authorization type, CONNECTION_ERROR is posted without a code
                // or status, and the report is not finished.
                uiEvents.postValue(ReportUiState(ReportScreenState.CONNECTION_ERROR))
            }
        }
    }

    /**
     * The status that readFirmwareStatus returns is not used. The read only has to succeed before
     * checkFirmwareUpdate runs.
     */
    private fun observeOpenerFirmwareVersion(authorization: Authorization): Single<FirmwareInfo> {
        return openerService.readFirmwareStatus(authorization, true)
            .flatMap { openerService.checkFirmwareUpdate(authorization) }
    }

    /**
     * Same two-step chain as the opener version, using keyturnerService.
     */
    private fun observeSmartlockFirmwareVersion(authorization: Authorization): Single<FirmwareInfo> {
        return keyturnerService.readFirmwareStatus(authorization, true)
            .flatMap { keyturnerService.checkFirmwareUpdate(authorization) }
    }

    /**
     * Checks only appUpToDate. Unlike updateNextButtonState, it ignores availableAppVersion.
     */
    fun showAppStoreIfOutdated() {
        if (!cachedReportModel.appUpToDate) {
            navigationEvents.postValue(NavigationEvent(NavigationTarget.SHOW_APP_STORE))
        }
    }

    /**
     * Navigates only when the last firmware check reported an available update.
     */
    fun showFirmwareUpdateIfOutdated() {
        if (!cachedReportModel.firmwareUpToDate) {
            navigationEvents.postValue(NavigationEvent(NavigationTarget.SHOW_FIRMWARE_UPDATE))
        }
    }

    fun showDetailedReport() {
        navigationEvents.postValue(NavigationEvent(NavigationTarget.SHOW_DETAILED_REPORT))
    }

    /**
     * Returns true when a load was started, including when there is no internet and only
     * NO_INTERNET_ERROR is posted. Returns false when the report was already generated. It sets
     * stateEvents with setValue, so it must be called on the main thread.
     */
    fun loadReportIfNeeded(): Boolean {
        if (!cachedReportModel.reportGenerated) {
            stateEvents.value = ReportUiState(ReportScreenState.SHOW_LOADING_REPORT)

            // When offline, reportGenerated stays false, so a later call to this method runs the
            // checks again.
            if (hasInternetConnection(AppContext.getContext())) {
                fetchAppUpdateInfo()
            } else {
                uiEvents.postValue(ReportUiState(ReportScreenState.NO_INTERNET_ERROR))
            }

            return true
        }

        return false
    }

    /**
     * Sets reportGenerated so that loadReportIfNeeded skips the checks next time, publishes the
     * model, and then works out the Next button state. It uses setValue, so it relies on being
     * called from the main-thread callbacks in checkFirmwareVersion.
     */
    fun finishReportGeneration() {
        cachedReportModel.reportGenerated = true
        reportModelLiveData.value = cachedReportModel

        stateEvents.value = ReportUiState(ReportScreenState.SHOW_INITIAL_CHECK_SUCCESS)
        updateNextButtonState()
    }

    /**
     * Returns true only when the active network has a cellular, Wi-Fi or Ethernet transport. If
     * the capabilities come back null, each check compares null with true, and the result is
     * false.
     */
    private fun hasInternetConnection(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network: Network? = connectivityManager.activeNetwork
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(network)
        return networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true ||
            networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
            networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true
    }

    /**
     * Disposing stops any pending PIN, config or PIN-save work that was added to disposables, so
     * its callbacks no longer run after the ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()

        disposables.dispose()
    }

    /**
     * Only logs. It leaves the location state in cachedReportModel and the values in authorization
     * unchanged.
     */
    fun onSaveLocationCanceled() {
        if (logger.isInfoEnabled) {
            logger.info("saving location canceled")
        }
    }

    /**
     * Must be called before any report or location method. Otherwise the lateinit
     * cachedReportModel throws UninitializedPropertyAccessException.
     */
    fun setReportModel(model: AutoUnlockReportModel) {
        this.cachedReportModel = model
    }

    /**
     * Copies latitude and longitude into authorization, then calls setConfig on the type-matching
     * service with the PIN from pinLiveData. On success, it sets locationUpToDate and posts
     * SHOW_LOCATION_SET_FINISHED. Unlike verifyPin, errors that are not a ResultException post
     * SET_LOCATION_ERROR rather than GENERAL_ERROR.
     */
    fun saveLocation() {
        if (longitude == 0f && latitude == 0f) {
            if (logger.isInfoEnabled) {
                logger.info("Got invalid lat/lon from device picker fragment")
            }
        }
        uiEvents.postValue(ReportUiState(ReportScreenState.SHOW_SETTING_LOCATION))

        // The coordinates are written into authorization before that object is passed to setConfig
        // below.
        authorization.setLatitude(latitude)
        authorization.setLongitude(longitude)

        authorization.let {
            val deviceState = Authorization2.create(it)
            if (deviceState is Authorization2.TimedBaseAuthorization) {
                val subscription =
                    doorService
                        .setConfig(
                            it,
                            pinLiveData.value!!,
                            true
                        )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(::onDoorLocationSaved, { e ->
                            logger.error("failed to save location for door", e)
                            if (e is ResultException) {
                                // BadPinResultException refreshes securityPin and posts
                                // PIN_REQUIRED. Any other ResultException posts SET_LOCATION_ERROR
                                // with its code and status.
                                if (e is BadPinResultException) {
                                    securityPin = PinHelper.pinLength(authorization)
                                    uiEvents.postValue(ReportUiState(ReportScreenState.PIN_REQUIRED))
                                } else {
                                    uiEvents.postValue(
                                        ReportUiState(
                                            ReportScreenState.SET_LOCATION_ERROR,
                                            e.code,
                                            e.status
                                        )
                                    )
                                }
                            } else {
                                uiEvents.postValue(ReportUiState(ReportScreenState.SET_LOCATION_ERROR))
                            }
                        })
                disposables.add(subscription)
            } else if (deviceState is Authorization2.ModernAuthorization) {
                // Keyturner path. Its success lambda does the same work as onDoorLocationSaved.
                val subscription = keyturnerService
                    .setConfig(
                        it,
                        pinLiveData.value!!,
                        true
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (logger.isDebugEnabled) {
                            logger.debug("changed location of smartlock")
                        }
                        cachedReportModel.locationUpToDate = true
                        uiEvents.postValue(ReportUiState(ReportScreenState.SHOW_LOCATION_SET_FINISHED))
                    }, { e ->
                        logger.error("failed to save location for smartlock", e)
                        if (e is ResultException) {
                            if (e is BadPinResultException) {
                                securityPin = PinHelper.pinLength(authorization)
                                uiEvents.postValue(ReportUiState(ReportScreenState.PIN_REQUIRED))
                            } else {
                                uiEvents.postValue(
                                    ReportUiState(
                                        ReportScreenState.SET_LOCATION_ERROR,
                                        e.code,
                                        e.status
                                    )
                                )
                            }
                        } else {
                            uiEvents.postValue(ReportUiState(ReportScreenState.SET_LOCATION_ERROR))
                        }
                    })
                disposables.add(subscription)
            } else if (deviceState is Authorization2.LockAuthorization) {
                // Opener path, with the same success and error handling as the keyturner path.
                val subscription = openerService
                    .setConfig(
                        it,
                        pinLiveData.value!!,
                        true
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (logger.isDebugEnabled) {
                            logger.debug("changed location of opener")
                        }
                        cachedReportModel.locationUpToDate = true
                        uiEvents.postValue(ReportUiState(ReportScreenState.SHOW_LOCATION_SET_FINISHED))
                    }, { e ->
                        logger.error("failed to save location for opener", e)
                        if (e is ResultException) {
                            if (e is BadPinResultException) {
                                securityPin = PinHelper.pinLength(authorization)
                                uiEvents.postValue(ReportUiState(ReportScreenState.PIN_REQUIRED))
                            } else {
                                uiEvents.postValue(
                                    ReportUiState(
                                        ReportScreenState.SET_LOCATION_ERROR,
                                        e.code,
                                        e.status
                                    )
                                )
                            }
                        } else {
                            uiEvents.postValue(ReportUiState(ReportScreenState.SET_LOCATION_ERROR))
                        }
                    })
                disposables.add(subscription)
            } else {
                // An unhandled authorization type is only logged and gets SET_LOCATION_ERROR. By
                // this point the coordinates are already in authorization.
                logger.error("Unsupported device type for set location: ${it.deviceType}")
                uiEvents.postValue(ReportUiState(ReportScreenState.SET_LOCATION_ERROR))
            }
        }

    }

    /**
     * Screen states sent through ReportUiState on stateEvents and uiEvents. CONNECTION_ERROR,
     * VERIFY_PIN_ERROR and SET_LOCATION_ERROR can carry error codes.
     */
    enum class ReportScreenState {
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

    /**
     * detailedError receives ResultException.code and internalError receives its status. Both stay
     * null for states posted without an exception. Every instance built here keeps the defaults
     * for messageId and version, and toString leaves those two out.
     */
    class ReportUiState(
        val state: ReportScreenState,
        val detailedError: Int? = null,
        val internalError: Int? = null,
        val messageId: Int = 0,
        val version: String = ""
    ) {
        override fun toString(): String {
            return "${ReportUiState::class.java.simpleName}{" +
                    "detailedError=$detailedError, " +
                    "internalError=$internalError, " +
                    "state=$state" +
                    "}"
        }
    }

    /**
     * Every NavigationEvent built in this class keeps the default securityPin of -1. The PIN
     * length is kept in the ViewModel's own securityPin field instead.
     */
    class NavigationEvent(
        val state: NavigationTarget,
        val securityPin: Int = -1
    ) {
        override fun toString(): String {
            return "${NavigationEvent::class.java.simpleName}{" +
                    "state=$state" +
                    "}"
        }
    }

    /**
     * Destinations posted on navigationEvents. SHOW_LOCATION_UPDATE_SCREEN follows a successful
     * PIN check; the others come from the show* methods.
     */
    enum class NavigationTarget {
        SHOW_DETAILED_REPORT,
        SHOW_LOCATION_UPDATE_SCREEN,
        SHOW_APP_STORE,
        SHOW_FIRMWARE_UPDATE
    }
}
