/*
 * Drives a Wi-Fi scan screen by asking the lock service to enable Wi-Fi and turning the outcome
 * into ScanState values. scanWifi emits Scanning when it subscribes and holds completion back
 * three seconds before emitting Completed. A failure instead emits Error with a dialog whose retry
 * button calls scanWifi again and whose other button emits Idle. Every state goes through
 * emitState into one flow read as stateFlow, and onCleared disposes all subscriptions.
 */
package io.obdavia.smartlock.wifi.viewmodel

import androidx.lifecycle.viewModelScope
import io.obdavia.AnalyticsEvent
import io.obdavia.Authorization
import io.obdavia.BaseViewModel
import io.obdavia.ErrorDialogData
import io.obdavia.KeyturnerService
import io.obdavia.R
import io.obdavia.SchedulerProvider
import io.obdavia.service.adapter.exceptions.ResultException
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class StartWifiScanDirectlyViewModel(
    private val schedulerProvider: SchedulerProvider,
    private val ioDispatcher: CoroutineDispatcher,
    private val keyturnerService: KeyturnerService
) : BaseViewModel() {

    companion object

    /**
     * Starts as Scanning, so collectors see a scanning state before scanWifi has been called.
     */
    private val mutableState = MutableStateFlow<ScanState>(ScanState.Scanning)
    val stateFlow: StateFlow<ScanState> = mutableState.asStateFlow()

    private val disposables = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    /**
     * Launching in viewModelScope lets the Rx callbacks call this from whatever thread they run
     * on, while the emit happens in the view model's scope.
     */
    fun emitState(state: ScanState) {
        viewModelScope.launch {
            mutableState.emit(state)
        }
    }

    fun scanWifi(authorization: Authorization?, configUpdatePin: Int) {
        // RxJava's delay holds back completion by three seconds, but by default it does not delay
        // errors, so a failure reaches onError at once.
        val subscribe = keyturnerService.setWifiEnabled(
            authorization,
            true,
            0.toShort(),
            configUpdatePin
        ).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.main())
            .doOnSubscribe {
                emitState(ScanState.Scanning)
            }
            .delay(3, TimeUnit.SECONDS)
            .subscribeBy(onError = { error ->
                val statusNullable: Int
                val serverCodeNullable: Int
                if (error is ResultException) {
                    statusNullable = error.status
                    serverCodeNullable = error.code
                } else {
                    // Failures other than ResultException are reported with -1 for both the status
                    // and the server code.
                    statusNullable = -1
                    serverCodeNullable = -1
                }
                val analyticsEvent = AnalyticsEvent(statusNullable, serverCodeNullable)
                val errorDialogData =
                    ErrorDialogData(
                        null,
                        message = R.string.err_wifi_connection_problem,
                        analyticsEvent = analyticsEvent,
                        negativeButtonText = R.string.err_signin_button_message,
                        positiveButtonText = R.string.err_retry,
                        positiveAction = {
                            scanWifi(authorization, configUpdatePin)
                        },
                        negativeAction = {
                            emitState(ScanState.Idle)
                        }
                    )
                emitState(ScanState.Error(errorDialogData))
            }, onComplete = {
                emitState(ScanState.Completed)
            })
        // Each retry adds one more subscription here, and all of them are disposed together in
        // onCleared.
        disposables.add(subscribe)
    }
}
