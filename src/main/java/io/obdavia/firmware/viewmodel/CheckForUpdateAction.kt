/*
 * No-argument callback that makes the view model emit its final data immediately.
 */
package io.obdavia.firmware.viewmodel

class CheckForUpdateAction(val model: FirmwareUpdateMainViewModel) : Function0<Unit> {
    override fun invoke() {
        model.emitFinalDataNow()
    }
}
