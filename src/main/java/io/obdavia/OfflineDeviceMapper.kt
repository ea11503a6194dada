/*
 * Maps both offline and timeout failures of a keyturner state request to one
 * DeviceOfflineException, so callers can handle the two the same way. All other errors pass
 * through unchanged.
 */
package io.obdavia

import io.reactivex.Single
import io.reactivex.SingleSource

import io.obdavia.core.communication.event.keyturner.KeyturnerStateEvent
import io.obdavia.service.adapter.exceptions.OfflineResultException
import io.obdavia.service.adapter.exceptions.TimeoutResultException
import io.obdavia.service.exceptions.DeviceOfflineException

internal object OfflineDeviceMapper : (Throwable) -> SingleSource<out KeyturnerStateEvent> {

    override fun invoke(error: Throwable): SingleSource<out KeyturnerStateEvent> {
        // The new DeviceOfflineException is built with no arguments, so the original offline or
        // timeout exception is not carried along.
        return when (error) {
            is OfflineResultException, is TimeoutResultException -> Single.error(DeviceOfflineException())
            else -> Single.error(error)
        }
    }
}
