package io.obdavia

/**
 * The data of a request to a keypad over its maintenance service (CommandTable, keypad section): the keypad's id
 * (counter), the key the app shares with it (payload), its device type (12, a keypad 2: 16) and address, and the
 * keypad's maintenance PIN for the commands that carry it. Each request has its own class, which picks its
 * operation in OperationDataMapper.
 */
abstract class KeypadRequestData(transactionId: Int) : BaseState(transactionId) {
    var maintenancePin: Int = 0
}

/** Reads which device the keypad is paired with (KeypadGetAuthorizationOperation). */
class KeypadGetAuthorizationData(transactionId: Int) : KeypadRequestData(transactionId)

/** Reads the keypad's settings (KeypadGetConfigOperation; a keypad 2's: Keypad2GetConfigOperation). */
class KeypadGetConfigData(transactionId: Int) : KeypadRequestData(transactionId)

/** Reads a keypad 2's settings (Keypad2GetConfigOperation). */
class Keypad2GetConfigData(transactionId: Int) : KeypadRequestData(transactionId)

/** Writes the keypad's name, button mode, LED brightness and lock action (KeypadSetConfigCommand). */
class KeypadSetConfigData(transactionId: Int) : KeypadRequestData(transactionId) {
    var name: String? = null
    var buttonMode: Byte = 0
    var ledBrightness: Byte = 0
    var lockAction: Byte = 0
}

/** Writes a keypad 2's settings (KeypadSetConfigOperation). */
class KeypadConfigOperationData(transactionId: Int) : KeypadRequestData(transactionId) {
    var ledMode: Byte = 0
    var ledBrightness: Byte = 0
    var buttonMode: Byte = 0
    var lockAction: Byte = 0
    var batteryType: Byte = 0
}

/** Reads the keypad's firmware status (KeypadFirmwareStatusOperation). */
class KeypadFirmwareStatusData(transactionId: Int) : KeypadRequestData(transactionId)

/** Ends the keypad's maintenance mode (KeypadLeaveMaintenanceOperation). */
class KeypadLeaveMaintenanceData(transactionId: Int) : KeypadRequestData(transactionId)

/** Resets the keypad to its factory settings with its maintenance PIN or, masterPin, the master PIN (KeypadFactoryResetOperation). */
class KeypadFactoryResetData(transactionId: Int) : KeypadRequestData(transactionId) {
    var masterPin: Boolean = false
}

/** Replaces the maintenance PIN (the data's) by the new one (KeypadSetMaintenancePinOperation). */
class KeypadSetMaintenancePinData(transactionId: Int) : KeypadRequestData(transactionId) {
    var newMaintenancePin: Int = 0
}

/** Checks the maintenance PIN or, masterPin, the keypad's master PIN (KeypadVerifyMaintenancePinOperation). */
class KeypadVerifyMaintenancePinData(transactionId: Int) : KeypadRequestData(transactionId) {
    var masterPin: Boolean = false
}

/** Stops a running fingerprint enrollment (KeypadAbortFingerprintEnrollmentOperation). */
class KeypadAbortEnrollmentData(transactionId: Int) : KeypadRequestData(transactionId)

/** Enrolls a new fingerprint (FingerprintEnrollOperation). */
class DeviceFingerprintMgr(transactionId: Int) : KeypadRequestData(transactionId)

/** Reads a finger and checks it (KeypadCheckFingerprintOperation): the check's step and how long the keypad waits for the finger. */
class KeypadFingerprintCheckData(transactionId: Int) : KeypadRequestData(transactionId) {
    var processStep: Byte = 0
    var timeoutSeconds: Int = 30
}

/** Reads the ids of the enrolled fingerprints (KeypadReadFingerprintIdsOperation). */
class KeypadReadFingerprintIdsData(transactionId: Int) : KeypadRequestData(transactionId)

/** Gives the keypad the authorization it holds on its paired device (KeypadSetAuthorizationCommand). */
class KeypadSetAuthorizationData(transactionId: Int, val pairing: KeypadPairing) : KeypadRequestData(transactionId)

/**
 * Transfers firmware to the keypad (KeypadFirmwareTransferCommand): the image, its checksum and version, and the
 * part to start from (0: a fresh transfer, which starts with the header).
 */
class KeypadFirmwareRequest(transactionId: Int, val otaData: ByteArray, val checksum: ByteArray?, val version: String?, val resumePartIndex: Int) :
    KeypadRequestData(transactionId)

/** Has the keypad check the transferred image against the downloaded one and install it (KeypadFirmwareUpdateCommand). */
class KeypadFirmwareUpdateParams(transactionId: Int, val firmwareData: ByteArray) : KeypadRequestData(transactionId)

/** Downloads a keypad firmware from the server (KeypadFirmwareDownloadOperation), packet by packet. */
class KeypadFirmwareDownloadData(transactionId: Int, val versionName: String?, val keypadDeviceType: Int?, val productVariant: Byte?) :
    KeypadRequestData(transactionId)
