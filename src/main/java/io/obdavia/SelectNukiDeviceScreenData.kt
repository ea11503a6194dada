/*
 * Titled device list plus a callback that receives the selected device's id.
 */
package io.obdavia

data class SelectNukiDeviceScreenData(
    val listTitle: TextResource,
    val deviceEntries: List<DeviceEntry>,
    val onNukiIdSelected: (deviceId: Int) -> Unit,
) : ScreenData
