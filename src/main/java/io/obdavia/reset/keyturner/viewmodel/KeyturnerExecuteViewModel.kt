/*
 * Drives a keyturner reset screen: UI callbacks post ViewState events into state, and both loading
 * and isResetSuccessful read that latest state back. resetNuki and reboot run their service calls
 * on the RxJava io scheduler and handle results on the Android main thread. Each subscription goes
 * into one CompositeDisposable, which is cleared when the ViewModel is cleared. The expected flow
 * is onResetClicked to CONFIRM_RESET, then showResetDialog to either resetNuki or
 * WAITING_FOR_INPUT. onBackClicked reboots the device unless a reset already succeeded. nukiId,
 * macAddress and securityPin are read when the calls run, so they must be set first.
 */
package io.obdavia.reset.keyturner.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import io.obdavia.AuthRepository
import io.obdavia.BaseViewModel
import io.obdavia.DialogData
import io.obdavia.Event2
import io.obdavia.EventLiveData
import io.reactivex.schedulers.Schedulers
import io.obdavia.KeyturnerService
import io.obdavia.R
import io.obdavia.TextResource
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.lifecycle.MutableLiveData
import io.obdavia.service.adapter.exceptions.BadPinResultException
import io.obdavia.service.adapter.exceptions.ResultException
import io.reactivex.disposables.CompositeDisposable

