/*
 * A one-argument function whose Disposable argument is ignored. The success flag, fixed when the
 * object is built, decides between showing the device-removed dialog and setting progress status
 * back to Default.
 */
package io.obdavia.rma.viewmodel

import io.obdavia.DialogState
import io.reactivex.disposables.Disposable
import io.obdavia.LabelRes
import io.obdavia.ProgressStatus

private class ShowResultLambda(
    private val success: Boolean,
    private val model: SmartLockGoRemoteAccessActivityViewModel
) : Function1<Disposable, Unit> {

    override operator fun invoke(p1: Disposable) {
        if (success) {
            model.showDialog(DialogState(LabelRes.DEVICE_HAS_SUCCESSFULLY_BEEN_REMOVED_FROM_SMARTLOCK_GO))
        } else {
            model.setProgressStatus(ProgressStatus.Default)
        }
    }
}
