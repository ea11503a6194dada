/*
 * Used as the PIN-set callback of the PIN entry state; the Int it receives is written straight to
 * the view model's adminPin with no checks.
 */
package io.obdavia.firmware.viewmodel

/**
 * Stores the entered admin PIN.
 */
class ApplyStepHandler(
    private val model: FirmwareUpdateMainViewModel
) : Function1<Int, Unit> {

    private fun applyStep(pin: Int) {
        model.adminPin = pin
    }

    override fun invoke(pin: Int) {
        applyStep(pin)
    }
}
