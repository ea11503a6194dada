/*
 * Extracts the activity-log debug flag from a debug settings result and rejects results marked as
 * firmware too old.
 */
package io.obdavia

import io.reactivex.Single
import io.reactivex.SingleSource

import io.obdavia.core.communication.result.keyturner.ReadDebugSettingsResult
import io.obdavia.service.exceptions.FirmwareTooOldException

internal object DebugSettingsFirmwareMapper : (ReadDebugSettingsResult) -> SingleSource<out Boolean> {

    override fun invoke(result: ReadDebugSettingsResult): SingleSource<out Boolean> {
        // Used as an RxJava flatMap function, this thrown exception reaches subscribers as the
        // error signal, not as a crash.
        if (result.firmwareTooOld) throw FirmwareTooOldException(result)
        return Single.just(result.activityLogDebug)
    }
}
