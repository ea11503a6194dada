/*
 * Rewrites errors in Rx Completable chains. A ResultException whose keypad-code result reports the
 * code as already taken becomes a CodeAlreadyTakenException wrapping that result; any other error
 * is passed on unchanged.
 */
package io.obdavia

import io.reactivex.Completable

import io.obdavia.core.communication.result.keyturner.UpdateKeypadCodeResult
import io.obdavia.service.adapter.exceptions.ResultException
import io.obdavia.service.exceptions.CodeAlreadyTakenException

private object CodeAlreadyTakenMapper : (Throwable) -> Completable {

    override fun invoke(throwable: Throwable): Completable {
        if (throwable is ResultException) {
            val result = throwable.result as UpdateKeypadCodeResult?
            if (result != null && result.codeAlreadyTaken) {
                return Completable.error(CodeAlreadyTakenException(result))
            }
        }
        // A null result and every other throwable reach this line.
        return Completable.error(throwable)
    }
}
