/*
 * Maps errors in a remote keyturner state Single. Offline and timeout results both become a
 * DeviceOfflineException, so both reach downstream as one error type.
 */
package io.obdavia

import io.reactivex.SingleSource
import io.reactivex.Single

import io.obdavia.service.adapter.exceptions.OfflineResultException
import io.obdavia.service.adapter.exceptions.TimeoutResultException
import io.obdavia.service.exceptions.DeviceOfflineException

private object OfflineErrorMapper : (Throwable) -> SingleSource<out RemoteKeyturnerState> {

    /**
     * Any other throwable is re-emitted as is, keeping its original type.
     */
    override fun invoke(error: Throwable): SingleSource<out RemoteKeyturnerState> =
        if (error is OfflineResultException || error is TimeoutResultException) {
            Single.error(DeviceOfflineException())
        } else {
            Single.error(error)
        }
}
