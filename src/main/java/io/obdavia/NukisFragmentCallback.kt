package io.obdavia

/**
 * Implemented by the activity that hosts the device list: asked to start the setup of a device.
 */
interface NukisFragmentCallback {
    fun onSetupRequested()
}
