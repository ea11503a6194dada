/*
 * Wraps one outgoing request as one of three kinds, chosen by the constructor: a socket message
 * (channel 6), an API request (channel 7), or a BLE command on a caller-given channel for a device
 * type. For BLE packets, assigning bleRequest copies the command's bytes into payload. The channel
 * and device type then pick the service and characteristic UUIDs to use. Priority, write type and
 * the special-device flag all come from the channel, so they are fixed once the packet is built.
 */
package io.obdavia

import android.annotation.SuppressLint
import io.obdavia.BleUuids.BoxUuids
import io.obdavia.BleUuids.BridgeUuids
import io.obdavia.BleUuids.DeviceInfoUuids
import io.obdavia.BleUuids.DoorSensorUuids
import io.obdavia.BleUuids.DoorUuids
import io.obdavia.BleUuids.FobUuids
import io.obdavia.BleUuids.GdioUuids
import io.obdavia.BleUuids.GenericUuids
import io.obdavia.BleUuids.KeyturnerUuids
import io.obdavia.BleUuids.OpenerUuids
import io.obdavia.BleUuids.PairingUuids
import io.obdavia.core.communication.connection.channels.websocket.message.SocketMessage
import java.util.UUID
import org.apache.log4j.Logger

class CommandPacket {
    companion object
    /**
     * Non-null only for packets built from a socket message; the other constructors leave it null.
     */
    var message: SocketMessage? = null
        private set

    /**
     * Empty until bleRequest is assigned, then it holds that command's payload; toString prints it
     * in hex for BLE packets.
     */
    var payload: ByteArray = ByteArray(0)
        get() {
            return field
        }
        set(value) {
            field = value
        }

    /**
     * The setter copies the command's payload into payload. Assigning null throws
     * NullPointerException at value!!, so this field cannot be cleared once set.
     */
    var bleRequest: BaseCommand? = null
        get() {
            return field
        }
        set(value) {
            field = value!!
            payload = field!!.payload
        }

    var timeout: Long = 7

    /**
     * Set only by a constructor: 6 for socket messages, 7 for API requests, or the caller's
     * requestChannel for BLE commands.
     */
    var channel = 0
        private set

    /**
     * Stays 0 for socket and API packets; only the BLE constructor sets it, and it selects the
     * UUID set in both UUID getters.
     */
    private var deviceType = 0

    /**
     * For example, channel 5 with device type 11 or 12 sets this to true, while channel 2 with
     * type 11 leaves it false.
     */
    var specialDevice = false

    var apiRequest: io.obdavia.ApiRequest<*>? = null
        private set

    constructor(message: SocketMessage?) {
        this.channel = 6
        this.message = message
    }

    constructor(requestChannel: Int, deviceType: Int, bleRequest: BaseCommand) {
        this.channel = requestChannel
        this.deviceType =deviceType
        // An illegal type of -1 is only logged and the packet is still built; both UUID getters
        // then throw, because -1 matches no case.
        if (deviceType == -1) {
            Logger.getLogger(CommandPacket::class.java).error("supplied device type was illegal!")
        }
        this.specialDevice = requestChannel == 5 && (deviceType == 11 || deviceType == 12)

        // Assigned last so that the setter also fills payload from this command.
        this.bleRequest = bleRequest
    }

    constructor(request: io.obdavia.ApiRequest<*>?) {
        this.channel = 7
        this.apiRequest = request
    }

    /**
     * Channel 11 uses the same UUIDs as channel 1, and channels 3 and 4 use the edio/usdio
     * characteristics.
     */
    val isWriteType: Boolean get() = channel == 3 || channel == 4 || channel == 11

    val isNrdiChannel: Boolean get() = channel == 5

    /**
     * NRDI packets (channel 5) get 1 and all others get 2.
     */
    val priority get() = if (isNrdiChannel) 1 else 2

