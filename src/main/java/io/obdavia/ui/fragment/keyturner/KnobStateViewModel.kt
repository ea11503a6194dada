/*
 * Holds the state of the knob-state settings screen and pushes a changed knob state to a lock.
 * Setting lockId loads the device from AuthorizationStore, and setPin supplies the PIN.
 * applyKnobState changes the device locally, then sends the config and advanced config through
 * doorService or keyturnerService. Success saves the device and refreshes widgets and shortcuts,
 * while failure restores the previous knob state. Both outcomes reach the UI as events on result.
 */
package io.obdavia.ui.fragment.keyturner

import io.obdavia.AppContext
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.AuthorizationStore
import io.obdavia.BaseViewModel
import io.obdavia.ConfirmationHelper
import io.obdavia.DoorService
import io.obdavia.FenceScheduling
import io.reactivex.schedulers.Schedulers
import io.obdavia.EventLiveData
import io.reactivex.disposables.Disposable
import io.obdavia.KnobState
import io.obdavia.KeyturnerService
import io.reactivex.Completable
import io.obdavia.NukiWidgetUpdater
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class KnobStateViewModel(val keyturnerService: KeyturnerService, private val doorService: DoorService) : BaseViewModel() {

    private val logger: Logger = TaggedLogger.getLogger(KnobStateViewModel::class.java, "ui")
    /**
     * One-shot outcome events for the observing screen: Result(true) after both config calls
     * succeed, Result(false, error) after a rollback.
     */
    val result = EventLiveData<Result>()
    var device: Authorization? = null
    private var disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Setting the id is what loads device; applyKnobState needs device loaded because it
     * dereferences it with !!.
     */
    var lockId: Int = 0
        set(value) {
            field = value
            device = AuthorizationStore.getById(value)
        }
    /**
     * PIN sent with both config requests; it stays 0 until setPin is called.
     */
    var pinCode: Int = 0
    var knobState: KnobState = KnobState.UNKNOWN

    /**
     * Runs on the main thread only after both requests succeed, and saves the device so the new
     * knob state is kept.
     */
    private fun onSetConfigDone() {
        AuthorizationStore.save(device)
        NukiWidgetUpdater.updateWidgets()
        FenceScheduling.updateShortcuts(AppContext.getContext())
        result.postEvent(Result(true))
        logger.debug("set config done")
    }

    fun applyKnobState() {
        // Kept so the error handlers can roll the device back to this value.
        val oldSetting = device!!.knobState
        device!!.setHandleType(knobState)
        device = ConfirmationHelper.configureKnobState(device!!, knobState)
        // Tracked so onCleared cancels a request still running when the screen goes away.
        disposables.add(subscribeConfig(oldSetting))
    }

    /**
     * Timed-base authorizations are configured through doorService, all others through
     * keyturnerService. With no device the returned subscription is Completable.complete().K().
     */
    fun subscribeConfig(oldSetting: KnobState): Disposable {
        device?.let {
            return when(Authorization2.factory.create(it)) {
                is Authorization2.TimedBaseAuthorization -> setConfigViaDoor(oldSetting)
                else -> setConfigViaService(oldSetting)
            }
        }
        return Completable.complete().subscribe()
    }

    fun setConfigViaDoor(oldSetting: KnobState) : Disposable {
        // The advanced-config Completable is built when this chain is assembled, so it reads
        // device and pinCode as they are now, but it only runs after setConfig completes.
        return doorService.setConfig(device, pinCode, true)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .andThen(doorService.setAdvancedConfig(device, pinCode, true))
                .subscribe(
                        { onSetConfigDone() },
                        {
                            // Undoes the local change from applyKnobState so the in-memory device
                            // matches the lock again; nothing is saved on this path.
                            device!!.setHandleType(oldSetting)
                            device = ConfirmationHelper.configureKnobState(device!!, oldSetting)
                            result.postEvent(Result(false, it))
                            logger.error("set config error: $it")
                        }
                )
    }

    fun setConfigViaService(oldSetting: KnobState) : Disposable {
        return keyturnerService.setConfig(device, pinCode, true)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { keyturnerService.setAdvancedConfig(it, pinCode, true) }
            .subscribe(
                { onSetConfigDone() },
                {
                    device!!.setHandleType(oldSetting)
                    device = ConfirmationHelper.configureKnobState(device!!, oldSetting)
                    result.postEvent(Result(false, it))
                    logger.error("set config error: $it")
                }
            )
    }

    /**
     * With remember set, the PIN is also written to the device and saved; otherwise it lives only
     * in this view model.
     */
    fun setPin(pin: Int, remember: Boolean) {
        pinCode = pin
        if(remember) {
            device?.let {
                it.setSecurityPin(pin)
                AuthorizationStore.save(device)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    data class Result(val success: Boolean, val error: Throwable? = null)
}
