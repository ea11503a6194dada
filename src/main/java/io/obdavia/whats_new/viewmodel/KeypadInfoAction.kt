package io.obdavia.whats_new.viewmodel

import io.obdavia.SelectNukiDeviceScreenData

/**
 * The device selection sheet of the upgrade: closed, or open with the locks to choose from.
 */
sealed class KeypadInfoAction {
    object Closed : KeypadInfoAction()
    data class DeviceSelection(val state: SelectNukiDeviceScreenData) : KeypadInfoAction()
}
