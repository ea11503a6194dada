package io.obdavia

import io.obdavia.core.communication.event.keyturner.KeyturnerStateEvent
import io.obdavia.service.exceptions.DeviceOfflineException

/**
 * Throws so an unreachable device surfaces as an error instead of a state event with a placeholder
 * status.
 */
private object KeyturnerStateOfflineCheck : (KeyturnerStateEvent) -> Unit {

    override fun invoke(event: KeyturnerStateEvent) {
        // 65535 is reported when the device could not be reached
        if (event.lockState == 65535) throw DeviceOfflineException()
    }
}
