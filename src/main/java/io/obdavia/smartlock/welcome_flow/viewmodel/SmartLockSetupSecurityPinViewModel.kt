/*
 * Holds the state for a security-PIN setup step: an untyped event stream and a transition state
 * counting PIN attempts from zero.
 */
package io.obdavia.smartlock.welcome_flow.viewmodel

import androidx.compose.animation.core.MutableTransitionState
import org.apache.log4j.Logger
import io.obdavia.BaseViewModel
import io.obdavia.DisposableSet
import io.obdavia.EventLiveData
import io.obdavia.KeyturnerService
import io.obdavia.SchedulerProvider

class SmartLockSetupSecurityPinViewModel(
    private val keyturnerService: KeyturnerService,
    private val schedulerProvider: SchedulerProvider
) : BaseViewModel() {
    private val logger: Logger = Logger.getLogger(SmartLockSetupSecurityPinViewModel::class.java)
    private val disposables = DisposableSet()

    val events = EventLiveData<Any>()
    val pinAttempts = MutableTransitionState(0)

    override fun onCleared() {
        super.onCleared()
        // Releases the subscriptions held in the set once the view model is cleared.
        disposables.dispose()
    }
}
