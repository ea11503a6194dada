/*
 * Holds the state behind the door sensor pairing screens. Plain fields carry flow flags and
 * resource ids, and private MutableLiveData fields sit behind read-only LiveData getters for the
 * sensor id, MAC address, pin, dialog visibility, Bluetooth state and authorizations.
 * setSelectedSensorId loads the chosen sensor's Authorization from AuthorizationStore and can seed
 * the pin from it. configureFlow rewrites the flow flags and resources for a purpose, refreshes
 * the Bluetooth state and returns the next navigation id. pairingResult sends the pairing outcome
 * as an event.
 */
package io.obdavia

import androidx.lifecycle.MutableLiveData

import android.bluetooth.BluetoothAdapter
import androidx.lifecycle.LiveData
import io.obdavia.data.Firmware

class DoorSensorViewModel : BaseViewModel() {

    var doorSensorName: String? = null
    var firmware: Firmware? = null
    var isPaired: Boolean = false
    var isEnrolling: Boolean = false
    var recalibrating: Boolean = false
    var isFirmwareFlow: Boolean = false
    var titleRes: Int = R.id.action_pairing_connecting_to_successful
    var descriptionRes: Int = R.string.door_sensor_default_description
    var isInitialSetupFlow: Boolean = true
    var isSkipAllowed: Boolean = false
    var isConnected: Boolean = false
    var isInitial: Boolean = true
    var webShopSource: WebShopSource = WebShopSource.DEFAULT

    private val selectedSensorId = MutableLiveData(0)
    val selectedSensorIdLiveData: LiveData<Int> get() = selectedSensorId
    private val pinCode = MutableLiveData(0)
    val pinCodeLiveData: LiveData<Int> get() = pinCode
    private val showDialog = MutableLiveData(false)
    val showDialogLiveData: LiveData<Boolean> get() = showDialog

    private val doorSensorId = MutableLiveData(0)
    val doorSensorIdLiveData: LiveData<Int> get() = doorSensorId
    private val macAddress = MutableLiveData("")
    /**
     * Backed by macAddress, so it carries the value from setDoorSensorIdAndMac; the doorSensorName
     * field is separate and is not published here.
     */
    val doorSensorNameLiveData: LiveData<String> get() = macAddress
    private val bluetoothEnabled = MutableLiveData(false)
    val bluetoothEnabledLiveData: LiveData<Boolean> get() = bluetoothEnabled
    private val sensorInfo = MutableLiveData<Authorization>()
    val sensorInfoLiveData: LiveData<Authorization> get() = sensorInfo

    private val doorSensorAuthorization = MutableLiveData<DoorSensorAuthorization>()
    val doorSensorAuthorizationLiveData: LiveData<DoorSensorAuthorization> get() = doorSensorAuthorization

    /**
     * setPairingResult emits into this.
     */
    val pairingResult = LiveEvent<Boolean>()

    /**
     * Depends only on recalibrating, which configureFlow does not set.
     */
    val statusRes: Int
        get() = if (recalibrating) {
            R.string.door_sensor_recalibration_status
        } else {
            R.string.door_sensor_keyturner_status
        }

    fun setBluetoothEnabled(isEnabled: Boolean) {
        bluetoothEnabled.value = isEnabled
    }

    fun setDoorSensorAuthorization(doorSensorAuthorization: DoorSensorAuthorization) {
        this.doorSensorAuthorization.value = doorSensorAuthorization
    }

    fun setDoorSensorIdAndMac(doorSensorId: Int, macAddress: String) {
        this.doorSensorId.value = doorSensorId
        this.macAddress.value = macAddress
    }

    fun setDoorSensorId(doorSensorId: Int) {
        this.doorSensorId.value = doorSensorId
    }

    fun setPairingResult(result: Boolean) {
        pairingResult.emit(result)
    }

    /**
     * Zero skips the lookup, leaving sensorInfo and the pin as they were. The pin is copied only
     * while it is still 0, so an existing pin wins: with pin 0 and a stored pin of 1234, the pin
     * becomes 1234, but a pin of 4321 stays.
     */
    fun setSelectedSensorId(sensorId: Int) {
        selectedSensorId.value = sensorId
        if (sensorId != 0) {
            val deviceDetails = AuthorizationStore.getById(sensorId)
            sensorInfo.value = deviceDetails
            if (pinCodeLiveData.value == 0) {
                setPinCode(deviceDetails.pinCode)
            }
        }
    }

    fun setPinCode(pinCode: Int) {
        this.pinCode.value = pinCode
    }

    fun setShowDialog(show: Boolean) {
        showDialog.value = show
    }

    fun buildWebShopUrl(webShopBaseUrl: String): String {
        return UrlBuilder.build(webShopBaseUrl, webShopSource.utmContent)
    }

    /**
     * A device with no Bluetooth adapter counts as disabled. The `!!` holds because setValue
     * updates the value synchronously just before it is read back.
     */
    fun refreshBluetoothEnabled(): Boolean {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        setBluetoothEnabled(bluetoothAdapter != null && bluetoothAdapter.isEnabled)
        return bluetoothEnabledLiveData.value!!
    }

    /**
     * FIRMWARE_UPDATE and FACTORY_RESET leave descriptionRes untouched, so it keeps whatever an
     * earlier call or the default set; after RECALIBRATION, a later FIRMWARE_UPDATE still has the
     * recalibration description.
     */
    fun configureFlow(pairingFlowPurpose: PairingFlowPurpose): Int {
        when (pairingFlowPurpose) {
            PairingFlowPurpose.INITIAL_SETUP -> {
                isInitialSetupFlow = true
                isFirmwareFlow = false
                titleRes = R.id.action_pairing_connecting_to_successful
                descriptionRes = R.string.door_sensor_default_description
            }
            PairingFlowPurpose.FIRMWARE_UPDATE -> {
                isInitialSetupFlow = false
                isFirmwareFlow = true
                titleRes = R.id.door_sensor_update_title
            }
            PairingFlowPurpose.FACTORY_RESET -> {
                isInitialSetupFlow = false
                isFirmwareFlow = true
                titleRes = R.id.door_sensor_factory_reset_title
            }
            PairingFlowPurpose.RECALIBRATION -> {
                isInitialSetupFlow = false
                isFirmwareFlow = true
                titleRes = R.string.door_sensor_recalibration_title
                descriptionRes = R.string.door_sensor_recalibration_description
            }
        }

        // The destination depends on the purpose and on a fresh Bluetooth check: RECALIBRATION
        // with Bluetooth off gives door_sensor_recalibration_start_later_bluetooth, and any other
        // purpose with it on gives door_sensor_put_batteries_can_start.
        return if (pairingFlowPurpose == PairingFlowPurpose.RECALIBRATION) {
            if (refreshBluetoothEnabled()) {
                R.id.door_sensor_recalibration_can_start
            } else {
                R.id.door_sensor_recalibration_start_later_bluetooth
            }
        } else {
            if (refreshBluetoothEnabled()) {
                R.id.door_sensor_put_batteries_can_start
            } else {
                R.id.door_sensor_put_batteries_start_later_bluetooth
            }
        }
    }

    enum class PairingFlowPurpose {
        INITIAL_SETUP,
        FIRMWARE_UPDATE,
        FACTORY_RESET,
        RECALIBRATION
    }

    /**
     * buildWebShopUrl passes utmContent to UrlBuilder.build together with the base URL.
     */
    enum class WebShopSource(val utmContent: String) {
        MANAGE_DEVICES("door-sensor-manage-devices"),
        ADMIN_SETTINGS("door-sensor-admin-settings"),
        DEFAULT("")
    }
}
