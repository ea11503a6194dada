/*
 * Holds the editable keypad settings for one device and writes each change straight to the device.
 * Each setter records a retry Action and a rollback Action, changes keypadAuthorization or
 * keypadAuthEntry in place, then starts an Rx save that runs on the io scheduler and reports back
 * on the main thread. On success the LiveData state is republished and retryAction is cleared. On
 * failure the rollback runs, the restored object is republished and a StatusMessage tells the
 * screen which dialog to show. updateAuthorizations and deviceAuthorization must be set before any
 * setter runs.
 */
package io.obdavia.ui.fragment.general

import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.BaseViewModel
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.DeviceInfo3
import io.obdavia.DoorService
import io.obdavia.ErrorHandler
import io.reactivex.functions.Action
import io.reactivex.android.schedulers.AndroidSchedulers
import io.obdavia.KeyturnerService
import io.obdavia.EventLiveData
import io.obdavia.MutableLiveData2
import io.obdavia.NukiDeviceApi
import io.obdavia.ResourceIds14
import io.reactivex.schedulers.Schedulers
import io.reactivex.rxkotlin.subscribeBy
import io.obdavia.core.communication.result.DeviceAuthEntry
import io.obdavia.service.adapter.exceptions.BadPinResultException
import io.obdavia.service.adapter.exceptions.ResultException

import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

