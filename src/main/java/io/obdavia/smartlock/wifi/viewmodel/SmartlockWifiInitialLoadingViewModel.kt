/*
 * Holds a WiFi loading step's state: the loadingState event stream the view observes, and a
 * CompositeDisposable that onCleared empties, so any subscription added to it ends when the view
 * model is cleared.
 */
package io.obdavia.smartlock.wifi.viewmodel

import io.obdavia.BaseViewModel
import io.obdavia.EventLiveData
import io.obdavia.KeyturnerService
import io.reactivex.disposables.CompositeDisposable

import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class SmartlockWifiInitialLoadingViewModel(
        private val keyturnerService: KeyturnerService) : BaseViewModel() {

    private val logger: Logger = TaggedLogger.getLogger(SmartlockWifiInitialLoadingViewModel::class.java, "ui")

    /**
     * This is typed as Any, so observers receive a signal whose payload the type does not
     * constrain.
     */
    var loadingState = EventLiveData<Any>()

    private var disposables = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        // release the subscriptions held by this view model
        disposables.clear()
    }
}
