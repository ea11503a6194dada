/*
 * Checks which keypad, if any, is paired with a device. It loads the stored authorization for an
 * id, refreshes it through one of three device services, then maps the result to a keypad type.
 * Loading, the result and failures each reach the screen as a fresh ContentState on one state
 * flow. A retry reruns the whole check.
 */
package io.obdavia.ui.activity.general

import io.obdavia.AnalyticsEvent
import io.obdavia.AuthRepository
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.ContentState
import io.obdavia.DoorService
import io.obdavia.ErrorDialogData
import io.obdavia.KeyturnerService
import io.obdavia.KeypadType
import io.obdavia.LabelRes
import kotlinx.coroutines.flow.MutableStateFlow
import io.obdavia.NukiDeviceApi
import io.obdavia.SchedulerProvider
import io.reactivex.Single
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import io.obdavia.service.adapter.exceptions.ResultException
import androidx.lifecycle.viewModelScope

class KeypadCheckConnectedViewModel(
    private val authRepo: AuthRepository,
    private val keyturnerService: KeyturnerService,
    private val openerService: NukiDeviceApi,
    private val doorService: DoorService,
    private val schedulers: SchedulerProvider
) : BaseViewModel() {

    /**
     * Starts as null, so collectors can tell that no check has run yet.
     */
    private val mutableState = MutableStateFlow<ContentState?>(null)
    val state = mutableState.asStateFlow()
    /**
     * Written inside the chain before the refresh call, so the error handler can read it even when
     * the refresh fails. It keeps the value from an earlier run until a new one is loaded.
     */
    var authorization: Authorization? = null

    private val disposables = CompositeDisposable()

    /**
     * Used as the cancel action of the error dialog; the emitted state carries only
     * finishRequested.
     */
    private fun close() {
        viewModelScope.launch {
            mutableState.emit(ContentState(finishRequested = true))
        }
    }

    fun checkKeypadConnected(nukiId: Int) {
        val disposable = authRepo.getAuthorization(
            nukiId
        )
            .flatMapSingle {
                authorization = it
                authorizeForDevice(it)
            }
            .doOnSubscribe {
                // Runs on every subscription, each retry included, so loading shows again before
                // each refresh.
                viewModelScope.launch {
                    mutableState.emit(ContentState(isLoading = true))
                }
            }
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.main()).subscribe(
                { authorization ->
                    viewModelScope.launch {
                        // Keypad 1 is tested first, so an authorization that also reports
                        // isKeypad2 is still shown as keypad 1.
                        val type = when {
                            authorization.getKeypadType() == KeypadType.KEYPAD_1 -> {
                                KeypadType.KEYPAD_1
                            }
                            authorization.isKeypad2() -> {
                                KeypadType.KEYPAD_2
                            }
                            else -> {
                                KeypadType.NO_KEYPAD
                            }
                        }
                        mutableState.emit(ContentState(keypadType = type))
                    }
                },
                { error ->
                    viewModelScope.launch {
                        // Here authorization is the field, not a lambda parameter. If loading
                        // failed before the field was set on this run, the value from an earlier
                        // run, or null, picks the message.
                        mutableState.emit(
                            ContentState(
                                errorDialogData = ErrorDialogData(
                                    null,
                                    message = if (authorization?.isValidPin == true) LabelRes.keypadCheckErrorValidPin else LabelRes.keypadCheckError,
                                    analyticsEvent = if (error is ResultException) {
                                        // Only a ResultException supplies a status and code for
                                        // analytics; other errors send none.
                                        AnalyticsEvent(error.status, error.code)
                                    } else null,
                                    positiveButtonText = LabelRes.retry,
                                    negativeButtonText = LabelRes.cancel,
                                    positiveAction = {
                                        checkKeypadConnected(nukiId)
                                    },
                                    negativeAction = {
                                        close()
                                    }
                                )
                            )
                        )
                    }
                }
            )
        // Each retry adds another subscription to the same container, which onCleared disposes.
        disposables.add(disposable)
    }

    // Refreshes the authorization through the service that matches its device type
    private fun authorizeForDevice(authorization: Authorization): Single<Authorization> {
        // Any variant not matched by the two branches below falls through to keyturnerService.
        return when (Authorization2.create(authorization)) {
            is Authorization2.LockAuthorization -> {
                openerService.readConfig(authorization, true, false)
            }
            is Authorization2.TimedBaseAuthorization -> {
                doorService.readConfig(authorization, true)
            }
            else -> {
                keyturnerService.loadAdministration(authorization, true)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing stops any check still running, so a late result cannot emit into a cleared
        // model.
        disposables.dispose()
    }
}
