/*
 * Connects the base admin-settings callbacks to box and device service calls, and reports
 * progress, success and errors through resultStateMutable. Changing the pin first updates it on
 * the box. Only when hasPropertyChanged is set does it then update auth and the device. setConfig
 * sends the configuration with the current securityPin. If the box rejects that pin, setConfig
 * parks itself as pendingRequest, and onEnteredSecurityPin replays it once a pin arrives. Network
 * work runs off the main thread and results are observed on the main thread. Every subscription
 * goes into disposables.
 */
package io.obdavia.ui.fragment.box.adminsettings

import io.obdavia.AdminSettingsViewModel
import io.obdavia.AdminSettingsViewModel.ConfigEffect
import io.obdavia.BoxService
import io.obdavia.DeviceService
import io.reactivex.schedulers.Schedulers
import io.reactivex.Completable
import io.obdavia.ResourceIds
import io.obdavia.ShortPin
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.obdavia.service.adapter.exceptions.BadPinResultException
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class BoxAdminSettingsViewModel(val service: BoxService,
                                val deviceService: DeviceService
) : AdminSettingsViewModel() {

  init {
    onChangedSecurityPin = { oldPin, newPin, hasPropertyChanged ->
      resetState()

      val setPinSource = service.setSecurityPin(auth, oldPin, ShortPin(newPin.toString())).doOnSubscribe {
        // The progress effect is emitted on subscription, so it appears before the box call starts
        // rather than when the chain is built.
        resultStateMutable.value = ConfigEffect.ProgressEffect(ResourceIds.progress_general)
      }.doOnComplete {
        resultStateMutable.value = ConfigEffect.SuccessEffect(ResourceIds.nuki_door_details_pin_updated)
      }.andThen(Completable.defer {
        if (hasPropertyChanged) {
          auth.setSecurityPin(newPin)
          deviceService.setPinCode(auth.nukiId, newPin)
        } else Completable.complete()
      }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())


      disposables.add(setPinSource.subscribe({
        if (logger.isInfoEnabled) logger.info("changing the security pin was successful")
        // securityPin changes only after the whole chain succeeds, so a failure leaves the old pin
        // for later setConfig calls.
        securityPin = newPin
      }, { e ->
        logger.error("failed to change security pin for door", e)
        handleError(e)
      }))
    }

    // The pin is stored before the pending request is replayed, because setConfig reads
    // securityPin when it runs.
    onEnteredSecurityPin = { pin, hasPropertyChanged ->
      resetState()
      securityPin = pin
      if (hasPropertyChanged) {
        auth.setSecurityPin(pin)

        // The device update is not waited on, so the pending request below is replayed even if
        // this call fails.
        disposables.add(deviceService.setPinCode(auth.nukiId, pin)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe({}, { e ->
            logger.error("failed to update the device pin", e)
            handleError(e)
          }))
      }

      pendingRequest?.let { request ->
        request.request(request.progressState, request.successState)
      }
      pendingRequest = null
    }

    setConfig = { uiStateLoading, uiStateSuccess ->
      resultStateMutable.value = uiStateLoading

      val setPinCompletable = service.setConfig(auth, securityPin)
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())

      disposables.add(setPinCompletable.subscribeBy({ error ->
        if (error is BadPinResultException) {
          // keep the request so it can be repeated once the pin has been entered
          pendingRequest = PendingRequest(setConfig, uiStateLoading, uiStateSuccess)
          // The caller's loading and success states are kept in pendingRequest, so the replay
          // shows the same effects.
          resultStateMutable.value = ConfigEffect.PinRequired
        } else {
          // On any other error, auth is replaced with a copy of authBeforeUpdate rather than the
          // same instance.
          auth = authBeforeUpdate.copy()
          handleError(error)
        }
      }, {
        // The success state comes from the caller, so each config request chooses its own message.
        resultStateMutable.value = uiStateSuccess
      }))
    }
  }

  private val logger: Logger = TaggedLogger.getLogger(BoxAdminSettingsViewModel::class.java, "ui")
}
