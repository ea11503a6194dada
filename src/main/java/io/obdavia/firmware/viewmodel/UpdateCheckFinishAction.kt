/*
 * Adapts finish to the Function0 shape, so UI code can hold it as a plain callback with no
 * arguments.
 */
package io.obdavia.firmware.viewmodel

/**
 * Finishes the update flow.
 */
class UpdateCheckFinishAction(
    private val model: FirmwareUpdateMainViewModel
) : Function0<Unit> {

    override fun invoke() {
        model.finish()
    }
}
