/*
 * Declares the box operations as RxJava types. Reads that produce a value return a Single, and
 * commands that only succeed or fail return a Completable.
 */
package io.obdavia

import io.reactivex.Completable
import io.reactivex.Single

/**
 * The box's commands: configuration, security PIN, lock action and state.
 */
interface BoxService {

    fun readConfig(target: Authorization, allowSocket: Boolean): Single<Authorization>

    /**
     * The current PIN is passed as a plain Int, while the new one is passed as a SessionKey.
     */
    fun setSecurityPin(authorization: Authorization, currentPin: Int, newPin: SessionKey): Completable

    fun setConfig(authorization: Authorization, securityPin: Int): Completable

    fun executeLockAction(
        authorization: Authorization,
        action: Byte,
        socketAllowed: Boolean,
        autoUnlock: Boolean,
        force: Boolean,
        nfc: Boolean,
    ): Completable

    fun readState(authorization: Authorization): Single<BoxState>

    fun verifySecurityPin(authorization: Authorization, securityPin: Int, allowSocket: Boolean): Completable
}
