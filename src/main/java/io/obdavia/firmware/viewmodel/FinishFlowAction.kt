/*
 * No-argument callback that ends the update flow by calling the view model's finish.
 */
package io.obdavia.firmware.viewmodel

class FinishFlowAction(val model: FirmwareUpdateMainViewModel) : Function0<Unit> {
    override fun invoke() {
        model.finish()
    }
}