    // The channel picks the kind of characteristic, the device type the UUID set; type 14 is device info.
    val characteristicUuid: UUID
        @SuppressLint("SwitchIntDef")
        get() = when (channel) {
            // Device type 5 maps to the pairing UUID set here, but to the keyturner set on
            // channels 2 to 5.
            1, 11 ->
                when (deviceType) {
                    15 -> DoorSensorUuids.DOOR_SENSOR_GDIO
                    0, 4 -> KeyturnerUuids.PAIRING_GDIO
                    2 -> OpenerUuids.PAIRING_GDIO
                    3 -> DoorUuids.PAIRING_GDIO
                    10 -> BridgeUuids.BRIDGE_GDIO
                    12 -> GenericUuids.GDIO
                    11 -> FobUuids.FOB_GDIO
                    16 -> GdioUuids.GDIO
                    5 -> PairingUuids.PAIRING_GDIO
                    else -> throw IllegalStateException("characteristics are used for BLE requests only")
                }

            // Only here and on channels 3 and 4 does type 13 resolve, to the corporate box UUIDs.
            // Type 1 resolves on these channels but not on 1, 11 or 5.
            2 ->
                when (deviceType) {
                    15 -> DoorSensorUuids.DOOR_SENSOR_GDIO
                    1 -> BoxUuids.APP_GDIO
                    0, 4, 5 -> KeyturnerUuids.KEYTURNER_GDIO
                    2 -> OpenerUuids.OPENER_GDIO
                    3 -> DoorUuids.DOOR_GDIO
                    10 -> BridgeUuids.BRIDGE_GDIO
                    12 -> GenericUuids.GDIO
                    11 -> FobUuids.FOB_GDIO
                    16 -> GdioUuids.GDIO
                    13 -> BoxUuids.CORPORATE_GDIO
                    else -> throw IllegalStateException("characteristics are used for BLE requests only")
                }

            3, 4 ->
                when (deviceType) {
                    15 -> DoorSensorUuids.DOOR_SENSOR_EDIO
                    1 -> BoxUuids.APP_EDIO
                    0, 4, 5 -> KeyturnerUuids.KEYTURNER_USDIO
                    2 -> OpenerUuids.OPENER_USDIO
                    3 -> DoorUuids.DOOR_USDIO
                    10 -> BridgeUuids.BRIDGE_EDIO
                    12 -> GenericUuids.EDIO
                    11 -> FobUuids.FOB_EDIO
                    16 -> GdioUuids.EDIO
                    13 -> BoxUuids.CORPORATE_EDIO
                    else -> throw IllegalStateException("characteristics are used for BLE requests only")
                }

            // Types 1, 10 and 13 have no NRDI characteristic, so on this channel they throw
            // IllegalStateException.
            5 ->
                when (deviceType) {
                    15 -> DoorSensorUuids.DOOR_SENSOR_NRDI
                    0, 4, 5 -> KeyturnerUuids.KEYTURNER_NRDI
                    2 -> OpenerUuids.OPENER_NRDI
                    3 -> DoorUuids.DOOR_NRDI
                    12 -> GenericUuids.NRDI
                    11 -> FobUuids.FOB_NRDI
                    16 -> GdioUuids.NRDI
                    else -> throw IllegalStateException("characteristics are used for BLE requests only")
                }

            // Channels 8, 9 and 10 each read one device-info characteristic and accept only type
            // 14; any other type throws.
            8 ->
                if (deviceType == 14) {
                    DeviceInfoUuids.DEVICE_INFO_FIRMWARE
                } else {
                    throw IllegalStateException("characteristics are used for BLE requests only")
                }

            9 ->
                if (deviceType == 14) {
                    DeviceInfoUuids.DEVICE_INFO_SERIAL_NUMBER
                } else {
                    throw IllegalStateException("characteristics are used for BLE requests only")
                }

            10 ->
                if (deviceType == 14) {
                    DeviceInfoUuids.DEVICE_INFO_DEVICE_TYPE
                } else {
                    throw IllegalStateException("characteristics are used for BLE requests only")
                }

            else -> throw IllegalStateException("characteristics are used for BLE requests only")
        }

