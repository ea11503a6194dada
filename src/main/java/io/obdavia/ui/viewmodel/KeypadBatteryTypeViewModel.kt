/*
 * Changes the battery type of a keypad and offers one retry after a failure. setBatteryType writes
 * the new value straight into keypadAuthorization, records a retry action and a revert action,
 * then sends the whole keypad configuration through the service matching the authorization's kind.
 * On success the updated object is posted to keypadAuthUpdates; on failure revertAction restores
 * the old value and viewData shows CONNECTION_ERROR. Separately, checkIfShouldShowCableOption
 * reads the cable option on ioDispatcher and publishes it as read-only LiveData.
 */
package io.obdavia.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import io.reactivex.functions.Action
import io.reactivex.android.schedulers.AndroidSchedulers
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.BaseViewModel
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineDispatcher
import io.obdavia.DeviceInfo3
import io.obdavia.DoorService
import io.obdavia.KeyturnerService
import androidx.lifecycle.MutableLiveData
import io.obdavia.MutableLiveData2
import io.obdavia.NukiDeviceApi
import io.reactivex.schedulers.Schedulers
import io.obdavia.service.adapter.exceptions.ResultException
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.launch
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class KeypadBatteryTypeViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val keyturnerService: KeyturnerService,
    private val doorService: DoorService,
    private val openerService: NukiDeviceApi
) : BaseViewModel() {

    private val logger: Logger = TaggedLogger.getLogger(KeypadBatteryTypeViewModel::class.java, "ui")
    var pendingSecurityPin = 0
    /**
     * Replays the latest setBatteryType call with the same value; set on every call, not only on
     * failures.
     */
    private var lastAction: Runnable? = null
    // restores the previous battery type when an update fails
    var revertAction: Action? = null
        /**
         * Only this class replaces it; outside code may run it but cannot swap it.
         */
        private set
    private val cableOptionSubject = MutableLiveData2<Boolean>()
    /**
     * Exposes the private mutable source as read-only LiveData.
     */
    val cableOptionLiveData: LiveData<Boolean> = cableOptionSubject

    var securityPin = -1

    /**
     * Plain LiveData holds the latest state, so a new observer receives it again.
     */
    val viewData = MutableLiveData<ViewData>()

    private val disposables = CompositeDisposable()

    lateinit var authorization: Authorization
    val keypadAuthUpdates = MutableLiveData2<DeviceInfo3>()
    /**
     * Mutated in place by setBatteryType and its revert action, and posted as the same object.
     */
    lateinit var keypadAuthorization:DeviceInfo3

    fun checkIfShouldShowCableOption() {
        // The job runs off the main thread, hence postValue, and is cancelled with viewModelScope.
        viewModelScope.launch(ioDispatcher) {
            cableOptionSubject.postValue(keypadAuthorization.hasCableOption())
        }
    }

    fun retryLastAction() {
        if (lastAction != null) {
            logger.info("retrying last action")
            // Cleared before running, so each failure allows one retry; a failing retry sets
            // lastAction again inside setBatteryType.
            val action = lastAction!!
            lastAction = null
            action.run()
        } else {
            logger.warn("no last action for retry found")
        }
    }

    fun setBatteryType(batteryType: Int) {
        // Example: the current type is 1 and 2 is chosen, so revert keeps 1 and the field becomes
        // 2. On failure, revert restores 1, and a retry sends 2 again. After success, a retry
        // calls setBatteryType(2), which returns here.
        if (batteryType == keypadAuthorization.batteryType) {
            return
        }
        logger.debug("updating battery type, value: $batteryType")
        // Captured before the overwrite so revert restores the value from before this call.
        val revertBatteryType = keypadAuthorization.batteryType
        lastAction = Runnable { setBatteryType(batteryType) }
        revertAction = Action {
            keypadAuthorization.batteryType  = revertBatteryType
            keypadAuthUpdates.postValue(keypadAuthorization)
        }
        // Set before the request because createBatteryUpdateRequest sends this whole object.
        keypadAuthorization.batteryType = batteryType
        updateBatteryConfig()
    }

    private fun updateBatteryConfig() {
        val disposable = createBatteryUpdateRequest(authorization, keypadAuthorization, securityPin, true)
            .doOnSubscribe { viewData.postValue(ViewData(ViewState.SHOW_SAVING)) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
                logger.error("failed to update configuration, error = ${it.message}")
                revertAction!!.run()
                val resultError = it as? ResultException
                viewData.postValue(
                    ViewData(
                        ViewState.CONNECTION_ERROR, ErrorInfo(
                            resultError?.getStatus() ?: 0, resultError?.getCode() ?: 0
                        )
                    )
                )
            }, onComplete = {
                if (logger.isDebugEnabled) {
                    logger.debug("updated battery configuration of keypad = $authorization")
                }
                keypadAuthUpdates.postValue(keypadAuthorization)
                viewData.postValue(ViewData(ViewState.HIDE_SAVING))
            })
        disposables.add(disposable)
    }

    private fun createBatteryUpdateRequest(
        deviceAuth: Authorization,
        keypadAuth: DeviceInfo3,
        securityPin: Int,
        allowSocket: Boolean
    ): Completable {
        return when (Authorization2.create(deviceAuth)) {
            is Authorization2.LockAuthorization ->
                openerService.updateKeypadConfig(deviceAuth, keypadAuth, securityPin, allowSocket)
            is Authorization2.TimedBaseAuthorization ->
                doorService.updateKeypadConfig(deviceAuth, keypadAuth, securityPin, allowSocket)
            else ->
                keyturnerService.updateKeypadConfig(deviceAuth, keypadAuth, securityPin, allowSocket)
        }
    }

    override fun onCleared() {
        logger.debug("onCleared")
        // clear() cancels in-flight updates but leaves the container usable.
        disposables.clear()
    }

    data class ViewData(
        val viewState: ViewState,
        val error: ErrorInfo? = null
    )

    data class ErrorInfo(val internalCode: Int, val detailedCode: Int) {
        override fun toString(): String {
            return "Error(internal=$internalCode, detailed=$detailedCode)"
        }
    }

    enum class ViewState {
        SHOW_SAVING,
        HIDE_SAVING,
        /**
         * Posted in place of HIDE_SAVING when an update fails, after the old battery type has been
         * restored.
         */
        CONNECTION_ERROR
    }
}