//view model for the keypad lock settings
class Keypad2LockSettingsViewModel(
    private val keyturnerService: KeyturnerService,
    private val doorService: DoorService,
    private val openerService: NukiDeviceApi
) : BaseViewModel() {

    private val logger: Logger = TaggedLogger.getLogger(Keypad2LockSettingsViewModel::class.java, "ui")

    /**
     * Lateinit, so reading it before updateAuthorizations assigns it throws. Every setter,
     * publishState and getCurrentLockAction depend on that call coming first.
     */
    lateinit var keypadAuthorization: DeviceInfo3
    /**
     * Decides which of the three services receives every save and whether the unlatch action is
     * offered. It must be assigned before any save or buildLockActions call.
     */
    lateinit var deviceAuthorization: Authorization
    /**
     * Passed unchanged to every save and stays 0 unless a caller assigns it.
     */
    var securityPin = 0
    var keypadId = 0
    lateinit var keypadAuthEntry: DeviceAuthEntry

    //used to retry or roll back the last change
    private var retryAction: Action? = null
    /**
     * Each setter replaces it before its save, and only the onError callbacks run it. It is never
     * cleared, so it always points at the most recent change.
     */
    private var rollbackAction: Action? = null

    val statusEvents = EventLiveData<StatusMessage>()
    val enabledState = MutableLiveData2<Boolean>()
    val lockActionState = MutableLiveData2<KeypadLockAction>()
    val backButtonLockState = MutableLiveData2<Boolean>()
    /**
     * Holds every save subscription so onCleared can dispose those still running.
     */
    val disposables = CompositeDisposable()
    val keypadAuthorizationState = MutableLiveData2<DeviceInfo3>()
    val keypadAuthEntryState = MutableLiveData2<DeviceAuthEntry>()

    /**
     * Pairs a display string resource with the numeric value stored in
     * keypadAuthorization.lockAction. As a data class it compares by content, which indexOf relies
     * on.
     */
    data class KeypadLockAction(
        val displayName: Int,
        val value: Int
    )

    enum class StatusType {
        CONNECTION_ERROR,
        SHOW_SAVING,
        HIDE_SPINNER,
        WRONG_PIN,
        SHOW_DETAILED_ERROR_DIALOG,
        SHOW_RETRY_UPDATE_DIALOG
    }

    /**
     * Not a data class, so two messages compare by identity. detailedError carries a
     * ResultException code and internalError its status.
     */
    class StatusMessage(
        val state: StatusType,
        val detailedError: Int? = null,
        val internalError: Int? = null,
        val msgId: Int? = null,
        val requestIdentifier: Int? = null
    ) {
        override fun toString(): String {
            return StatusMessage::class.java.simpleName + "{" +
                "detailedError=" + detailedError +
                ", internalError=" + internalError +
                ", state=" + state +
                ", msgId=" + msgId +
                ", requestIdentifier=" + requestIdentifier +
                "}"
        }
    }

    /**
     * True for every authorization kind except LockAuthorization, the same kind that both save
     * methods route to openerService.
     */
    fun isNotBridgeDevice(): Boolean {
        return Authorization2.create(deviceAuthorization) !is Authorization2.LockAuthorization
    }

    fun setLockAction(action: Int) {

        if (logger.isDebugEnabled) logger.debug("changing keypad lock action, action = $action")

        val previousAction = keypadAuthorization.lockAction
        //if the value is the same do not do anything
        if (previousAction == action) {
            return
        }
        // A retry goes back through setLockAction. By then the rollback has restored
        // previousAction, so the equality check passes and the change is sent again.
        retryAction = Action { applyLockAction(action) }
        rollbackAction = Action { rollbackLockAction(previousAction) }
        // Changed before saving so the save carries the new value. rollbackLockAction puts the old
        // value back if the save fails.
        keypadAuthorization.lockAction = action
        saveKeypadConfiguration()
    }

    private fun applyLockAction(action: Int) {
        setLockAction(action)
    }

    private fun rollbackLockAction(previousAction: Int) {
        keypadAuthorization.lockAction = previousAction
        lockActionState.update(getCurrentLockAction())
    }

    /**
     * Builds a new list on each call, in value order 0, 1, 2, optional 3, then 4. List positions
     * therefore equal values only when unlatch is present.
     */
    fun buildLockActions(): List<KeypadLockAction> {
        val availableActions = ArrayList<KeypadLockAction>()

        availableActions.add(KeypadLockAction(io.obdavia.ResourceIds14.keypadActionNone, 0))
        availableActions.add(KeypadLockAction(io.obdavia.ResourceIds14.keypadActionUnlock, 1))
        availableActions.add(KeypadLockAction(io.obdavia.ResourceIds14.keypadActionLock, 2))

        val protoAuth = Authorization2.create(deviceAuthorization)
        // Unlatch (value 3) is offered only for ModernAuthorization with notUsDeadbolt false. Any
        // other kind gets a four-entry list.
        if (protoAuth is Authorization2.ModernAuthorization && !protoAuth.notUsDeadbolt) {
            availableActions.add(KeypadLockAction(io.obdavia.ResourceIds14.keypadActionUnlatch, 3))
        }

        availableActions.add(KeypadLockAction(io.obdavia.ResourceIds14.keypadActionLockNGo, 4))

        return availableActions
    }

    /**
     * Falls back to the first entry when the stored value is not in the list. For example,
     * lockAction 3 on a device without unlatch is shown as value 0.
     */
    fun getCurrentLockAction(): KeypadLockAction {
        return buildLockActions().find { it.value == keypadAuthorization.lockAction }
            ?: buildLockActions()[0] //val availableActions can not be empty
    }

    /**
     * Returns a list position, not a value. Without unlatch, keypadActionLockNGo (value 4) sits at
     * index 3.
     */
    fun getCurrentLockActionIndex(): Int {
        return buildLockActions().indexOf(getCurrentLockAction())
    }

    /**
     * Fills the lateinit fields and pushes their values to the LiveData. It must run before any
     * setter.
     */
    fun updateAuthorizations(auth: DeviceInfo3, authEntry: DeviceAuthEntry) {
        this.keypadAuthorization = auth
        this.keypadAuthEntry = authEntry
        publishState()
    }

    private fun publishState() {

        // Any nonzero value counts as enabled, while changeBackButtonLock only ever writes 1 or 0.
        val hasBackButtonLockEnabled = keypadAuthorization.backButtonLock != 0

        backButtonLockState.publish(hasBackButtonLockEnabled)

        lockActionState.publish(getCurrentLockAction())

        enabledState.publish(keypadAuthEntry.isEnabled)
    }

    /**
     * Replays the last failed change. A successful save clears retryAction, so a retry after
     * success only logs a warning.
     */
    fun retryLastAction() {
        //if there is last action perform it
        if (retryAction != null) {
            if (Keypad2SettingsFragment.logger.isInfoEnabled) Keypad2SettingsFragment.logger.info("retrying last action")
            retryAction!!.run()
        } else {
            Keypad2SettingsFragment.logger.warn("no last action for retry found")
        }
    }

    /**
     * Routes by authorization kind: LockAuthorization goes to openerService,
     * TimedBaseAuthorization to doorService, and every other kind to keyturnerService.
     */
    fun saveConfiguration(
        deviceAuth: Authorization,
        keypadAuth: DeviceInfo3,
        securityPin: Int,
        allowSocket: Boolean
    ): Completable {
        val protoAuth = Authorization2.create(deviceAuth)
        return when (protoAuth) {
            // save configuration of doorService or openerService
            is Authorization2.LockAuthorization -> {
                openerService.updateKeypadConfig(deviceAuth, keypadAuth, securityPin, allowSocket)
            }
            is Authorization2.TimedBaseAuthorization -> {
                doorService.updateKeypadConfig(deviceAuth, keypadAuth, securityPin, allowSocket)
            }
            else -> {
                keyturnerService.updateKeypadConfig(deviceAuth, keypadAuth, securityPin, allowSocket)
            }
        }
    }


    //KEYPADAUTHENTRY - begin
    fun setEnabled(enabled: Boolean) {

        if (logger.isDebugEnabled) logger.debug("changing keypad enabled toggle, enabled = $enabled")

        val previousEnable = keypadAuthEntry.isEnabled

        //if the value is the same do not do anything
        if (previousEnable == enabled) {
            return
        }

        // Same retry and rollback pattern as setLockAction. rollbackEnabled also pushes the old
        // value to enabledState.
        retryAction = Action { applyEnabled(enabled) }
        rollbackAction = Action { rollbackEnabled(previousEnable) }
        keypadAuthEntry.isEnabled = enabled
        // keypadAuthEntry is mutated before the save; onError restores it with rollbackAction.
        saveKeypadAuthEntry()
    }

    private fun applyEnabled(enabled: Boolean) {
        setEnabled(enabled)
    }

    private fun rollbackEnabled(previousEnable: Boolean) {
        keypadAuthEntry.isEnabled = previousEnable
        enabledState.update(previousEnable)
    }

    /**
     * The saving status is emitted on subscribe. The call runs on the io scheduler, and its
     * callbacks run on the main thread, where rollback and LiveData updates happen.
     */
    fun saveKeypadAuthEntry() {
        disposables.add(
            saveAuthorization(deviceAuthorization, keypadAuthEntry, securityPin, true)
                .doOnSubscribe { statusEvents.emit(StatusMessage(StatusType.SHOW_SAVING, msgId = ResourceIds14.saving)) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { error: Throwable ->
                    (error as? BadPinResultException)?.also {
                        // A wrong PIN restores the previous value and keeps retryAction, letting
                        // the user re-enter the PIN and retry the same change.
                        rollbackAction!!.run()
                        // The wrong-PIN path skips the keypadAuthEntryState update and both error
                        // dialogs.
                        statusEvents.emit(StatusMessage(StatusType.WRONG_PIN, requestIdentifier = 2050))
                        return@subscribeBy
                    }

                    var code = 0
                    var status = 0
                    if (error is ResultException) {
                        // Errors that are not a ResultException keep code and status at 0, and
                        // that code then chooses between the two dialogs below.
                        code = error.code
                        status = error.status
                    }

                    Keypad2SettingsFragment.logger.error("updating auth failed = $code")

                    rollbackAction!!.run()
                    keypadAuthEntryState.update(keypadAuthEntry)

                    if (ErrorHandler.canHandle(code)) {
                        // Codes ErrorHandler can handle get the detailed dialog, and all others
                        // get the retry dialog. In both cases retryAction is still set, so
                        // retryLastAction can replay the change.
                        statusEvents.emit(StatusMessage(StatusType.SHOW_DETAILED_ERROR_DIALOG, detailedError = code))
                    } else {
                        statusEvents.emit(
                            StatusMessage(
                                StatusType.SHOW_RETRY_UPDATE_DIALOG,
                                detailedError = code,
                                internalError = status
                            )
                        )
                    }
                }, onComplete = {
                    statusEvents.emit(StatusMessage(StatusType.HIDE_SPINNER))
                    publishState()
                    retryAction = null
                })
        )
    }

    /**
     * Uses the same three-way routing as saveConfiguration but saves a DeviceAuthEntry rather than
     * the keypad configuration.
     */
    fun saveAuthorization(deviceAuth: Authorization, keypadAuth: DeviceAuthEntry, securityPin: Int, allowSocket: Boolean): Completable {
        val protoAuth = Authorization2.create(deviceAuth)
        return when (protoAuth) {
            // save auth on doorService or openerService
            is Authorization2.LockAuthorization -> {
                openerService.updateAuth(
                    deviceAuth,
                    keypadAuth,
                    securityPin,
                    allowSocket
                )
            }
            is Authorization2.TimedBaseAuthorization -> {
                doorService.updateAuth(
                    deviceAuth,
                    keypadAuth,
                    securityPin,
                    allowSocket
                )
            }
            else -> {
                keyturnerService.updateAuth(
                    deviceAuth,
                    keypadAuth,
                    securityPin,
                    allowSocket
                )
            }
        }
    }

    //KEYPADAUTHENTRY - end

    fun applyBackButtonLock(enabled: Boolean) {
        // Also the retry target. It always saves, because changeBackButtonLock has no equality
        // check like the other setters.
        changeBackButtonLock(enabled)
    }

    private fun changeBackButtonLock(enabled: Boolean) {

        if (logger.isDebugEnabled) logger.debug("changing keypad back button locking, enabled = $enabled")

        val previousBackButtonLock = keypadAuthorization.backButtonLock

        retryAction = Action { applyBackButtonLock(enabled) }
        rollbackAction = Action { rollbackBackButtonLock(previousBackButtonLock) }
        // The rollback restores the exact previous int, not a normalised 1 or 0.
        keypadAuthorization.backButtonLock = if (enabled) 1 else 0
        saveKeypadConfiguration()
    }

    private fun rollbackBackButtonLock(previousBackButtonLocking: Int) {
        keypadAuthorization.backButtonLock = previousBackButtonLocking
        backButtonLockState.update(previousBackButtonLocking != 0)
    }

    private fun saveKeypadConfiguration() {

        // Emitted at once on the calling thread, before the save is subscribed.
        statusEvents.emit(StatusMessage(StatusType.SHOW_SAVING, msgId = ResourceIds14.saving))

        disposables.add(
            saveConfiguration(deviceAuthorization, keypadAuthorization, securityPin, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { error: Throwable ->
                        logger.error("updating keypad configuration failed = $error")

                        rollbackAction!!.run()
                        keypadAuthorizationState.update(keypadAuthorization)

                        if (error is ResultException) {
                            // Every failure here becomes CONNECTION_ERROR, and only a
                            // ResultException adds its code and status.
                            statusEvents.emit(
                                StatusMessage(
                                    StatusType.CONNECTION_ERROR, detailedError = error.code, internalError = error.status
                                )
                            )
                        } else {
                            statusEvents.emit(StatusMessage(StatusType.CONNECTION_ERROR))
                        }
                    },
                    onComplete = {
                        if (logger.isDebugEnabled) logger.debug("updated configuration of keypad = $keypadAuthorization")
                        keypadAuthorizationState.update(keypadAuthorization)
                        publishState()
                        statusEvents.emit(StatusMessage(StatusType.HIDE_SPINNER))
                        retryAction = null
                    })
        )
    }

    /**
     * Disposing cancels any save still running, so its callbacks no longer change this view
     * model's state.
     */
    override fun onCleared() {
        if (logger.isDebugEnabled) logger.debug("onCleared")
        disposables.dispose()
    }
}