    /**
     * Uses the same channel and device-type split as characteristicUuid, so the two getters throw
     * for the same pairs. Example: channel 3 with type 13 gives the corporate service, to go with
     * characteristic CORPORATE_EDIO.
     */
    val serviceUuid: UUID
        @SuppressLint("SwitchIntDef")
        get() = when (channel) {
            // Type 15 resolves to the door-sensor maintenance service on every channel from 1 to
            // 5.
            1, 11 ->
                when (deviceType) {
                    15 -> DoorSensorUuids.MAINTENANCE_SERVICE
                    0, 4 -> KeyturnerUuids.PAIRING_SERVICE
                    2 -> OpenerUuids.PAIRING_SERVICE
                    3 -> DoorUuids.PAIRING_SERVICE
                    10 -> BridgeUuids.MAINTENANCE_SERVICE
                    12 -> GenericUuids.MAINTENANCE_SERVICE
                    11 -> FobUuids.MAINTENANCE_SERVICE
                    16 -> GdioUuids.MAINTENANCE_SERVICE
                    5 -> PairingUuids.PAIRING_SERVICE
                    else -> throw IllegalStateException("characteristics are used for BLE requests only")
                }

            2, 3, 4 ->
                when (deviceType) {
                    15 -> DoorSensorUuids.MAINTENANCE_SERVICE
                    1 -> BoxUuids.BOX_SERVICE
                    0, 4, 5 -> KeyturnerUuids.KEYTURNER_SERVICE
                    2 -> OpenerUuids.OPENER_SERVICE
                    3 -> DoorUuids.DOOR_SERVICE
                    10 -> BridgeUuids.MAINTENANCE_SERVICE
                    12 -> GenericUuids.MAINTENANCE_SERVICE
                    11 -> FobUuids.MAINTENANCE_SERVICE
                    16 -> GdioUuids.MAINTENANCE_SERVICE
                    13 -> BoxUuids.CORPORATE_SERVICE
                    else -> throw IllegalStateException("characteristics are used for BLE requests only")
                }

            5 ->
                when (deviceType) {
                    15 -> DoorSensorUuids.MAINTENANCE_SERVICE
                    0, 4, 5 -> KeyturnerUuids.KEYTURNER_SERVICE
                    2 -> OpenerUuids.OPENER_SERVICE
                    3 -> DoorUuids.DOOR_SERVICE
                    12 -> GenericUuids.MAINTENANCE_SERVICE
                    11 -> FobUuids.MAINTENANCE_SERVICE
                    16 -> GdioUuids.MAINTENANCE_SERVICE
                    else -> throw IllegalStateException("characteristics are used for BLE requests only")
                }

            8, 9, 10 ->
                if (deviceType == 14) {
                    DeviceInfoUuids.DEVICE_INFO_SERVICE
                } else {
                    throw IllegalStateException("characteristics are used for BLE requests only")
                }

            else -> throw IllegalStateException("characteristics are used for BLE requests only")
        }

    /**
     * Socket and API packets print their wrapped object. Every other channel prints as BLE with
     * its channel number and the payload in hex, so an unset payload prints as just 0x.
     */
    override fun toString(): String {
        return if (channel == 6) {
            "${javaClass.simpleName}{type=SSE, data=$message}"
        } else if (channel == 7) {
            "${javaClass.simpleName}{type=API, data=$apiRequest}"
        } else
            "${javaClass.simpleName}{type=BLE, channel=$channel, data=0x${payload.toHex()}}"
    }

    /**
     * Write type of the request: 1 writes without response (channel 5), 0 with response.
     */
    val writeType: Int get() = if (isNrdiChannel) 1 else 0
}
