/*
 * Wraps the view model's finish as a no-argument function so it can be handed out as a callback.
 */
package io.obdavia.firmware.viewmodel

/**
 * Finishes the update flow.
 */
class RefreshOnFinish(
    private val model: FirmwareUpdateMainViewModel
) : Function0<Unit> {

    override fun invoke() {
        model.finish()
    }
}
