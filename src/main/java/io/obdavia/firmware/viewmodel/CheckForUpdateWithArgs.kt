/*
 * Callback that reruns the update check with the attempt, force and silent values captured at
 * construction.
 */
package io.obdavia.firmware.viewmodel

class CheckForUpdateWithArgs(val model: FirmwareUpdateMainViewModel, val attempt: Int, val force: Boolean, val silent: Boolean) : Function0<Unit> {
    override fun invoke() {
        model.checkForUpdate(attempt, force, silent)
    }
}