import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class KeyturnerExecuteViewModel(private val configService: KeyturnerService,
                                private val authRepo: AuthRepository) : BaseViewModel() {

    enum class Navigation {
        FINISH,
        GO_BACK,
    }

    /**
     * detailedError and internalError stay 0 unless a failure is a ResultException, whose code and
     * status fill them.
     */
    class ViewState(val state: State, val detailedError: Int = 0, val internalError: Int = 0) {
        override fun toString(): String {
            return "${ViewState::class.java.simpleName}{detailedError=$detailedError, internalError=$internalError, state=$state}"
        }
    }

    enum class State {
        WAITING_FOR_INPUT,
        CONFIRM_RESET,
        SHOW_LOADING_RESET,
        CONNECTION_ERROR,
        RESET_SUCCESSFUL,
        REBOOT_SUCCESSFUL,
        SHOW_LOADING_REBOOT,
        CONNECTION_ERROR_REBOOT,
    }

    companion object {
        private val log: Logger = TaggedLogger.getLogger(KeyturnerExecuteViewModel::class.java, "ui")
    }

    private val disposables = CompositeDisposable()

    /**
     * setNukiId maps a null id to 0, so this is never null.
     */
    var nukiId: Int = 0
        private set

    var macAddress: String? = null

    /**
     * Used only for the first reboot attempt; a retry takes the PIN from the stored authorization
     * instead.
     */
    var securityPin: Int = 0

    val state = EventLiveData<ViewState>()
    private val _navigation = EventLiveData<Navigation>()
    val navigation: LiveData<Event2<Navigation>>
        get() = _navigation
    val finished = MutableLiveData<Boolean>()
    val dialog = EventLiveData<DialogData>()

    /** Whether a reset or a reboot is running, read from the state last posted. */
    val loading: LiveData<Boolean> = state.map {
        // Maps each posted event to true only for the two loading states; for example,
        // CONFIRM_RESET gives false and SHOW_LOADING_REBOOT gives true.
        val current = it.peekContent().state
        current == State.SHOW_LOADING_RESET || current == State.SHOW_LOADING_REBOOT
    }

    fun setNukiId(value: Int?) {
        this.nukiId = value ?: 0
    }

    fun showWaitingForInput() {
        state.postEvent(ViewState(
                state = State.WAITING_FOR_INPUT))
    }

    fun resetNuki() {
        if (log.isDebugEnabled) {
            log.debug("user confirmed reset of keyturner ${nukiId}/$macAddress")
        }
        // Posted before subscribing so the loading flag turns on right away, before the io thread
        // starts.
        state.postEvent(ViewState(
                state = State.SHOW_LOADING_RESET))

        val disposable = configService
                .reset(macAddress, nukiId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    log.warn("reboot for nuki $nukiId executed successfully")
                    // finished is set only on a successful reset; a failed reset or any reboot
                    // never touches it.
                    finished.postValue(true)
                    state.postEvent(ViewState(
                            state = State.RESET_SUCCESSFUL))

                }, { e ->
                    log.error("failed to reset nuki $nukiId", e)
                    // Only a ResultException carries code and status; any other error posts
                    // CONNECTION_ERROR with both fields left at 0.
                    if (e is ResultException) {
                        state.postEvent(ViewState(
                                state = State.CONNECTION_ERROR,
                                detailedError = e.code, internalError = e.status))
                    } else {
                        state.postEvent(ViewState(
                                state = State.CONNECTION_ERROR))
                    }
                })
        disposables.add(disposable)
    }

    // On a rejected PIN the reboot is retried once with the PIN stored in the authorization.
    private fun reboot(usePinRetry: Boolean) {
        state.postEvent(ViewState(
                state = State.SHOW_LOADING_REBOOT))

        val disposable = authRepo
                .getAuthorization(nukiId)
                .flatMapSingle { auth ->
                    val pin = if (usePinRetry) auth.securityPin else securityPin
                    configService.reboot(auth, pin, true)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    log.warn("reboot for nuki $nukiId executed successfully")
                    state.postEvent(ViewState(
                            state = State.REBOOT_SUCCESSFUL))

                }, { e ->
                    log.error("failed to reboot nuki $nukiId", e)
                    // A first bad PIN calls reboot(true), and a second one ends in
                    // CONNECTION_ERROR_REBOOT without codes, so there are at most two attempts.
                    // The retry adds its own subscription to the same disposables.
                    if (e is BadPinResultException) {
                        if (!usePinRetry) {
                            reboot(true)
                        } else {
                            state.postEvent(ViewState(
                                    state = State.CONNECTION_ERROR_REBOOT))
                        }

                    } else {
                        if (e is ResultException) {
                            state.postEvent(ViewState(
                                    state = State.CONNECTION_ERROR_REBOOT,
                                    detailedError = e.code, internalError = e.status))
                        } else {
                            state.postEvent(ViewState(
                                    state = State.CONNECTION_ERROR_REBOOT))
                        }
                    }
                })
        disposables.add(disposable)
    }

    private val isResetSuccessful: Boolean
        get() {
            // Before any state is posted there is no content, and this returns false.
            val currentState = state.peekContent() ?: return false
            return currentState.state == State.RESET_SUCCESSFUL
        }

    fun onBackClicked() {
        if (log.isInfoEnabled) {
            log.info("user clicked back on execute reset screen - rebooting device")
        }
        // Back before a successful reset reboots rather than leaving. For example, after
        // CONNECTION_ERROR it runs reboot(false), while after RESET_SUCCESSFUL it navigates.
        if (!isResetSuccessful) {
            reboot(false)
        } else {
            finishOrGoBack()
        }
    }

    fun onResetClicked() {
        // Once the reset succeeded, the reset button acts as a finish button and no confirmation
        // is posted.
        if (isResetSuccessful) {
            _navigation.postEvent(Navigation.FINISH)
            return
        }

        if (log.isDebugEnabled) {
            log.debug("user clicked reset")
        }

        state.postEvent(ViewState(
                state = State.CONFIRM_RESET))
    }

    fun showResetDialog() {
        dialog.postEvent(DialogData(
                title = TextResource(R.string.need_to_reset_nuki),
                message = TextResource(R.string.reset_instructions),
                positiveButtonText = TextResource(R.string.reset_blank),
                negativeButtonText = TextResource(android.R.string.cancel),
                actionPositiveFunction = { resetNuki() },
                actionNegativeFunction = { showWaitingForInput() },
                actionNeutralFunction = { showWaitingForInput() }
        ))
    }

    fun finishOrGoBack() {
        // RESET_SUCCESSFUL gives FINISH; any other state, including REBOOT_SUCCESSFUL, gives
        // GO_BACK.
        _navigation.postEvent(if (isResetSuccessful) Navigation.FINISH else Navigation.GO_BACK)
    }

    override fun onCleared() {
        // Disposing the running subscriptions stops their callbacks from posting state after the
        // ViewModel is gone.
        disposables.clear()
    }
}
