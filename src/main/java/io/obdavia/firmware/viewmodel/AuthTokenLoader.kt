package io.obdavia.firmware.viewmodel

import io.reactivex.SingleSource
import io.obdavia.Authorization
import io.obdavia.V93
import io.reactivex.Single

/**
 * Records the authorization's timestamp and applies the shared key flag before passing it on.
 */
class AuthTokenLoader(
    private val v: V93,
    private val keepLocal: Boolean
) : Function1<Authorization, SingleSource<out Authorization>> {

    override fun invoke(authorization: Authorization): SingleSource<out Authorization> {
        // The timestamp is recorded before the flag is applied, so it is written even if
        // setSharedKey throws.
        v.a = authorization.timestamp
        authorization.setSharedKey(keepLocal)
        // Passes the same authorization on, wrapped in a stream.
        return Single.just(authorization)
    }
}
