/*
 * Runs the WiFi setup screen of a smart lock. scanWifi streams each network the lock reports into
 * scanEvents, and loading is true while the scan runs. connectToWifi sends the chosen network and
 * passphrase and reports the outcome through connectState. Scan failures go to connectResult as
 * ErrorDetails instead. Both calls add their subscriptions to one CompositeDisposable, which
 * onCleared empties, so results stop once the view model is cleared. The caller passes the
 * authorization and security PIN on each call, and the view model stores neither.
 */
package io.obdavia.smartlock.wifi.viewmodel

import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.lifecycle.LiveData
import io.obdavia.Authorization
import io.obdavia.BaseViewModel
import io.obdavia.EventLiveData
import io.obdavia.KeyturnerService
import io.obdavia.MutableLiveData2
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.core.communication.operation.keyturner.wifi.connect_wifi.SmartLockConnectWifiResult
import io.obdavia.core.communication.operation.keyturner.wifi.scan_wifi.SmartLockScanWifiEvent
import io.obdavia.service.adapter.exceptions.ResultException
import io.obdavia.smartlock.wifi.model.SmartlockWifiNetwork

import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class SmartlockWifiConfigurationScanAndConnectViewModel(
        private val keyturnerService: KeyturnerService) : BaseViewModel() {

    private val logger: Logger = TaggedLogger.getLogger(SmartlockWifiConfigurationScanAndConnectViewModel::class.java, "ui")

    private val _scanEvents = MutableLiveData2<SmartLockScanWifiEvent>()
    val scanEvents: LiveData<SmartLockScanWifiEvent>
        get() = _scanEvents
    /**
     * Only the scan's error path sets this. Connection outcomes go through connectState.
     */
    private val _connectResult = MutableLiveData2<ErrorDetails>()
    val connectResult: LiveData<ErrorDetails>
        get() = _connectResult
    var connectState = EventLiveData<ConnectStatus>()
    private val _loading = MutableLiveData2<Boolean>()
    val loading: LiveData<Boolean>
        get() = _loading

    private var disposables = CompositeDisposable()

    fun scanWifi(authorization: Authorization, securityPin: Int) {
        // This is set before subscribing so the view shows progress at once. Both the complete and
        // the error path reset it, so a failed scan does not leave loading stuck at true.
        _loading.setValue(true)
        // The scan asks the keyturner service with the value 3 alongside the authorization and
        // security PIN; each network found arrives as its own scan event, handed to the view on the main thread
        // one by one (a value posted from another thread replaces one not yet delivered).
        val disposable = keyturnerService.scanWifiNetworks(authorization, 3, securityPin).observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                onError = {
                    if (logger.isDebugEnabled) {
                        logger.debug("WIFI SCAN ERROR", it)
                    }
                    _loading.postValue(false)
                    if (it is ResultException) {
                        _connectResult.postValue(ErrorDetails(
                                internalError = it.status,
                                detailedError = it.code))
                    } else {
                        _connectResult.postValue(ErrorDetails())
                    }
                },
                onComplete = {
                    if (logger.isDebugEnabled) {
                        logger.debug("WIFI SCAN COMPLETE")
                    }
                    _loading.postValue(false)
                },
                onNext = {
                    if (logger.isDebugEnabled) {
                        logger.debug("FOUND WIFI: $it")
                    }
                    _scanEvents.setValue(it)
                }
        )
        // keep the subscription until the view model is cleared
        disposables.add(disposable)

    }

    override fun onCleared() {
        super.onCleared()
        // release the subscriptions held by this view model
        disposables.clear()
    }


    /**
     * This holds the error pair for scan failures. A value of 0 in both fields marks an error that
     * arrived without a ResultException.
     */
    class ErrorDetails(val internalError: Int = 0, val detailedError: Int = 0)

    fun connectToWifi(
            authorization: Authorization,
            securityPin: Int,
            network: SmartlockWifiNetwork,
            passphrase: String?) {

        /**
         * There is no observeOn here, so the callbacks run on whatever thread the service emits
         * on, and outcomes are handed over with post.
         */
        val disposable = (keyturnerService.connectToNetwork(
                authorization,
                network.ssid,
                network.type,
                passphrase ?: "",
                securityPin)).subscribeBy(
                onError = {
                    logger.error("Connection to WiFi failed! ", it)
                    if (it is ResultException) {
                        val result = it.result as SmartLockConnectWifiResult
                        // The lock's result says whether the network was saved. If it was saved
                        // but the connection still failed, the result is ERROR_WRONG_CREDENTIALS;
                        // if it was not saved, the result is ERROR_CONNECT_WIFI.
                        if (result.isSaved) {
                            connectState.post(ConnectStatus(ConnectState.ERROR_WRONG_CREDENTIALS))
                        } else {
                            connectState.post(ConnectStatus(ConnectState.ERROR_CONNECT_WIFI))
                        }
                    } else {
                        // A failure that carries no lock result cannot separate credential
                        // problems from others, so it is reported as a general connect error.
                        connectState.post(ConnectStatus(ConnectState.ERROR_CONNECT_WIFI))
                    }
                },
                onComplete = {
                    if (logger.isDebugEnabled) {
                        logger.debug("Wifi connection success!")
                    }
                    connectState.post(ConnectStatus(ConnectState.WIFI_CONFIG_SUCCESS))
                }
        )
        disposables.add(disposable)
    }

    enum class ConnectState {
        WIFI_CONFIG_SUCCESS,
        ERROR_CONNECT_WIFI,
        ERROR_WRONG_CREDENTIALS
    }

    /**
     * securityPin defaults to -1 and is left out of toString, so log lines show only the state.
     */
    class ConnectStatus(
            val state: ConnectState,
            val securityPin: Int = -1
    ) {

        override fun toString(): String {
            return "${ConnectStatus::class.java.simpleName}{" +
                    "state=$state" +
                    "}"
        }
    }
}
