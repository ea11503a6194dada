package io.obdavia

import android.os.Bundle
import androidx.lifecycle.LiveData

/**
 * The opener's admin settings screen (OpenerAdminSettingsActivity) shared with its fragments: the
 * opener and security PIN the screen was opened with, the screen it starts on, and the sub-screens
 * the settings list asks the activity to open.
 */
class OpenerAdminSettingsActivityViewModel : BaseViewModel() {

    /** What the screen was opened for, when not for the settings list. */
    enum class CallAction {
        RTO_SETTINGS
    }

    /** The sub-screens the activity opens (OpenerAdminSettingsActivity.onNavigationDestinationChange). */
    enum class NavigationDestination {
        LOCATION_PICKER, ELECTRIC_STRIKE_DURATION, ELECTRIC_STRIKE_DELAY, RTO_ACTION, CONFIGURE_OPENER,
        RING_SUPPRESSION, OPENER_SOUNDS, NUKI_WEB, PUSH_SETTINGS, BATTERY_TYPE, TIME_CONTROL, ALEXA,
        BRIDGE, FIRMWARE_UPDATE, SECURITY_PIN, FACTORY_RESET, RECONFIGURE_OPENER, DATA_REPORT
    }

    private val authorizationLiveData = MutableLiveData2<Authorization>()

    /** The opener, loaded from the store when nukiId is set. */
    val authorization: LiveData<Authorization> get() = authorizationLiveData

    var nukiId: Int = 0
        set(value) {
            field = value
            authorizationLiveData.value = AuthorizationStore.getById(value)
        }

    var securityPin: Int = 0

    /** A security PIN newly set in SetSecurityPinActivity, once for each fragment that reads it. */
    val pinCode = EventLiveData<Int>()

    var callAction: CallAction? = null

    private val destinationLiveData = SingleLiveEvent<NavigationDestination>()

    val navigationDestination: LiveData<NavigationDestination> get() = destinationLiveData

    /**
     * The start destination of opener_admin_settings_nav_graph and its arguments: the ring to open
     * action when the screen was opened for it, else the settings list.
     */
    val navigationArgs: Pair<Int, Bundle>
        get() = Pair(
            if (callAction == CallAction.RTO_SETTINGS) R.id.openerRTOActionFragment else R.id.openerComposeAdminSettingsFragment,
            Bundle().apply {
                putInt("nukiId", nukiId)
                putInt("securityPin", securityPin)
            }
        )

    fun navigate(destination: NavigationDestination) {
        destinationLiveData.setValue(destination)
    }

    fun handleSecurityPinResult(pin: Int) {
        securityPin = pin
        pinCode.setEvent(pin)
    }

    private val serviceEndpointDelegate = lazy { io.obdavia.core.communication.CommunicationServiceEndpoint(getApplication<android.app.Application>()) }

    /** The connection to the communication service that the settings fragments send their requests through. */
    val serviceEndpoint: io.obdavia.core.communication.CommunicationServiceEndpoint by serviceEndpointDelegate

    override fun onCleared() {
        super.onCleared()
        if (serviceEndpointDelegate.isInitialized()) {
            serviceEndpoint.unbindService()
        }
    }
}
