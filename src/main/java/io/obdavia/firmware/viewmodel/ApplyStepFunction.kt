/*
 * Writes a fixed step into the incoming authorization, changing it in place, then returns the
 * repository's update of that same object as a single source.
 */
package io.obdavia.firmware.viewmodel

import io.obdavia.Authorization
import io.reactivex.SingleSource

class ApplyStepFunction(
  private val step: Int,
  private val model: FirmwareUpdateMainViewModel
) : Function1<Authorization, SingleSource<out Authorization>> {
  override fun invoke(auth: Authorization): SingleSource<out Authorization> {
    auth.setStep(step)
    return model.authRepo.update(auth)
  }
}
