package io.obdavia

/**
 * The fragments the main screen shows: setup while no device is paired, else the device list.
 */
enum class MainFragmentType {
    SetupFragment,
    NukiDevicesFragment
}
