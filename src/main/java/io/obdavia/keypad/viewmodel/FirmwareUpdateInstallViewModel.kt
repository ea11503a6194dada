/*
 * Drives a keypad firmware install and reports progress as one-shot ViewData events on viewState.
 * The caller sets the authorization and firmware, then calls startInstall, which runs the
 * repository install on the io scheduler and handles the result on the main thread. After a
 * successful install, a keypad for which isKeypad2() is false finishes at once. Other keypads go
 * through verifyInstall, which scans, re-registers, reads the config and compares the firmware
 * version. retryInstall uses transferStarted to choose between a RETRY_TRANSFER event and a fresh
 * install, and onCleared disposes all subscriptions.
 */
package io.obdavia.keypad.viewmodel

import androidx.lifecycle.MutableLiveData
import io.obdavia.BaseViewModel
import io.obdavia.BleScanner3
import io.obdavia.DeviceInfo3
import io.obdavia.FirmwareVersions
import io.reactivex.schedulers.Schedulers
import io.obdavia.EventLiveData
import io.obdavia.KeypadRepository
import io.reactivex.Completable
import io.obdavia.KeypadRepository2
import io.obdavia.core.communication.result.keypad.KeypadFirmwareUpdateResult
import io.obdavia.data.Firmware
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.obdavia.service.adapter.exceptions.ResultException
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class FirmwareUpdateInstallViewModel(private val keypadManagementService: KeypadRepository2, private val deviceFinderService: BleScanner3) : BaseViewModel() {

    companion object {
        private val LOGGER: Logger = TaggedLogger.getLogger(FirmwareUpdateInstallViewModel::class.java, "ui")
    }

    /**
     * Filled from a ResultException: internal takes its status and detailed takes its code.
     */
    data class Error(val internal: Int, val detailed: Int)

    enum class ViewState {
        INSTALLING,
        INSTALL_FINISHED,
        INSTALL_FAILED,
        VERIFY_INSTALL_FAILED,
        RETRY_TRANSFER
    }

    data class ViewData(val viewState: ViewState, val error: Error? = null)

    private var keypadAuthorization: DeviceInfo3? = null
    private var firmware: Firmware? = null

    /**
     * Set to true when an install starts and read by retryInstall. A ResultException failure
     * overwrites it with isBadParameterError, while any other failure leaves it true.
     */
    private var transferStarted = false

    val viewState = EventLiveData<ViewData>()
    val authorizationData = MutableLiveData<DeviceInfo3>()
    val firmwareData = MutableLiveData<Firmware>()
    private val messageData = MutableLiveData<String>()

    private val disposables = CompositeDisposable()

    fun setAuthorization(authorization: DeviceInfo3?) {
        keypadAuthorization = authorization
    }

    fun setFirmware(firmware: Firmware?) {
        this.firmware = firmware
    }

    fun startInstall() {
        if (LOGGER.isDebugEnabled) {
            LOGGER.debug("installing firmware update for keypad, firmware = $firmware")
        }
        // If either value is missing, the method returns without posting any state, so both
        // setters must be called first.
        val authorization = keypadAuthorization ?: return
        val firmware = firmware ?: return

        viewState.postEvent(FirmwareUpdateInstallViewModel.ViewData(FirmwareUpdateInstallViewModel.ViewState.INSTALLING))

        transferStarted = true
        val disposable = keypadManagementService.installFirmware(authorization, firmware)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onAuthorizedInstall(authorization)
                }, {
                    LOGGER.error("installing firmware onto keypad failed", it)
                    if (it is ResultException) {
                        val result = it.getResultAs<KeypadFirmwareUpdateResult>()
                        // For example, a failure with isBadParameterError false clears the flag,
                        // so the next retryInstall calls startInstall again instead of posting
                        // RETRY_TRANSFER.
                        transferStarted = result.isBadParameterError
                        // The same firmware object is flagged and posted again on firmwareData, so
                        // observers receive the modified instance.
                        firmware.forceOffsetReset = true
                        firmwareData.postValue(firmware)
                        viewState.postEvent(FirmwareUpdateInstallViewModel.ViewData(FirmwareUpdateInstallViewModel.ViewState.INSTALL_FAILED, Error(it.status, it.code)))
                    } else {
                        viewState.postEvent(FirmwareUpdateInstallViewModel.ViewData(FirmwareUpdateInstallViewModel.ViewState.INSTALL_FAILED))
                    }
                })
        disposables.add(disposable)
    }

    private fun onAuthorizedInstall(authorization: DeviceInfo3) {
        if (!authorization.isKeypad2()) {
            finishInstall()
            return
        }
        if (LOGGER.isDebugEnabled) {
            LOGGER.debug("install initiated successfully, verifying success")
        }
        verifyInstall(false)
    }

    private fun finishInstall() {
        if (LOGGER.isDebugEnabled) {
            LOGGER.debug("installed firmware update for keypad = $keypadAuthorization")
        }
        // The non-null assertion depends on keypadAuthorization still being set, which both
        // callers checked on entry.
        keypadAuthorization!!.setUpdateAvailable(false)
        authorizationData.postValue(keypadAuthorization)
        viewState.postEvent(ViewData(ViewState.INSTALL_FINISHED))
    }

    fun retryInstall() {
        if (LOGGER.isDebugEnabled) {
            LOGGER.debug("retry firmware update")
        }
        // RETRY_TRANSFER leaves the next step to the observer; no install is started from here.
        if (transferStarted) {
            viewState.postEvent(FirmwareUpdateInstallViewModel.ViewData(FirmwareUpdateInstallViewModel.ViewState.RETRY_TRANSFER))
        } else {
            startInstall()
        }
    }

    fun verifyInstall(isRetry: Boolean) {
        val keypad = keypadAuthorization ?: return
        // a first verification waits before scanning, a retry scans right away
        val wait = when (isRetry) {
            // A retry scans at once, while the first call waits 10_000 ms, which is 10 seconds.
            true -> 0L
            else -> 10_000L
        }
        // The steps run in order: an optional delay, a scan for the keypad's nukiId,
        // registerKeypad with the maintenance PIN, and then a config read. Whenever the scan
        // completes, doOnComplete throws, so retry(2) resubscribes to the scan up to two more
        // times, giving three scans in all. Registration is retried twice in the same way.
        val disposable = Completable
                .complete()
                .delay(wait, TimeUnit.MILLISECONDS)
                .andThen(deviceFinderService.getRecentItems(keypad.nukiId)
                        .doOnComplete { LOGGER.error("no keypad found during scan, retrying"); throw Exception() }
                        .retry(2))
                .flatMapSingle {
                    if (LOGGER.isDebugEnabled) {
                        LOGGER.debug("reauthorizing")
                    }
                    keypadManagementService.registerKeypad(it, keypad.maintenancePin)
                            .retry(2)
                }
                .flatMap {
                    if (LOGGER.isDebugEnabled) {
                        LOGGER.debug("checking currently installed firmware")
                    }
                    // The shared key from the new registration is stored on the keypad before
                    // getKeypadConfig runs, because that call receives the updated keypad.
                    keypad.sharedKey = it.sharedKey
                    keypadManagementService.getKeypadConfig(keypad)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()
                ).subscribeBy({ error ->
                    if (error is ResultException) {
                        // Only a ResultException carries status and code; any other error posts
                        // VERIFY_INSTALL_FAILED without details.
                        viewState.postEvent(ViewData(ViewState.VERIFY_INSTALL_FAILED, Error(error.status, error.code)))
                    } else {
                        viewState.postEvent(ViewData(ViewState.VERIFY_INSTALL_FAILED))
                    }
                }, {
                    // The expected version is parsed from the firmware's versionName, so this step
                    // needs setFirmware to have been called.
                    val installedVersion = FirmwareVersions.parseVersion(firmware!!.versionName)
                    // contentEquals compares the two versions element by element rather than by
                    // reference.
                    if (it.firmwareVersion.contentEquals(installedVersion)) {
                        finishInstall()
                    } else {
                        LOGGER.error("firmware version not correct after install")
                        viewState.postEvent(ViewData(ViewState.INSTALL_FAILED))
                    }
                })
        disposables.add(disposable)
    }

    override fun onCleared() {
        if (LOGGER.isDebugEnabled) {
            LOGGER.debug("onCleared")
        }
        // Clearing disposes any pending install or verification, so their callbacks no longer post
        // events after the ViewModel is cleared.
        disposables.clear()
    }
}
