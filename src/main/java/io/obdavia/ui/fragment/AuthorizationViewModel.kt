/*
 * Holds one device authorization and turns user edits of it into repository calls, reporting
 * results to the UI through event streams. Each setter changes the `authorization` object first,
 * then subscribes to the matching `DeviceRepository2` call and keeps that subscription in
 * `disposables`. Completion or success callbacks post to `actions`, `textEvents` or `pinEvents`.
 * Every method that dereferences `authorization` with `!!` needs it assigned beforehand. Pin entry
 * is left to subclasses through `requestPinVerification`, which several methods call with `false`
 * to end verification.
 */
package io.obdavia.ui.fragment

import io.obdavia.Authorization
import io.obdavia.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.DeviceRepository2
import io.obdavia.DeviceService
import io.reactivex.disposables.Disposable
import io.obdavia.Event2
import io.obdavia.EventLiveData
import androidx.lifecycle.LiveData
import org.apache.log4j.Logger

abstract class AuthorizationViewModel internal constructor(
    generalService: DeviceService,
    private val log: Logger
) : BaseViewModel() {
    enum class Action {
        RTO_SETTINGS,
        CALIBRATION,
        CONNECTION_INFO,
        ADMINISTRATION,
        REMOVED_DEVICE,
        LEGAL
    }

    enum class UiEvent {
        ADD_TO_HOME_SCREEN,
        SHOW_LOADING,
        HIDE_LOADING,
        SECURITY_PIN_REQUIRED,
        CONNECTION_ERROR,
        SHOW_DELETE_DIALOG
    }

    class ErrorState @JvmOverloads constructor(
        val state: UiEvent,
        val detailedError: Int? = null,
        val internalError: Int? = null
    ) {
        override fun toString(): String {
            return "${ErrorState::class.java.simpleName}{detailedError=$detailedError, internalError=$internalError, state=$state}"
        }
    }

    /**
     * `securityPin` defaults to -1, the same value `pin` holds when unset; `toString` prints only
     * `state`.
     */
    class ActionEvent @JvmOverloads constructor(val state: Action, val securityPin: Int = -1, val hasPaymentState: Boolean = false) {
        override fun toString(): String {
            return "${ActionEvent::class.java.simpleName}{state=$state}"
        }
    }

    class DeviceInfo @JvmOverloads constructor(
        val localName: String,
        val favorite: Boolean,
        val swipeLeftAction: Int,
        val swipeRightAction: Int,
        val adminDisabled: Boolean? = null
    ) {
        override fun toString(): String {
            // A null `adminDisabled` is left out of the text entirely, e.g. DeviceInfo("Gate",
            // true, 1, 2) gives "DeviceInfo{localName='Gate', favorite=true, swipeLeftAction=1,
            // swipeRightAction=2}".
            val d = if (adminDisabled == null) "" else ", adminDisabled=$adminDisabled"
            return "${DeviceInfo::class.java.simpleName}{localName='$localName', favorite=$favorite$d" +
                ", swipeLeftAction=$swipeLeftAction, swipeRightAction=$swipeRightAction}"
        }
    }

    /**
     * Kept apart from `disposables`: only `cancelLoading` disposes it, and `onCleared` leaves it
     * alone.
     */
    var disposable: Disposable? = null
    var actions = EventLiveData<ActionEvent>()
    private var repository = DeviceRepository2(generalService)
    var errorEvents = EventLiveData<ErrorState>()
    val deviceInfoEvents = EventLiveData<DeviceInfo>()
    private var textEvents = EventLiveData<String>()
    private var pinEvents = EventLiveData<Int>()

    abstract fun requestPinVerification(execute: Boolean)
    var authorization: Authorization? = null
    var disposables = CompositeDisposable()
    /**
     * Stays -1 until `loadAuthorization` reads it from the authorization or `onPinVerified` stores
     * a verified value.
     */
    var pin = -1

    fun getPinLiveData(): LiveData<Event2<Int>> {
        return pinEvents
    }

    fun getTextLiveData(): LiveData<Event2<String>> {
        return textEvents
    }

    open fun showDeleteDialog() {
        errorEvents.postValue(ErrorState(UiEvent.SHOW_DELETE_DIALOG))
    }

    open fun setFavorite(checked: Boolean) {
        // The Int emitted on success is forwarded unchanged to `pinEvents`; holding the
        // subscription in `disposables` lets `onCleared` stop it.
        val repositoryFav = repository.observeExposure(authorization, checked)
        disposables.add(repositoryFav
            .doOnSuccess{ s: Int ->
                pinEvents.postValue(s)
            }
            .subscribe())
    }

    open fun setDeviceName(text: String) {
        // The name is set locally before the repository call, and `textEvents` receives it only
        // once the returned stream completes.
        authorization!!.setName(text)
        disposables.add(repository.clearExposure(authorization)
            .doOnComplete { textEvents.postValue(text) }
            .subscribe())
    }

    open fun setSwipeLeftAction(pos: Int) {
        authorization!!.setCounter(pos)
        disposables.add(repository.clearExposure(authorization).subscribe())
    }

    open fun setSwipeRightAction(pos: Int) {
        authorization!!.setLockTimeout(pos)
        disposables.add(repository.clearExposure(authorization).subscribe())
    }


    open fun cancelPinEntry() {
        requestPinVerification(false)
    }

    open fun showConnectionInfo() {
        actions.postValue(ActionEvent(Action.CONNECTION_INFO))
    }

    open fun onPinVerified(success: Boolean, pin: Int) {
        // On failure the stored pin is unchanged and `requestPinVerification` is not called.
        if (!success) return
        this.pin = pin
        requestPinVerification(false)
    }

    open fun loadAuthorization() {
        // The pin is read before publishing, and both steps throw if `authorization` is still
        // null.
        pin = authorization!!.getPinValue()
        publishDeviceInfo()
    }

    open fun cancelLoading() {
        if (log.isDebugEnabled) log.debug("loading canceled")
        // This guard turns a second call, or a call before any load began, into a no-op after the
        // debug log.
        if (disposable == null || disposable!!.isDisposed) return
        disposable!!.dispose()
        disposable = null
    }

    open fun publishDeviceInfo() {
        deviceInfoEvents.postValue(DeviceInfo(authorization!!.localNameOrNameIfNull, authorization!!.isFavorite, authorization!!.getSupportsE(), authorization!!.getLockTimeout()))
    }

    override fun onCleared() {
        if (log.isDebugEnabled) log.debug("onCleared")
        // `clear()` disposes every subscription held so far and leaves the container usable.
        disposables.clear()
    }

    open fun removeAuthorization() {
        // REMOVED_DEVICE is posted only after the repository stream completes, so observers see it
        // once the update has finished.
        disposables.add(repository.updateExposure(authorization)
            .doOnComplete { actions.postValue(ActionEvent(Action.REMOVED_DEVICE)) }
            .subscribe())
    }

    open fun onPinEntryDismissed() {
        requestPinVerification(false)
    }

}
