/*
 * Redeems an activation code the user typed and reports its progress as one-time events. The
 * screen sets activationCode and the lock state, then calls redeemCode, which sends the code to
 * the keyturner service. Progress, done or error states go to stateEvent, and a failure also posts
 * an error dialog with try-again and cancel labels. Pending calls are cleared in onCleared.
 */
package io.obdavia.matter.viewmodel

import io.obdavia.EventLiveData
import io.obdavia.AnalyticsEvent
import io.obdavia.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.ConfigChangeEvent
import io.obdavia.ErrorDialogData
import io.obdavia.KeyturnerService
import androidx.lifecycle.MutableLiveData
import io.obdavia.ProgressState
import io.obdavia.ProgressStatus
import io.obdavia.R
import io.obdavia.SchedulerProvider2
import io.reactivex.rxkotlin.subscribeBy
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class MatterRemoteAccessRedeemCodeViewModel(
    private val keyturnerService: KeyturnerService,
    private val schedulerProvider: SchedulerProvider2,
) : BaseViewModel() {
    private val logger: Logger = TaggedLogger.getLogger(MatterRemoteAccessRedeemCodeViewModel::class.java, "ui")
    val stateEvent = EventLiveData<ProgressState>()
    val dialogEvent = EventLiveData<ErrorDialogData>()
    private var keyturnerState: ConfigChangeEvent? = null
    // RxJava: use disposable list, and cleanup method in onCleared() to unsubscribe
    private val disposables = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    /**
     * Supplies the authorization for redeemCode; if it is never called, the service receives a
     * null authorization.
     */
    fun updateKeyturnerState(state: ConfigChangeEvent) {
        keyturnerState = state
    }

    fun redeemCode() {
        // Dashes are removed first, so "AB12-CD34" is sent as "AB12CD34".
        val disposable = keyturnerService.redeemRemoteAccessCode(keyturnerState?.authorization, activationCode.replace("-", ""), byteArrayOf())
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .doOnSubscribe { stateEvent.post(ProgressState(ProgressStatus.ProgressStep)) }
            .subscribeBy(
                { error ->
                    stateEvent.post(ProgressState(ProgressStatus.ErrorStep))
                    logger.error("Failed to redeem remote access activation code", error)
                    // The dialog's action lambda is empty, so pressing its button runs no code
                    // here.
                    dialogEvent.post(ErrorDialogData(null, R.string.error_unable_to_connect, AnalyticsEvent(0, 0), R.string.unlock_bottom_sheet_try_again, R.string.window_cancel_label, {}))
                },
                { stateEvent.post(ProgressState(ProgressStatus.DoneStep)) }
            )

        disposables.add(disposable)
    }

    /**
     * Starts empty and is read only when redeemCode runs, so it must be set before that call.
     */
    var activationCode: String = ""
}
