/*
 * Reports the outcome of a hub pairing for one device as a StateFlow the UI can observe.
 * checkHubPairing loads the cached item on the IO scheduler and reads its keyturner state through
 * KeyturnerService. On the main scheduler it maps thread connection and NAT64 reachability onto a
 * HubResult. Subscriptions collect in one CompositeDisposable, which onCleared clears.
 */
package io.obdavia.matter.viewmodel

import io.obdavia.AuthRepository3
import io.obdavia.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.KeyturnerService
import io.obdavia.SchedulerProvider2
import kotlinx.coroutines.flow.StateFlow
import io.obdavia.LockSettings
import kotlinx.coroutines.flow.MutableStateFlow
import io.reactivex.rxkotlin.subscribeBy
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class MatterHubResultViewModel(
        private val schedulerProvider: SchedulerProvider2,
        private val keyturnerService: KeyturnerService,
        private val authRepo: AuthRepository3
    ) : BaseViewModel() {

    /**
     * These are the outcomes published to state; Idle is only the starting value, and nothing here
     * sets it back.
     */
    sealed class HubResult {
        object Idle : HubResult()
        object Connected : HubResult()
        object Nat64Reachable : HubResult()
        object Failed : HubResult()
    }

    private val mutableState = MutableStateFlow<HubResult>(HubResult.Idle)
    val state: StateFlow<HubResult> = mutableState

    private val disposables = CompositeDisposable()
    private val logger: Logger = TaggedLogger.getLogger(MatterHubResultViewModel::class.java, "ui")

    override fun onCleared() {
        disposables.clear()
    }

    fun checkHubPairing(nukiId: Int) {
        logger.info("checking hub pairing result for nukiId=$nukiId")
        // Starts true and is overwritten with the item's isSynced inside flatMapSingle, which runs
        // before the success handler reads it. A true value forces Connected even when NAT64 is
        // reachable.
        var paywall = true
        val disposable = authRepo.getCachedItem(nukiId)
            .subscribeOn(schedulerProvider.io())
            .flatMapSingle {
                paywall = it.isSynced
                keyturnerService.readKeyturnerState(it, true)
            }
            .observeOn(schedulerProvider.main())
            .subscribeBy(
                { failure ->
                    logger.warn("failed to check hub result: ${failure.message}")
                    mutableState.value = HubResult.Failed
                },
                { event ->
                    val threadConnected = LockSettings.LockMode.entries.firstOrNull {
                        it.byte == event.threadConnectionStatus
                    }?.let { LockSettings.LockMode.CONNECTED == it } ?: false
                    val nat64Reachable = event.nat64AvailableViaThread

                    // Example: isSynced false, thread connected and NAT64 available give
                    // Nat64Reachable; the same inputs with isSynced true give Connected.
                    val result = if (threadConnected) {
                        if (paywall || !nat64Reachable) {
                            HubResult.Connected
                        } else {
                            HubResult.Nat64Reachable
                        }
                    } else {
                        HubResult.Failed
                    }
                    logger.info("hub result: $result (paywall=$paywall, thread=$threadConnected, nat64=$nat64Reachable)")
                    mutableState.value = result
                }
            )
        disposables.add(disposable)
    }
}
