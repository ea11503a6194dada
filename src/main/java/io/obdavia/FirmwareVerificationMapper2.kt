/*
 * Rewrites Completable errors. A ResultException carrying a firmware-verification result flagged
 * badParameterError becomes a FirmwareVerificationException wrapping that result.
 */
package io.obdavia

import io.reactivex.Completable

import io.obdavia.core.communication.result.keyturner.KeyturnerFirmwareVerificationResult
import io.obdavia.service.adapter.exceptions.ResultException
import io.obdavia.service.exceptions.FirmwareVerificationException

private object FirmwareVerificationMapper2 : (Throwable) -> Completable {

    override fun invoke(throwable: Throwable): Completable {
        if (throwable is ResultException) {
            val result = throwable.getResultAs<KeyturnerFirmwareVerificationResult>()
            // If there is no result or the flag is unset, the original throwable passes on
            // unchanged.
            if (result != null && result.badParameterError) {
                return Completable.error(FirmwareVerificationException(result))
            }
        }
        return Completable.error(throwable)
    }
}
