/*
 * Shows the keyturner's administration or calibration screen once the user's PIN is confirmed. The
 * stored PIN is first checked by the keyturner service, then the administration authorization is
 * loaded. If that authorization allows administration, the firmware update state is also
 * refreshed. The chain shows loading while it runs, hides it at the end, and posts either a
 * CALIBRATION or an ADMINISTRATION action. The calibrationMode field carries the requested mode
 * from requestPinVerification to the success handler and to the retry in onPinVerified. Failures
 * become UI error events.
 */
package io.obdavia.ui.fragment.keyturner

import android.content.Context
import io.obdavia.AdministrationLabels
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.Authorization2.ModernAuthorization
import io.obdavia.DeviceService
import io.obdavia.FeatureFlags
import io.obdavia.FirmwareInfo
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import io.obdavia.KeyturnerService
import io.obdavia.ResourceIds14
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.obdavia.service.adapter.exceptions.BadPinResultException
import io.obdavia.service.adapter.exceptions.CanceledResultException
import io.obdavia.service.adapter.exceptions.ResultException
import io.obdavia.ui.fragment.AuthorizationViewModel
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class KeyturnerDeviceSettingsViewModel(
    private val configService: KeyturnerService,
    generalService: DeviceService
) : AuthorizationViewModel(generalService, logger) {

    /**
     * Released and cleared by cancelLoading, but only while it is still active.
     */
    private var subscription: Disposable? = null

    /**
     * Remembers the mode of the last request, so a retry after PIN entry reruns it the same way
     * and the result posts the matching action.
     */
    private var calibrationMode = false

    override fun onPinVerified(verified: Boolean, securityPin: Int) {
        // An unverified result does nothing; a verified PIN is stored and the last request is
        // rerun in its previous mode.
        if (!verified) return
        pin = securityPin
        requestPinVerification(calibrationMode)
    }

    override fun cancelLoading() {
        super.cancelLoading()
        subscription?.takeIf { !it.isDisposed }?.let {
            it.dispose()
            subscription = null
        }
    }

    override fun requestPinVerification(calibrationMode: Boolean) {
        this.calibrationMode = calibrationMode

        // Loading is shown on subscribe and hidden by doOnEvent on both success and error. The
        // work runs on the io scheduler and the result arrives on the main thread. The
        // subscription is added to disposables.
        configService
            .verifyPin(authorization, pin, true)
            .doOnSubscribe { errorEvents.postEvent(ErrorState(UiEvent.SHOW_LOADING)) }
            .andThen(configService.loadAdministration(authorization, true))
            .flatMap { auth ->
                auth.updating = false
                // updating is cleared first, so an authorization that cannot be administered never
                // reports an update.
                if (canAdministrate(auth)) {
                    // refresh the firmware update state before opening the administration
                    return@flatMap configService
                        .fetchAccessoryInfo(auth, pin, true)
                        .onErrorComplete()
                        .flatMapSingle {
                            // A failed accessory fetch is turned into an empty result, and a
                            // failed or absent firmware check falls back to FirmwareInfo(false,
                            // null). Either way updating ends false and the load is not failed.
                            configService.checkFirmware(it.accessoryId, it.firmwareVersion)
                        }
                        .onErrorReturnItem(FirmwareInfo(false, null))
                        .map { firmwareUpdateStatus ->
                            authorization!!.updating = firmwareUpdateStatus.isUpdateAvailable
                            Single.just(authorization)
                        }
                }
                return@flatMap Single.just(authorization)
            }
            .doOnEvent { _, _ ->
                errorEvents.postEvent(ErrorState(UiEvent.HIDE_LOADING))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (logger.isInfoEnabled) logger.info("loaded admin configuration")
                // For example, reload() sets calibrationMode to true, so success posts CALIBRATION
                // together with the verified pin.
                actions.postEvent(ActionEvent(
                    if (this.calibrationMode) Action.CALIBRATION else Action.ADMINISTRATION, pin
                ))
            }, { handleLoadError(it) })
            .also { disposables.add(it) }
    }

    /**
     * Always reruns the chain in calibration mode.
     */
    fun reload() = requestPinVerification(true)

    fun getAdministrationLabels(context: Context): Array<String> {
        // Without a loaded authorization, only the version label is returned.
        return authorization?.let { auth ->
            AdministrationLabels.labelsFor(Authorization2.create(auth))
                .map { context.getString(it.key) }
                .toTypedArray()
        } ?: arrayOf(context.getString(ResourceIds14.version))
    }

    /**
     * All three checks must pass: pinLength() must be true, the authorization must be modern with
     * remote or door support, and the feature flag must be on. A non-modern authorization makes
     * the cast null, so the result is false.
     */
    fun canAdministrate(authorization: Authorization): Boolean {
        val modern = Authorization2.create(authorization) as? ModernAuthorization
        return authorization.pinLength() &&
                modern?.hasRemoteOrDoor() == true &&
                FeatureFlags.isKeyturnerConfigurationEnabled()
    }

    private fun handleLoadError(error: Throwable) {
        logger.error("failed to load administration for keyturner", error)
        // Cancellation is logged but produces no UI event.
        if (error is CanceledResultException) {
            return
        }

        // The first matching branch wins, so BadPinResultException is tested before the general
        // ResultException branch.
        when (error) {
            is BadPinResultException -> errorEvents.postEvent(ErrorState(UiEvent.SECURITY_PIN_REQUIRED))
            is ResultException -> errorEvents.postEvent(ErrorState(
                UiEvent.CONNECTION_ERROR, error.code, error.status
            ))
            else -> errorEvents.postEvent(ErrorState(UiEvent.CONNECTION_ERROR))
        }
    }

    companion object {

        /**
         * Shared by all instances and handed to the superclass constructor.
         */
        val logger: Logger = TaggedLogger.getLogger(KeyturnerDeviceSettingsViewModel::class.java, "ui")
    }

}
