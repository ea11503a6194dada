package io.obdavia

import io.obdavia.service.exceptions.DeviceOfflineException

/**
 * Rejects remote states carrying the unreachable status code by throwing DeviceOfflineException.
 */
private object DeviceStatusOfflineCheck : (RemoteKeyturnerState) -> Unit {

    override fun invoke(du: RemoteKeyturnerState) {
        // 65535 is reported when the device could not be reached
        if (du.statusCode == 65535) throw DeviceOfflineException()
    }
}
