/*
 * Drives the battery check screen of the wizard. It checks whether the app is current, whether the
 * device firmware allows a battery change, and whether a battery check is still pending, then
 * combines these into the ready and confirm flags. Each check writes its own LiveData and then
 * calls updateDisplayFlags, which recomputes isBatteryCheckReady and isConfirmEnabled from
 * needsBatteryCheck, isBatteryConfigEnabled and isUpToDate. Saving a battery type sends the
 * changed authorization to the device with the pin held in pinCode, so saveAdminPin has to run
 * before saveBatteryType. batteryWizard is shared with the calling screen and must be assigned
 * before any method reads it, and subscriptions kept in disposables end when the view model is
 * cleared.
 */
package io.obdavia.battery_wizard.viewmodel

import android.widget.Toast
import androidx.lifecycle.LiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.obdavia.PinHelper
import io.obdavia.App
import io.obdavia.AppContext
import io.obdavia.AppUpdateErrorType
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.BaseViewModel
import io.obdavia.BatteryWizardStats
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineDispatcher
import io.obdavia.DeviceService
import io.reactivex.disposables.Disposable
import io.obdavia.EventLiveData
import io.obdavia.FirmwareVersions
import io.obdavia.HuaweiUpdatesHelper
import io.obdavia.KeyturnerService
import androidx.lifecycle.MutableLiveData
import io.obdavia.R
import io.reactivex.schedulers.Schedulers
import io.obdavia.battery_wizard.ui.fragment.BatteryWizardCheckFragment
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import io.obdavia.service.adapter.exceptions.BadPinResultException
import io.reactivex.rxkotlin.subscribeBy
import androidx.lifecycle.viewModelScope
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class BatteryWizardCheckViewModel(
    private val keyturnerService: KeyturnerService,
    private val generalDeviceService: DeviceService,
    private val ioDispatcher: CoroutineDispatcher
) : BaseViewModel() {
    /**
     * Shared wizard state assigned by the caller; reading it earlier throws
     * UninitializedPropertyAccessException. saveBatteryType and saveAdminPin read its auth with
     * !!, so auth must also be non-null for them.
     */
    lateinit var batteryWizard: BatteryWizardStats
    private val logger: Logger = TaggedLogger.getLogger(BatteryWizardCheckFragment::class.java, "ui")
    private var disposables = CompositeDisposable()

    /**
     * Admin pin sent with setAdvancedConfig. It stays 0 until saveAdminPin sets it, and is kept
     * only in memory unless that call is asked to remember it.
     */
    var pinCode: Int = 0
    var isAutoDetect: Boolean = false

    private val _isUpToDate = MutableLiveData(false)
    val isUpToDate: LiveData<Boolean> get() = _isUpToDate
    private val _isBatteryConfigEnabled = MutableLiveData(false)
    val isBatteryConfigEnabled: LiveData<Boolean> get() = _isBatteryConfigEnabled
    /**
     * Nullable on purpose: null marks a door sensor authorization, which updateDisplayFlags treats
     * as ready, the same as true.
     */
    private val _needsBatteryCheck: MutableLiveData<Boolean?> = MutableLiveData(false)
    val needsBatteryCheck: LiveData<Boolean?> get() = _needsBatteryCheck
    private val _appVersion = MutableLiveData("")
    val appVersion: LiveData<String> get() = _appVersion
    private val _authorizationName = MutableLiveData<String>()
    val authorizationName: LiveData<String> get() = _authorizationName
    private val batteryTypeName = MutableLiveData<String>()
    private val _isCheckSupported: MutableLiveData<Boolean> = MutableLiveData(false)
    val isCheckSupported: LiveData<Boolean> get() = _isCheckSupported
    private val _isBatteryCheckReady = MutableLiveData(false)
    val isBatteryCheckReady: LiveData<Boolean> get() = _isBatteryCheckReady
    private val _isUpdateError = MutableLiveData(false)
    val isUpdateError: LiveData<Boolean> get() = _isUpdateError
    private val _isSaveError = MutableLiveData(false)
    val isSaveError: LiveData<Boolean> get() = _isSaveError
    private val _isConfirmEnabled = MutableLiveData(false)
    val isConfirmEnabled: LiveData<Boolean> get() = _isConfirmEnabled

    /**
     * Posted after every save attempt, success or failure, with a throwaway payload; only the
     * arrival of the event matters.
     */
    val pinRequestEvent = EventLiveData<Any>()
    /**
     * Posted only when the device rejects the pin, carrying what the UI needs to ask again and
     * repeat saveBatteryType.
     */
    val retryEvent = EventLiveData<RetryBundle>()

    /**
     * Google Play path of checkAppVersion. The task listeners run on the main thread, so values
     * are set directly.
     */
    private fun checkAppUpdate() {
        val appUpdateManager = AppUpdateManagerFactory.create(AppContext.getContext())
        appUpdateManager.appUpdateInfo
            .addOnSuccessListener { appUpdateInfo ->
                logger.info("Success android update check")
                _appVersion.value = appUpdateInfo.availableVersionCode().toString()
                // 2 is the Play Core code for an available update, so any other availability,
                // including unknown, counts as up to date.
                _isUpToDate.value = appUpdateInfo.updateAvailability() != 2
                _isUpdateError.value = false
                updateDisplayFlags()
            }
            .addOnFailureListener { exception -> logUpdateCheckError(exception) }
    }

    private fun logUpdateCheckError(exception: Exception) {
        logger.error(exception.message.toString())
        // Only the error flag changes; isUpToDate keeps its last value and the display flags are
        // not recomputed.
        _isUpdateError.value = true
    }

    private fun isCheckAllowed(): Boolean {
        // Huawei services or a missing Google Play store selects the helper path. A device with
        // Google Play and no Huawei services uses Play Core.
        _isCheckSupported.value = App.isHuaweiServices() || !App.isGooglePlayAvailable()
        return isCheckSupported.value!!
    }

    /**
     * Entry point for the update check. The helper call blocks, so it runs on ioDispatcher, and
     * its results are then set on Main or posted, because LiveData.setValue must run on the main
     * thread.
     */
    fun checkAppVersion() {
        if (isCheckAllowed()) {
            viewModelScope.launch(ioDispatcher) {
                // A request that fails (no network) ends as the helper's ERROR, not as an uncaught exception that ends the app
                when (try { HuaweiUpdatesHelper.getHuaweiUpdateNeededState() } catch (e: java.io.IOException) {
                    logger.error(e.message.toString()); AppUpdateErrorType.ERROR }) {
                    // Switches to Main so the values are already set when updateDisplayFlags reads
                    // them; with postValue it would still read the old ones.
                    AppUpdateErrorType.APP_UPDATE -> withContext(Dispatchers.Main) {
                        _appVersion.value = App.getVersionName()
                        _isUpToDate.value = false
                        _isUpdateError.value = false
                        updateDisplayFlags()
                    }
                    // postValue, because the coroutine is still on ioDispatcher here.
                    AppUpdateErrorType.ERROR -> _isUpdateError.postValue(true)
                    // Unlike APP_UPDATE, this branch does not recompute the display flags, so
                    // isConfirmEnabled changes only on a later updateDisplayFlags call.
                    AppUpdateErrorType.NONE -> {
                        _isUpToDate.postValue(true)
                        _isUpdateError.postValue(false)
                    }
                    else -> {
                    }
                }
            }
        } else {
            checkAppUpdate()
        }
    }

    /**
     * Decides from the current authorization whether a battery check is still needed.
     */
    fun refreshBatteryState() {
        val auth: Authorization? = batteryWizard.auth

        val authorizationType = if (auth != null) {
            Authorization2.create(auth)
        } else {
            null
        }
        // No authorization, or one that Authorization2.create maps to null, leaves every flag
        // unchanged.
        if (authorizationType != null) {
            if (authorizationType is Authorization2.DoorSensorBaseAuthorization) {
                // Door sensor authorizations skip the check. Null counts as ready, but
                // updateDisplayFlags is not called on this path.
                _needsBatteryCheck.value = null
                return
            }
            // Only a false value is recomputed, so once the flag is true (for example after
            // resetBatteryCheck) it stays true here. It becomes true when the chosen batteryType
            // equals serialNumber, which loadBatteryConfig in the type selection view model fills
            // with the stored type name.
            if (_needsBatteryCheck.value == false) {
                _needsBatteryCheck.value = batteryWizard.batteryType == batteryWizard.serialNumber
                updateDisplayFlags()
            }
        }
    }


    /**
     * Example: needsBatteryCheck null, isBatteryConfigEnabled true and isUpToDate true give ready
     * true and confirm true. needsBatteryCheck false gives ready false and confirm false, whatever
     * the other flags are.
     */
    fun updateDisplayFlags() {
        val isChecked = needsBatteryCheck.value == true
        val isReady: Boolean =
            if (!isChecked && !(needsBatteryCheck.value == null)) {
                false
            } else true
        _isBatteryCheckReady.value = isReady
        _isConfirmEnabled.value =
            if (isBatteryConfigEnabled.value != true || !isReady || isUpToDate.value != true) {
                false
            } else true
    }

    /**
     * Checks the device firmware for this authorization. The returned Disposable is not added to
     * disposables, so the caller owns it and must dispose it.
     */
    fun subscribeAuthorization(authorization: Authorization): Disposable {
        // Set before the request, so the version shows even if the check fails.
        batteryWizard.setVersion(FirmwareVersions.toHumanReadable(authorization.nukiIdCode))
        val obs = keyturnerService.checkFirmwareUpdate(authorization)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // Confirm can only be enabled when no firmware update is available. An error sets
        // isSaveError and leaves isBatteryConfigEnabled as it was.
        return obs.subscribeBy(
            onError = {
                logger.error(it.message.toString())
                _isSaveError.value = true
            },
            onSuccess = {
                _authorizationName.value =
                    FirmwareVersions.toHumanReadable(authorization.nukiIdCode)
                _isBatteryConfigEnabled.value = !it.isUpdateAvailable
                _isSaveError.value = false
                updateDisplayFlags()
            }
        )
    }

    // Maps the selected list position to the battery type code stored on the device
    fun mapBatteryType(index: Int): Byte = when (index) {
        // Example: index 1 gives 0, index 2 gives 2, and index 0, 3 or any other gives 1.
        1 -> 0.toByte()
        2 -> 2.toByte()
        else -> 1.toByte()
    }

    fun setBatteryTypeName(type: String) {
        batteryTypeName.value = type
    }

    /**
     * Forces needsBatteryCheck to true, so isBatteryCheckReady becomes true and
     * refreshBatteryState no longer changes the flag.
     */
    fun resetBatteryCheck() {
        _needsBatteryCheck.value = true
        updateDisplayFlags()
    }

    fun saveBatteryType(selectedIndex: Int, autoDetect: Boolean) {
        // Mutates the shared authorization before sending it. The device's reply replaces it in
        // batteryWizard only on success.
        val auth: Authorization = batteryWizard.auth!!
        auth.setAutoDetect(autoDetect)
        // With auto detect on, the battery type stored on auth stays as it was and only the auto
        // detect flag changes.
        if (!autoDetect) {
            auth.setBatteryType(mapBatteryType(selectedIndex).toInt())
        }
        // Used only for the log line.
        val type = mapBatteryType(selectedIndex)

        if (logger.isInfoEnabled) {
            logger.info("saving new battery type, type = $type")
        }

        // Sends the changed config with pinCode, so saveAdminPin must have set the pin first.
        val obs = keyturnerService.setAdvancedConfig(auth, pinCode, true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        disposables.add(
            obs.subscribeBy(
                onError = { error: Throwable ->
                    logger.error(
                        "failed to update advanced config (battery type), detailedError = ${error.message}"
                    )
                    pinRequestEvent.postValue(Any())
                    if (error is BadPinResultException) {
                        // Only a bad pin triggers a retry. Other errors just ask for the pin again
                        // through pinRequestEvent.
                        retryEvent.postValue(
                            RetryBundle(PinHelper.pinLength(auth), selectedIndex, autoDetect)
                        )
                    }
                },
                onSuccess = { authorization: Authorization ->
                    if (logger.isInfoEnabled) {
                        logger.info("updated advanced config (battery type)")
                    }
                    batteryWizard.wizardRunning = autoDetect
                    batteryWizard.setAuthorization(authorization)
                    when (authorization.batteryType) {
                        // The type read back from the device picks the name, not selectedIndex. A
                        // value other than 0, 1 or 2 leaves manufacturer and the type name
                        // unchanged.
                        0 -> {
                            batteryWizard.manufacturer = "ALKALI"
                            setBatteryTypeName(
                                AppContext.getContext().getString(
                                    R.string.battery_type_alkali
                                )
                            )
                        }
                        1 -> {
                            batteryWizard.manufacturer = "AKKU"
                            setBatteryTypeName(
                                AppContext.getContext().getString(
                                    R.string.battery_type_akku
                                )
                            )
                        }
                        2 -> {
                            batteryWizard.manufacturer = "LITHIUM"
                            setBatteryTypeName(
                                AppContext.getContext().getString(
                                    R.string.battery_type_lithium
                                )
                            )
                        }
                    }
                    resetBatteryCheck()
                    pinRequestEvent.postValue(Any())
                    Toast.makeText(
                        AppContext.getContext(),
                        R.string.bw_save_success_message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            )
        )
    }

    /**
     * Always keeps the pin in memory for the next save. When remember is set, the pin is also
     * stored for the device, and a failure there is only logged.
     */
    fun saveAdminPin(pin: Int, remember: Boolean) {
        pinCode = pin
        if (remember) {
            val auth = batteryWizard.auth!!
            disposables.add(
                generalDeviceService.setPinCode(auth.nukiId, pin)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onError = { error: Throwable ->
                            logger.error(
                                "failed saving admin pin",
                                error
                            )
                        },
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
     * Any string other than ALKALI or LITHIUM, including AKKU or an unknown value, gets the akku
     * label.
     */
    fun getBatteryTypeLabel(batteryType: String): String {
        return when (batteryType) {
            "ALKALI" -> {
                AppContext.getContext().getString(R.string.battery_type_alkali)
            }
            "LITHIUM" -> {
                AppContext.getContext().getString(R.string.battery_type_lithium)
            }
            else -> {
                AppContext.getContext().getString(R.string.battery_type_akku)
            }
        }
    }

    /**
     * Cancels save and pin subscriptions that are still running. Disposables returned by
     * subscribeAuthorization are not included.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    /**
     * Carries pinLength for the pin prompt, plus the original selectedIndex and autoDetect, so the
     * same save can be repeated.
     */
    data class RetryBundle(
        var pinLength: Int,
        var selectedIndex: Int,
        var autoDetect: Boolean
    )
}
