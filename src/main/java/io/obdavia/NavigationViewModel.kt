package io.obdavia

import androidx.lifecycle.LiveData

/**
 * The smart door's admin settings screen (SmartDoorAdminSettingsActivity) shared with its
 * fragments: the device and security PIN the screen was opened with, the screen it starts on, and
 * the sub-screens the fragments ask the activity to open.
 */
class NavigationViewModel : BaseViewModel() {

    /** The sub-screens the activity opens (SmartDoorAdminSettingsActivity.onNavigationActionChange). */
    enum class NavigationDestination {
        ALEXA_APP_LINKING, AUTO_LOCK, BATTERY_INFO, DEACTIVATION, DOOR_SENSOR_WARNING, REMOTE_ACCESS,
        PAYMENT_STATE_NO_INTERNET, KNOB_STATE, LOCATION, NIGHT_MODE, NUKI_WEB, PUSH_NOTIFICATIONS,
        TECHNICAL_INFO, TIME_CONTROL_LIST, SMART_HOSTING_SUBSCRIPTION, RESET_DEVICE, SECURITY_PIN,
        FIRMWARE_UPDATE, DATA_REPORT
    }

    /** What the screen was opened for, when not for the settings list. */
    enum class CallAction {
        REDEEM_REMOTE_ACCESS_CODE, REMOTE_ACCESS_SETTINGS
    }

    private val deviceLiveData = MutableLiveData2<Authorization>()

    /** The device, loaded from the store when nukiId is set. */
    val device: LiveData<Authorization> get() = deviceLiveData

    val selectedDevice: LiveData<Authorization> get() = deviceLiveData

    var nukiId: Int = 0
        set(value) {
            field = value
            deviceLiveData.value = AuthorizationStore.getById(value)
        }

    /** The id of the authorization selected for the admin settings: the device's own. */
    val selectedAuth: Int get() = nukiId

    var securityPin: Int = 0

    /** A new security PIN (set in SetSecurityPinActivity), once for each fragment that reads it. */
    val securityPinEvents = EventLiveData<Int>()

    var callAction: CallAction? = null

    var hasPaymentState: Boolean = false

    /** The remote access activation code the screen was opened with, if any. */
    var raac: String? = null

    private val destinationLiveData = SingleLiveEvent<NavigationDestination>()

    val navigationDestination: LiveData<NavigationDestination> get() = destinationLiveData

    /**
     * The fragment of door_admin_navigation the screen starts on: the remote access screens when
     * opened for them, else the settings list; -1 when the device is not known.
     */
    val destinationId: Int
        get() = when {
            deviceLiveData.value == null -> -1
            callAction == CallAction.REDEEM_REMOTE_ACCESS_CODE -> R.id.doorRemoteAccessRedeemCodeFragment
            callAction == CallAction.REMOTE_ACCESS_SETTINGS -> R.id.doorRemoteAccessSettingsFragment
            else -> R.id.smartDoorAdminSettingsFragment
        }

    fun hasSelectedDevice(): Boolean = deviceLiveData.value != null

    fun navigate(destination: NavigationDestination) {
        destinationLiveData.setValue(destination)
    }

    fun updateSecurityPin(pin: Int) {
        if (pin != securityPin) {
            securityPin = pin
            securityPinEvents.setEvent(pin)
        }
    }
}
