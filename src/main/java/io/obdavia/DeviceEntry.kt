/*
 * Holds a device's numeric id, display name and optional icon.
 */
package io.obdavia

data class DeviceEntry(val nukiId: Int, val name: String, val icon: ImageData? = null)
