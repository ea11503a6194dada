package io.obdavia

// The data of the smart lock's (and, where the request says so, the door's) Wi-Fi, MQTT, Matter, HomeKit,
// keypad 2, fingerprint and door sensor requests that the tree gives no class for (CommandTable, Wi-Fi/MQTT/Matter
// section): each is addressed by the endpoint's sendTo and picks its operation in OperationDataMapper.

/** A request that carries the device's challenge and the security PIN. */
abstract class SecurityPinRequestData(transactionId: Int) : SecureCommand(transactionId) {
    var securityPin: Int = 0
}

/** Adds a fingerprint to a keypad code on a smart lock (SmartLockAddFingerprintIdOperation). */
class SmartLockFingerprintAddData(transactionId: Int, val fingerprintId: ByteArray, val keypadCodeId: Short, val name: String) :
    SecurityPinRequestData(transactionId)

/** Renames a fingerprint on a smart lock or, device type 3, a door (FingerprintEntryUpdateOperation). */
class FingerprintEntryUpdateData(transactionId: Int, val fingerprintId: ByteArray, val name: String) : SecurityPinRequestData(transactionId)

/** Removes a fingerprint from a smart lock (SmartLockRemoveFingerprintIdOperation). */
class SmartLockFingerprintRemoveData(transactionId: Int, val fingerprintId: ByteArray) : SecurityPinRequestData(transactionId)

/** Reads a door's fingerprint entries (DoorFingerprintEntriesOperation). */
class DoorFingerprintEntriesData(transactionId: Int) : SecurityPinRequestData(transactionId)

/** Reads the keypad 2 settings the smart lock keeps (SmartLockKeypad2ConfigOperation). */
class SmartLockKeypad2ConfigData(transactionId: Int) : SecureCommand(transactionId)

/** Writes the keypad 2 settings the smart lock keeps (SetKeypad2ConfigOperation): the six option bytes. */
class Keypad2ConfigData(transactionId: Int) : SecurityPinRequestData(transactionId) {
    var option1: Byte = 0
    var option2: Byte = 0
    var option3: Byte = 0
    var option4: Byte = 0
    var option5: Byte = 0
    var option6: Byte = 0
}

/** Reads the smart lock's (or door's) door sensor settings into its stored authorization (DoorSensorConfigReadOperation). */
class DoorSensorConfigReadData(transactionId: Int) : SecureCommand(transactionId)

/** Writes the door sensor settings the authorization holds (DoorSensorConfigWriteOperation). */
class DoorSensorConfigWriteData(transactionId: Int) : SecurityPinRequestData(transactionId) {
    var enabled: Boolean = false
    var doorAjarDelay: Byte = 0
    var unlockedDoorWarning: Boolean = false
    var lockedDoorWarning: Boolean = false
}

/** Turns the logging of the door sensor's events on or off (DoorSensorLoggingOperation). */
class DoorSensorLoggingData(transactionId: Int, val enabled: Boolean) : SecurityPinRequestData(transactionId)

/** One step of the door sensor's calibration on the smart lock (DoorSensorCalibrationStateOperation). */
class DoorSensorCalibrationData(transactionId: Int, val step: Byte, val start: Boolean) : SecurityPinRequestData(transactionId)

/** Writes the smart lock's HomeKit state (SetHomekitStatusCommand): 1 off, 2 on. */
class HomekitStatusConfig(transactionId: Int, val mode: Byte) : SecurityPinRequestData(transactionId) {
    fun isEnabled() = mode.toInt() == 2
}

/** Scans for Wi-Fi networks for the given seconds (ScanWifiOperation). */
class ScanWifiData(transactionId: Int, val scanDurationSeconds: Byte) : SecurityPinRequestData(transactionId)

/** Reads the smart lock's MQTT config (GetMqttConfigOperation). */
class MqttConfigData(transactionId: Int) : SecurityPinRequestData(transactionId)

/** Writes the smart lock's MQTT config (SetMqttConfigOperation). */
class MqttConfigWriteData(transactionId: Int, val config: MqttConfig) : SecurityPinRequestData(transactionId)

/** Requests the lock's Matter pairings (their count first when asked) (MatterPairingsOperation). */
class MatterPairingsData(transactionId: Int, val requestTotalCount: Boolean) : SecurityPinRequestData(transactionId)

/** Turns Matter on or off on the lock, with its remote access setting (SetMatterStateOperation). */
class MatterStateData(transactionId: Int, val enabled: Boolean, val enableRemoteAccess: Byte) : SecurityPinRequestData(transactionId)

/** Downloads (installed false) the lock's Matter certificate for the main controller type, or confirms its installation (MatterCertificateOperation). */
class MatterCertificateData(transactionId: Int, val mainControllerType: Byte, val installed: Boolean) : SecureCommand(transactionId)
