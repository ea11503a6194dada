/*
 * Drives the screen that resets an opener. The view first calls the setters for the MAC address
 * and id. Then onResetClicked asks for confirmation, and performReset runs the reset on the io
 * scheduler and posts loading, success or error states back on the main thread. Results go out as
 * events: screen states on stateLiveData and navigation on stepLiveData. The last state held by
 * stateLiveData is also how the class remembers whether the reset succeeded. Backing out before
 * success triggers a reboot.
 */
package io.obdavia.reset.opener.viewmodel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.obdavia.AuthRepository3
import io.obdavia.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import androidx.lifecycle.MutableLiveData
import io.obdavia.MutableLiveData2
import io.obdavia.EventLiveData
import io.obdavia.NukiDeviceApi
import io.reactivex.schedulers.Schedulers
import io.obdavia.service.adapter.exceptions.BadPinResultException
import io.obdavia.service.adapter.exceptions.ResultException

import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class OpenerExecuteViewModel(
        private val openerService: NukiDeviceApi,
        private val authRepo: AuthRepository3
) : BaseViewModel() {

    val stateLiveData = EventLiveData<UiState>()
    val stepLiveData = EventLiveData<ResetStep>()
    val resetSuccessLiveData = MutableLiveData2<Boolean>()
    /**
     * Collects every reset and reboot subscription so onCleared can cancel any that are still
     * running.
     */
    private val disposables = CompositeDisposable()

    private var openerMacAddress: String? = null

    /**
     * Falls back to 0 when setNukiId gets null; it is the key for the cached authorization and the
     * id passed to reset.
     */
    private var nukiId: Int = 0

    /**
     * The pin tried first on a reboot; it stays 0 unless a caller sets it.
     */
    var pinCode: Int = 0

    fun setOpenerMacAddress(openerMacAddress: String?) {
        this.openerMacAddress = openerMacAddress
    }

    fun setNukiId(value: Int?) {
        nukiId = value ?: 0
    }

    fun showWaitingForInputState() {
        stateLiveData.postEvent(OpenerExecuteViewModel.UiState(ResetState.WAITING_FOR_INPUT))
    }

    // uses the pin stored in the authorization instead of pinCode when useAuthValue is set
    private fun reboot(useAuthValue: Boolean = false) {
        // Loading is posted before the authorization lookup starts, so the screen changes at once.
        stateLiveData.postEvent(UiState(ResetState.SHOW_LOADING_REBOOT))

        // Looks up the cached authorization for nukiId and sends the reboot with it. On the retry
        // path the pin comes from auth.securityPin, otherwise from pinCode.
        authRepo.getCachedItem(nukiId).flatMapSingle { auth ->
            val pin = pinCode
            openerService.reboot(auth, if (useAuthValue) auth.securityPin else pin , true)
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ auth ->
                    LOG.warn("reboot for nuki $nukiId executed successfully")
                    stateLiveData.postEvent(UiState(ResetState.REBOOT_SUCCESSFUL))
                }, { t: Throwable ->
                    LOG.error("failed to reboot nuki $nukiId", t)
                    // A bad pin on the first attempt calls reboot(true) once with the stored pin.
                    // A bad pin on that second attempt is reported as CONNECTION_ERROR_REBOOT with
                    // its code and status, so the retry never loops.
                    if (t is BadPinResultException) {
                        if (!useAuthValue) {
                            reboot(true)
                        } else {
                            stateLiveData.postEvent(UiState(OpenerExecuteViewModel.ResetState.CONNECTION_ERROR_REBOOT, t.code, t.status))
                        }
                    } else if (t is ResultException) {
                        stateLiveData.postEvent(UiState(OpenerExecuteViewModel.ResetState.CONNECTION_ERROR_REBOOT, t.code, t.status))
                    } else {
                        stateLiveData.postEvent(UiState(ResetState.CONNECTION_ERROR_REBOOT))
                    }
                }).let { disposables.add(it) }
    }

    fun onBackClicked() {
        if (LOG.isInfoEnabled) {
            LOG.info("user clicked back on execute reset screen")
        }
        // Before success, back runs a reboot instead of leaving; after success it goes to
        // finishOrGoBack, which posts FINISH.
        if (!hasResetSucceeded()) {
            reboot()
        } else {
            finishOrGoBack()
        }
    }

    fun onResetClicked() {
        // After a successful reset the same button finishes the flow instead of asking again.
        if (hasResetSucceeded()) {
            stepLiveData.postEvent(ResetStep.FINISH)
        } else {
            if (LOG.isDebugEnabled) {
                LOG.debug("user clicked reset");
            }
            stateLiveData.postEvent(UiState(OpenerExecuteViewModel.ResetState.CONFIRM_RESET))
        }
    }

    fun performReset() {
        if (LOG.isDebugEnabled) {
            LOG.debug("user confirmed reset of opener $nukiId/$openerMacAddress");
        }
        stateLiveData.postEvent(UiState(OpenerExecuteViewModel.ResetState.SHOW_LOADING_RESET))
        openerService.reset(openerMacAddress, nukiId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    LOG.warn("reset for nuki $nukiId executed successfully")
                    // This flag is set alongside RESET_SUCCESSFUL, but hasResetSucceeded only
                    // checks the state event.
                    resetSuccessLiveData.postValue(true)
                    stateLiveData.postEvent(UiState(OpenerExecuteViewModel.ResetState.RESET_SUCCESSFUL))
                },
                        { t ->
                            LOG.error("failed to reset nuki $nukiId", t)
                            if (t is ResultException) {
                                stateLiveData.postEvent(UiState(OpenerExecuteViewModel.ResetState.CONNECTION_ERROR, t.code, t.status))
                            } else {
                                stateLiveData.postEvent(UiState(OpenerExecuteViewModel.ResetState.CONNECTION_ERROR))
                            }
                        }).let {
                    disposables.add(it)
                }

    }

    /**
     * True only while the latest state is RESET_SUCCESSFUL. A null value gives null, which is not
     * equal to it, so the result is false; any later state also makes it false.
     */
    private fun hasResetSucceeded(): Boolean {
        return stateLiveData.getValue()?.peekContent()?.state.let {
            it == ResetState.RESET_SUCCESSFUL
        }
    }

    fun finishOrGoBack() {
        stepLiveData.postEvent(if (hasResetSucceeded()) ResetStep.FINISH else ResetStep.GO_BACK)
    }

    override fun onCleared() {
        // Disposing the subscriptions stops their callbacks from posting after the view model is
        // cleared.
        disposables.clear()
    }

    enum class ResetState {
        WAITING_FOR_INPUT,
        CONFIRM_RESET,
        SHOW_LOADING_RESET,
        CONNECTION_ERROR,
        RESET_SUCCESSFUL,
        SHOW_LOADING_REBOOT,
        CONNECTION_ERROR_REBOOT,
        REBOOT_SUCCESSFUL
    }

    enum class ResetStep {
        FINISH,
        GO_BACK,
    }

    /**
     * Both error fields default to 0; they carry code and status only when the failure is a
     * ResultException.
     */
    class UiState(val state: ResetState, val detailedError: Int = 0, val internalError: Int = 0) {
        override fun toString(): String {
            val sb = StringBuilder();
            sb.append(javaClass.simpleName).append("{").append("detailedError").append("=").append(detailedError).append(", ").append("internalError").append("=").append(internalError).append(", ").append("state").append("=").append(state).append("}")
            return sb.toString()
        }
    }

    companion object {

        /**
         * The logger is tagged "ui".
         */
        private val LOG: Logger = TaggedLogger.getLogger(io.obdavia.reset.opener.viewmodel.OpenerExecuteViewModel::class.java, "ui")
    }
}
