/*
 * Turns a failed add-keypad-code request into a more specific error for a reactive chain and
 * leaves every other failure as it is. It never recovers with a value: each path returns
 * Single.error.
 */
package io.obdavia

import io.reactivex.Single
import io.reactivex.SingleSource

import io.obdavia.core.communication.result.keyturner.AddKeypadCodeResult
import io.obdavia.service.adapter.exceptions.ResultException
import io.obdavia.service.exceptions.CodeAlreadyTakenException
import io.obdavia.service.exceptions.TooManyEntriesException

internal object AddKeypadCodeErrorMapper : (Throwable) -> SingleSource<out KeypadCode> {

    override fun invoke(error: Throwable): SingleSource<out KeypadCode> {
        // A ResultException whose result is null re-emits the original exception unchanged.
        return if (error is ResultException) (error.result as AddKeypadCodeResult?).let { result ->
            if (result == null) Single.error(error)
            else when {
                // codeAlreadyTaken is checked before tooManyCodes, so a result with both flags set
                // becomes CodeAlreadyTakenException.
                result.codeAlreadyTaken -> Single.error(CodeAlreadyTakenException(result))
                result.tooManyCodes -> Single.error(TooManyEntriesException(result))
                else -> Single.error(error)
            }
        } else {
            Single.error(error)
        }
    }
}
