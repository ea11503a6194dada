/*
 * Holds a keypad's configuration and the related lock authorization for a settings screen, and
 * exposes each setting as LiveData. setKeypadAuthorization stores the keypad object and
 * refreshState pushes its fields to the LiveData. The setters change that same object in place,
 * remember a closure for retrying, and call saveConfiguration, which sends the whole object to the
 * repository on the io scheduler and handles the result on the main thread. On failure, a revert
 * closure restores the old value and reposts it. The setters do nothing until
 * setKeypadAuthorization has run, and the lock-dependent methods need setAuthorization first.
 */
package io.obdavia.keypad.viewmodel

import androidx.lifecycle.LiveData
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.BaseViewModel
import io.obdavia.ConfirmationHelper
import io.obdavia.EventLiveData
import io.obdavia.FirmwareVersions
import io.reactivex.schedulers.Schedulers
import io.obdavia.DeviceInfo3
import io.obdavia.KeypadRepository2
import io.obdavia.MutableLiveData2
import io.obdavia.R
import io.obdavia.Event2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.service.adapter.exceptions.ResultException
import io.obdavia.ui.fragment.general.Keypad2LockSettingsViewModel
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class SettingsViewModel(val keypadManagementService: KeypadRepository2) : BaseViewModel() {

    companion object {
        private val logger: Logger = TaggedLogger.getLogger(SettingsViewModel::class.java, "ui")
    }

    /**
     * The keypad configuration, null until setKeypadAuthorization runs. The setters mutate this
     * instance, and the same instance is passed to updateKeypad and posted to keypadUpdated.
     */
    private var keypadAuthorization: DeviceInfo3? = null
    /**
     * When null, checkAmericasRegion sends no event, the lock'n'go option is left out, and
     * canPerformLockAction returns false.
     */
    private var lock: Authorization? = null
    /**
     * Repeats the most recent setter call that reached a save, with the same argument;
     * retryLastAction consumes it.
     */
    private var lastAction: (() -> Unit)? = null

    /**
     * Each save emits SAVING first, then either SAVED or CONNECTION_ERROR once the repository call
     * finishes.
     */
    private val saveStatus = EventLiveData<SaveStatus>()
    private val actionEvents = EventLiveData<Action>()
    private val keypadUpdated = MutableLiveData2<DeviceInfo3>()
    private val lockAction = MutableLiveData2<Int>()
    private val useButtonToLock = MutableLiveData2<Boolean>()
    private val ledBrightness = MutableLiveData2<Int>()
    private val featureEnabled = MutableLiveData2<Int>()
    private val keypadId = MutableLiveData2<Int>()
    private val keypadSettingAvailable = MutableLiveData2<Boolean>()
    private val firmwareVersionText = MutableLiveData2<String>()
    private val lockActionAllowed = MutableLiveData2<Boolean>()
    private val americasRegion = EventLiveData<Boolean>()

    private val disposables = CompositeDisposable()

    /**
     * Does nothing while keypadAuthorization is null.
     */
    private fun refreshState() {
        keypadAuthorization?.let { keypad ->
            lockAction.setValue(keypad.lockAction)
            // The keypad stores this flag as an int, and any non-zero value reads as true.
            useButtonToLock.setValue(keypad.useButtonToLock != 0)
            ledBrightness.setValue(keypad.ledBrightness)
            featureEnabled.setValue(keypad.featureEnabled)
            keypadId.setValue(keypad.keypadId)
            keypadSettingAvailable.setValue(keypad.isUpdateAvailable)
            firmwareVersionText.setValue(FirmwareVersions.toHumanReadable(keypad.firmwareVersion))

            // keypad types for which the lock action can be configured
            val hasOperatingMode = keypad.keypadType == 0
                || keypad.keypadType == 4
                || keypad.keypadType == 3
                || keypad.keypadType == 5
            // For example, lockActionFlag 1 with keypadType 4 gives true, while keypadType 1 gives
            // false whatever the flag is.
            lockActionAllowed.setValue(keypad.lockActionFlag != 0 && hasOperatingMode)
        }
    }

    fun setLedBrightness(brightness: Int) {
        if (logger.isDebugEnabled) {
            logger.debug("changing keypad led brightness, value = $brightness")
        }
        // No save happens when the keypad is null or the value is unchanged, and lastAction is
        // then left as it was. Example: when brightness changes from 50 to 80, the keypad is set
        // to 80 and saved, and a failed save puts back and posts 50.
        keypadAuthorization?.let { keypad ->
            if (keypad.ledBrightness != brightness) {
                val old = keypad.ledBrightness
                lastAction = {
                    setLedBrightness(brightness)
                }
                keypad.ledBrightness = brightness
                // The closure runs only from the error callback, which is observed on the main
                // thread.
                saveConfiguration {
                    keypad.ledBrightness = old
                    ledBrightness.postValue(old)
                }
            }
        }
    }

    fun setLockAction(action: Int) {
        if (logger.isDebugEnabled) {
            logger.debug("changing keypad lock action, action = $action")
        }
        keypadAuthorization?.let { keypad ->
            if (keypad.lockAction != action) {
                val old = keypad.lockAction
                lastAction = {
                    setLockAction(action)
                }
                keypad.lockAction = action
                saveConfiguration {
                    keypad.lockAction = old
                    lockAction.postValue(old)
                }
            }
        }
    }

    /**
     * Unlike the other two setters, this one has no equality check, so it saves even when the mode
     * is unchanged.
     */
    fun setButtonMode(useButtonToLock: Boolean) {
        if (logger.isDebugEnabled) {
            logger.debug("changing keypad button mode, useButtonToLock = $useButtonToLock")
        }
        keypadAuthorization?.let { keypad ->
            val old = keypad.useButtonToLock
            lastAction = {
                setButtonMode(useButtonToLock)
            }
            keypad.useButtonToLock = if (useButtonToLock) 1 else 0
            saveConfiguration {
                keypad.useButtonToLock = old
                // Posts the restored flag converted back to a boolean, so the toggle returns to
                // its previous state.
                this.useButtonToLock.postValue(old != 0)
            }
        }
    }

    /**
     * Sends true only when the lock maps to DoorSensorAuthorizationAlt with region AMERICAS, and
     * sends false for any other lock.
     */
    fun checkAmericasRegion() {
        lock?.let {
            val device = Authorization2.factory.create(it)

            if (device is Authorization2.DoorSensorAuthorizationAlt
                && device.region == Authorization2.RegionalAuthorization.Region.AMERICAS
            ) {
                americasRegion.sendEvent(true)
            } else {
                americasRegion.sendEvent(false)
            }
        }
    }

    fun onChangePinClicked() {
        if (logger.isDebugEnabled) {
            logger.debug("user clicked change pin")
        }
        actionEvents.sendEvent(Action.CHANGE_PIN)
    }

    fun onFactoryResetClicked() {
        if (logger.isDebugEnabled) {
            logger.debug("user clicked factory reset in keypad settings")
        }
        actionEvents.sendEvent(Action.FACTORY_RESET)
    }

    fun onFirmwareUpdateClicked() {
        if (logger.isDebugEnabled) {
            logger.debug("user clicked firmware update in keypad settings")
        }
        actionEvents.sendEvent(Action.FIRMWARE_UPDATE)
    }

    /**
     * Builds a new list on each call, and the index methods return positions in this list. With
     * lock'n'go, values 0 to 4 sit at indices 0 to 4. Without it, value 4 sits at index 3.
     */
    fun getLockActionOptions(): List<Keypad2LockSettingsViewModel.KeypadLockAction> {
        val options = mutableListOf<Keypad2LockSettingsViewModel.KeypadLockAction>()

        // option values are the lock action values stored in the keypad configuration
        options.add(Keypad2LockSettingsViewModel.KeypadLockAction(R.string.action_open_unlatch, 0))
        options.add(Keypad2LockSettingsViewModel.KeypadLockAction(R.string.action_lock, 1))
        options.add(Keypad2LockSettingsViewModel.KeypadLockAction(R.string.action_open, 2))

        // A null lock gives a null auth, so the is-check fails and lock'n'go is omitted.
        val auth = lock?.let(Authorization2.factory::create)

        if (auth is Authorization2.ModernAuthorization && !auth.notUsDeadbolt) {
            options.add(Keypad2LockSettingsViewModel.KeypadLockAction(R.string.action_lock_n_go, 3))
        }

        options.add(Keypad2LockSettingsViewModel.KeypadLockAction(R.string.action_none, 4))

        return options
    }

    /**
     * Returns -1 when the keypad is null or its lockAction is missing from the list, for example
     * value 3 when lock'n'go is not offered.
     */
    fun getSelectedLockActionIndex(): Int {
        getLockActionOptions().forEachIndexed { index, action ->
            val keypad = keypadAuthorization
            if (keypad != null) {
                if (action.value == keypad.lockAction) {
                    return index
                }
            }
        }
        return -1
    }

    /**
     * Uses the same value-to-position mapping as getSelectedLockActionIndex, but for any value and
     * without needing a keypad.
     */
    fun indexOfLockAction(value: Int): Int {
        getLockActionOptions().forEachIndexed { index, action ->
            if (action.value == value) {
                return index
            }
        }
        return -1
    }

    fun getActionEvents(): LiveData<Event2<Action>> = actionEvents
    /**
     * Unlike the other getters, this exposes the mutable type, so observers can also post to it.
     */
    fun getKeypadUpdated(): MutableLiveData2<DeviceInfo3> = keypadUpdated
    fun getLockAction(): LiveData<Int> = lockAction
    fun getUseButtonToLock(): LiveData<Boolean> = useButtonToLock
    fun getLedBrightness(): LiveData<Int> = ledBrightness
    fun getFeatureEnabled(): LiveData<Int> = featureEnabled
    fun getKeypadId(): LiveData<Int> = keypadId
    fun getKeypadSettingAvailable(): LiveData<Boolean> = keypadSettingAvailable
    /** The keypad's installed firmware version, human readable. */
    val firmwareVersion: LiveData<String> get() = firmwareVersionText
    fun getSaveStatus(): LiveData<Event2<SaveStatus>> = saveStatus
    fun getLockActionAllowed(): LiveData<Boolean> = lockActionAllowed
    fun getAmericasRegion(): EventLiveData<Boolean> = americasRegion

    fun onCopyIdClicked() {
        if (logger.isDebugEnabled) {
            logger.debug("user copied keypad id")
        }
        actionEvents.sendEvent(Action.COPY_ID)
    }

    fun setAuthorization(authorization: Authorization) {
        lock = authorization
    }

    fun setKeypadAuthorization(keypadAuthorization: DeviceInfo3) {
        this.keypadAuthorization = keypadAuthorization
        refreshState()
    }

    /**
     * Returns false when no lock is set; otherwise both helper checks must pass.
     */
    fun canPerformLockAction(helper: ConfirmationHelper, lockAction: Byte): Boolean {
        return lock?.let {
            helper.isConfirmableAction(lockAction) && helper.isAuthLifted(it)
        } ?: false
    }

    fun retryLastAction() {
        if (lastAction != null) {
            if (logger.isInfoEnabled) {
                logger.info("retrying last action")
            }
            // Invoking the action normally sets lastAction again, so it is cleared before the
            // call; a retry that fails can be retried once more.
            val action = lastAction
            lastAction = null
            action?.invoke()
        } else {
            logger.warn("no last action for retry found")
        }
    }

    /**
     * SAVING is sent even when the keypad is null, and in that case no further status follows.
     */
    fun saveConfiguration(revert: () -> Unit) {
        saveStatus.sendEvent(SaveStatus(SaveState.SAVING))

        keypadAuthorization?.let { keypad ->

            disposables.add(keypadManagementService.updateKeypad(keypad)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    if (logger.isDebugEnabled) {
                        logger.debug("updated configuration of keypad = $keypad")
                    }

                    // Posts the same instance on success so observers see the saved configuration.
                    keypadUpdated.postValue(keypad)
                    saveStatus.sendEvent(SaveStatus(SaveState.SAVED))
                }, { error ->
                    logger.error("updating keypad configuration failed", error)
                    // Reverting first means the keypad already holds the old value when it is
                    // posted below.
                    revert.invoke()

                    keypadUpdated.postValue(keypad)
                    // A ResultException passes its code and status into detailedError and
                    // internalError. Any other error leaves both at 0.
                    if (error is ResultException) {
                        saveStatus.sendEvent(SaveStatus(SaveState.CONNECTION_ERROR, error.code, error.status))
                    } else {
                        saveStatus.sendEvent(SaveStatus(SaveState.CONNECTION_ERROR))
                    }
                }))
        }
    }

    override fun onCleared() {
        if (logger.isDebugEnabled) {
            logger.debug("onCleared")
        }
        // Pending saves are disposed, so their callbacks do not run, and a revert is skipped for a
        // save still in flight.
        disposables.clear()
    }

    /**
     * Sent by the click handlers as one-time events. Observers of getActionEvents react to them.
     */
    enum class Action {
        FACTORY_RESET,
        FIRMWARE_UPDATE,
        CHANGE_PIN,
        COPY_ID
    }

    /**
     * Both error fields default to 0 for statuses that carry no error.
     */
    class SaveStatus(val state: SaveState, val detailedError: Int = 0, val internalError: Int = 0) {
        override fun toString(): String {
            return "${SaveStatus::class.java.simpleName}{detailedError=$detailedError, internalError=$internalError, state=$state}"
        }
    }

    enum class SaveState {
        WAITING_FOR_INPUT,
        SAVING,
        CONNECTION_ERROR,
        SAVED
    }
}
