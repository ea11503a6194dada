/*
 * Recovers from a failed advanced-config request only when the failure carries a
 * RequestAdvancedConfigResult marked as firmware too old, and then emits that result as a success;
 * every other error passes through unchanged.
 */
package io.obdavia

import io.reactivex.Single
import io.reactivex.SingleSource

import io.obdavia.core.communication.result.keyturner.RequestAdvancedConfigResult
import io.obdavia.service.adapter.exceptions.ResultException

internal object AdvancedConfigFirmwareMapper : (Throwable) -> SingleSource<out RequestAdvancedConfigResult> {

    override fun invoke(error: Throwable): SingleSource<out RequestAdvancedConfigResult> {
        // A ResultException with a null result, or with a result of another type, ends in
        // Single.error with the original exception.
        return if (error is ResultException) error.result?.let { result ->
            if (result is RequestAdvancedConfigResult && result.isFirmwareTooOld) {
                SmartLockApiImpl.LOGGER.warn("Received firmware too old for ReadAdvancedConfig")
                // Because old firmware now arrives as a success value, a consumer must check
                // isFirmwareTooOld itself, as AdvancedConfigRefresher does.
                Single.just(result)
            } else {
                Single.error(error)
            }
        } ?: Single.error(error) else Single.error(error)
    }
}
