package io.obdavia

import java.nio.ByteBuffer
import java.security.MessageDigest

// The keypad's commands that the tree gives no class for; their ids and layouts stand in CommandTable (keypad
// section). Integers go little-endian, as every command's.

/**
 * Gives the keypad the authorization it holds on its paired device (0x10): the device's id, its name (32 bytes),
 * the authorization id, the shared key (32 bytes), the keypad's type and the feature flags (bit 0: advanced
 * features, bit 1: Matter; bit 2: the Matter flag is given).
 */
class KeypadSetAuthorizationPayload(private val pairing: KeypadPairing) : BaseCommand() {
    override fun getCommandId(): Short = 0x10

    override fun serialize(buffer: ByteBuffer) {
        buffer.putInt(pairing.nukiId)
        putFixedString(buffer, pairing.nukiName, 32)
        buffer.putInt(pairing.authId)
        buffer.put(pairing.sharedKey ?: ByteArray(32), 0, 32)
        buffer.put(pairing.keypadType.toByte())
        var flags = if (pairing.advancedFeatures) 1 else 0
        pairing.matterEnabled?.let { flags = flags or 4 or (if (it) 2 else 0) }
        buffer.put(flags.toByte())
    }
}

/** Writes a keypad's settings (0x13): its name (32 bytes), button mode, LED brightness and lock action. */
class KeypadConfigCommand(private val name: String?, private val buttonMode: Byte, private val ledBrightness: Byte, private val lockAction: Byte) :
    BaseCommand() {
    override fun getCommandId(): Short = 0x13

    override fun serialize(buffer: ByteBuffer) {
        putFixedString(buffer, name, 32)
        buffer.put(buttonMode)
        buffer.put(ledBrightness)
        buffer.put(lockAction)
    }
}

/** Writes a keypad 2's settings (0x15): LED mode, LED brightness, button mode, lock action and battery type. */
class KeypadConfigPayload(
    private val ledMode: Byte,
    private val ledBrightness: Byte,
    private val buttonMode: Byte,
    private val lockAction: Byte,
    private val batteryType: Byte,
) : BaseCommand() {
    override fun getCommandId(): Short = 0x15

    override fun serialize(buffer: ByteBuffer) {
        buffer.put(ledMode)
        buffer.put(ledBrightness)
        buffer.put(buttonMode)
        buffer.put(lockAction)
        buffer.put(batteryType)
    }
}

/** Replaces the keypad's maintenance PIN (0x1D): the current PIN, then the new one. */
class SetMaintenancePinCommand(private val maintenancePin: Int, private val newMaintenancePin: Int) : BaseCommand() {
    init {
        LockConfigValidator.validatePin(newMaintenancePin)
    }

    override fun getCommandId(): Short = 0x1D

    override fun serialize(buffer: ByteBuffer) {
        buffer.putInt(maintenancePin)
        buffer.putInt(newMaintenancePin)
    }
}

/** Starts a fingerprint enrollment (0x21): the maintenance PIN. */
class FingerprintEnrollPayload(private val maintenancePin: Int) : BaseCommand() {
    override fun getCommandId(): Short = 0x21

    override fun serialize(buffer: ByteBuffer) {
        buffer.putInt(maintenancePin)
    }
}

/** Stops a running fingerprint enrollment (0x23), no payload. */
class AbortFingerprintEnrollmentCommand : BaseCommand() {
    override fun getCommandId(): Short = 0x23

    override fun serialize(buffer: ByteBuffer) {
    }
}

/** Asks for the ids of the enrolled fingerprints (0x24): the maintenance PIN; each id comes back as 0x22. */
class ReadFingerprintIdsPayload(private val maintenancePin: Int) : BaseCommand() {
    override fun getCommandId(): Short = 0x24

    override fun serialize(buffer: ByteBuffer) {
        buffer.putInt(maintenancePin)
    }
}

/** Opens a firmware transfer (0x31): the image's checksum as the server gave it. The data parts follow on the NRDI channel. */
class TransferHeaderMessage(private val checksum: ByteArray) : BaseCommand() {
    override fun getCommandId(): Short = 0x31

    override fun serialize(buffer: ByteBuffer) {
        buffer.put(checksum)
    }
}

/** Has the keypad install the transferred image (0x33): the image's length and its SHA-256, which the keypad checks first. */
class KeypadFirmwareUpdateMessage(private val firmwareData: ByteArray) : BaseCommand() {
    override fun getCommandId(): Short = 0x33

    override fun serialize(buffer: ByteBuffer) {
        buffer.putInt(firmwareData.size)
        buffer.put(MessageDigest.getInstance("SHA-256").digest(firmwareData))
    }
}
