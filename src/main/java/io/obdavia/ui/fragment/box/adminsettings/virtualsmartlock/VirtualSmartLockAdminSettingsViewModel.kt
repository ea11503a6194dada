/*
 * Handles only the security-pin change for this lock type, and reports progress and results
 * through resultStateMutable. The new pin is first set on the box. Only when hasPropertyChanged is
 * set is it then stored in auth and sent to the device. Unlike the box view model, it does not
 * assign onEnteredSecurityPin or setConfig.
 */
package io.obdavia.ui.fragment.box.adminsettings.virtualsmartlock

import io.obdavia.AdminSettingsViewModel
import io.obdavia.AdminSettingsViewModel.ConfigEffect
import io.obdavia.BoxService
import io.obdavia.DeviceService
import io.reactivex.schedulers.Schedulers
import io.reactivex.Completable
import io.obdavia.ResourceIds
import io.obdavia.ShortPin
import io.reactivex.android.schedulers.AndroidSchedulers
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class VirtualSmartLockAdminSettingsViewModel(val service: BoxService,
                                             val deviceService: DeviceService
) : AdminSettingsViewModel() {

  init {
    onChangedSecurityPin = { oldPin, newPin, hasPropertyChanged ->
      resetState()

      val setPinSource = service.setSecurityPin(auth, oldPin, ShortPin(newPin.toString())).doOnSubscribe {
        resultStateMutable.value = ConfigEffect.ProgressEffect(ResourceIds.progress_general)
      }.doOnComplete {
        resultStateMutable.value = ConfigEffect.SuccessEffect(ResourceIds.nuki_door_details_pin_updated)
      }.andThen(Completable.defer {
        // Completable.defer delays this branch until the box call completes, so auth is not
        // touched if the box rejects the old pin.
        if (hasPropertyChanged) {
          auth.setSecurityPin(newPin)
          deviceService.setPinCode(auth.nukiId, newPin)
        } else Completable.complete()
      }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

      disposables.add(setPinSource.subscribe({
        if (logger.isInfoEnabled) logger.info("changing the security pin was successful")
        // securityPin is updated only after the box and any device update both finish without
        // error.
        securityPin = newPin
      }, { e ->
        logger.error("failed to change security pin for door", e)
        handleError(e)
      }))
    }
  }

  private val logger: Logger = TaggedLogger.getLogger(VirtualSmartLockAdminSettingsViewModel::class.java, "ui")
}
