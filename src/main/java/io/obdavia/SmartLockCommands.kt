package io.obdavia

import java.nio.ByteBuffer

// The smart lock's Wi-Fi, MQTT, Matter, HomeKit, keypad 2 and door sensor commands that the tree gives no class
// for; their ids and layouts stand in CommandTable (Wi-Fi/MQTT/Matter section). Each ends with the device's
// challenge (32 bytes) and the security PIN, as the lock's other PIN commands do.

/** Scans for Wi-Fi networks (0x80): the scan's duration in seconds; each network found comes back as 129. */
class ScanWifiCommand(private val scanDurationSeconds: Byte, private val nonce: ByteArray, private val securityPin: SessionKey) : BaseCommand() {
    override fun getCommandId(): Short = 0x80

    override fun serialize(data: ByteBuffer) {
        data.put(scanDurationSeconds)
        data.put(nonce, 0, 32)
        securityPin.writeTo(data)
    }
}

/** Asks for the lock's Wi-Fi config (0x85), answered by 134 (SmartLockReadWifiConfigResponse). */
class ReadWifiConfigCommand(private val nonce: ByteArray, private val securityPin: SessionKey) : BaseCommand() {
    override fun getCommandId(): Short = 0x85

    override fun serialize(data: ByteBuffer) {
        data.put(nonce, 0, 32)
        securityPin.writeTo(data)
    }
}

/** Asks for the lock's MQTT config (0x8B), answered by 140 (SmartLockMqttGetConfigResponse). */
class MqttCommand(private val nonce: ByteArray, private val securityPin: SessionKey) : BaseCommand() {
    override fun getCommandId(): Short = 0x8B

    override fun serialize(data: ByteBuffer) {
        data.put(nonce, 0, 32)
        securityPin.writeTo(data)
    }
}

/**
 * Writes the lock's MQTT config (0x8D): enabled, host name, user name and password (32 bytes each), secure
 * connection, auto discovery, locking enabled.
 */
class SetMqttConfigCommand(
    private val enabled: Boolean,
    private val hostName: String,
    private val userName: String,
    private val password: String,
    private val secureConnection: Boolean,
    private val autoDiscovery: Boolean,
    private val lockingEnabled: Boolean,
    private val nonce: ByteArray,
    private val securityPin: SessionKey,
) : BaseCommand() {
    override fun getCommandId(): Short = 0x8D

    override fun serialize(data: ByteBuffer) {
        data.put((if (enabled) 1 else 0).toByte())
        putFixedString(data, hostName, 32)
        putFixedString(data, userName, 32)
        putFixedString(data, password, 32)
        data.put((if (secureConnection) 1 else 0).toByte())
        data.put((if (autoDiscovery) 1 else 0).toByte())
        data.put((if (lockingEnabled) 1 else 0).toByte())
        data.put(nonce, 0, 32)
        securityPin.writeTo(data)
    }
}

/** Writes the lock's HomeKit state (0x5E): enabled, the state (1 off, 2 on). */
class HomekitStatusPayload(private val nonce: ByteArray, private val securityPin: SessionKey) : BaseCommand() {
    private var enabled = false
    private var mode: Byte = 0

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setMode(mode: Byte) {
        this.mode = mode
    }

    override fun getCommandId(): Short = 0x5E

    override fun serialize(data: ByteBuffer) {
        data.put((if (enabled) 1 else 0).toByte())
        data.put(mode)
        data.put(nonce, 0, 32)
        securityPin.writeTo(data)
    }
}

/** One step of the door sensor's calibration on the lock (0x5F): the step, whether it starts. */
class DoorSensorCalibrationCommand(private val step: Byte, private val start: Boolean, private val nonce: ByteArray, private val securityPin: SessionKey) :
    BaseCommand() {
    override fun getCommandId(): Short = 0x5F

    override fun serialize(data: ByteBuffer) {
        data.put(step)
        data.put((if (start) 1 else 0).toByte())
        data.put(nonce, 0, 32)
        securityPin.writeTo(data)
    }
}

/** Writes the keypad 2 settings the lock keeps (0x9C): six option bytes. */
class Keypad2ConfigPayload(
    private val option1: Byte,
    private val option2: Byte,
    private val option3: Byte,
    private val option4: Byte,
    private val option5: Byte,
    private val option6: Byte,
    private val nonce: ByteArray,
    private val securityPin: SessionKey,
) : BaseCommand() {
    override fun getCommandId(): Short = 0x9C

    override fun serialize(data: ByteBuffer) {
        data.put(option1)
        data.put(option2)
        data.put(option3)
        data.put(option4)
        data.put(option5)
        data.put(option6)
        data.put(nonce, 0, 32)
        securityPin.writeTo(data)
    }
}

/** Turns Matter on or off on the lock (0x111): enabled, the remote access setting. */
class SetMatterStateCommand(private val enabled: Boolean, private val enableRemoteAccess: Byte, private val nonce: ByteArray, private val securityPin: SessionKey) :
    BaseCommand() {
    override fun getCommandId(): Short = 0x111

    override fun serialize(data: ByteBuffer) {
        data.put((if (enabled) 1 else 0).toByte())
        data.put(enableRemoteAccess)
        data.put(nonce, 0, 32)
        securityPin.writeTo(data)
    }
}

/** Asks for the lock's Matter pairings (0x112): whether their count comes first (0x114), then each (0x113). */
class MatterPairingsRequest(private val requestTotalCount: Boolean, private val nonce: ByteArray, private val securityPin: SessionKey) : BaseCommand() {
    override fun getCommandId(): Short = 0x112

    override fun serialize(data: ByteBuffer) {
        data.put((if (requestTotalCount) 1 else 0).toByte())
        data.put(nonce, 0, 32)
        securityPin.writeTo(data)
    }
}

/** Turns the logging of the door sensor's events on or off (CommandTable.DOOR_SENSOR_LOGGING): KeyedCommandMessage's layout under its own id. */
class DoorSensorLoggingCommand(challenge: ByteArray, securityPin: Int) : KeyedCommandMessage(challenge, securityPin) {
    override fun getCommandId(): Short = CommandTable.DOOR_SENSOR_LOGGING
}
