/*
 * Replaces a firmware transfer failure whose result reports a bad parameter with
 * FirmwareVerificationException. Every other error, including a ResultException with a null
 * result, is re-emitted unchanged as an Observable error.
 */
package io.obdavia

import io.reactivex.Observable
import io.reactivex.ObservableSource

import io.obdavia.core.communication.result.keyturner.KeyturnerFirmwareTransferResult
import io.obdavia.service.adapter.exceptions.ResultException
import io.obdavia.service.exceptions.FirmwareVerificationException

internal object FirmwareVerificationMapper : (Throwable) -> ObservableSource<out Int> {

    override fun invoke(throwable: Throwable): ObservableSource<out Int> {
        // No branch recovers: every path returns Observable.error, and only the type of the
        // exception can change.
        return when (throwable) {
            is ResultException -> (throwable.result as KeyturnerFirmwareTransferResult?)?.let { result ->
                if (result.badParameterError) Observable.error(FirmwareVerificationException(result))
                else Observable.error(throwable)
            } ?: Observable.error(throwable)
            else -> Observable.error(throwable)
        }
    }
}
