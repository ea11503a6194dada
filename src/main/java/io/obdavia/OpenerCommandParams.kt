package io.obdavia

import io.obdavia.core.communication.result.DeviceAuthEntry
import io.obdavia.core.communication.result.KeypadAuthEntry

// What the opener's requests send (CommunicationServiceEndpoint's opener methods); the commands and their
// layouts stand in CommandTable. The opener's device type (2) comes from TypedResponseBase.

/** Removing an authorization: its id and the security PIN. */
class OpenerRemoveAuthorizationParams(transactionId: Int, val authId: Int, val securityPin: Int) : TypedResponseBase(transactionId)

/** Updating an authorization: the entry (its auth id, name and limits) and the security PIN. */
class OpenerUpdateAuthorizationParams(transactionId: Int, val entry: DeviceAuthEntry, val securityPin: Int) : TypedResponseBase(transactionId)

/** Updating a keypad code: the entry (its code id, code, name and limits) and the security PIN. */
class OpenerUpdateKeypadCodeParams(transactionId: Int, val entry: KeypadAuthEntry, val securityPin: Int) : TypedResponseBase(transactionId)

/** Checking whether a keypad code exists: the code and the security PIN. */
class OpenerCheckKeypadCodeParams(transactionId: Int, val keypadCode: Int, val securityPin: Int) : TypedResponseBase(transactionId)

/** Removing a fingerprint: its 32-byte id and the security PIN. */
class OpenerRemoveFingerprintParams(transactionId: Int, val fingerprintId: ByteArray, val securityPin: Int) : TypedResponseBase(transactionId)

/** Rebooting the opener: the security PIN. */
class OpenerRebootParams(transactionId: Int, val securityPin: Int) : TypedResponseBase(transactionId)

/** Calibrating the opener: the calibration mode and the security PIN. */
class OpenerCalibrationParams(transactionId: Int, val mode: Byte, val securityPin: Int) : TypedResponseBase(transactionId)

/** Switching the continuous mode (ring to open without time limit) on or off, with the security PIN. */
class OpenerContinuousModeParams(transactionId: Int, val enabled: Boolean, val securityPin: Int) : TypedResponseBase(transactionId)

/** Storing the configuration structure's parameters the opener holds, with the security PIN. */
class OpenerStoreConfigStructureParams(transactionId: Int, val securityPin: Int) : TypedResponseBase(transactionId)

/** Verifying the security PIN. */
class OpenerVerifySecurityPinParams(transactionId: Int, val securityPin: Int) : TypedResponseBase(transactionId)

/** Installing the transferred firmware: its checksum, whether to install at once, and the security PIN. */
class OpenerFirmwareUpdateParams(transactionId: Int, val checksum: ByteArray, val immediate: Boolean, val securityPin: Int) : TypedResponseBase(transactionId)

/** Verifying the transferred firmware against its checksum, with the security PIN. */
class OpenerFirmwareVerificationParams(transactionId: Int, val checksum: ByteArray, val securityPin: Int) : TypedResponseBase(transactionId)

/** Deleting all keypad codes, with the security PIN. */
class OpenerDeleteAllKeypadCodesParams(transactionId: Int, val securityPin: Int) : TypedResponseBase(transactionId)

/** Setting the security PIN: the current PIN (oldPin) and the new one (newPin), as SetSecurityPinParams holds them. */
class OpenerSetSecurityPinParams(transactionId: Int) : SetSecurityPinParams(transactionId)

/** Reading the opener's config (command 20 with the challenge; answered by 21). */
class OpenerReadConfigParams(transactionId: Int) : TypedResponseBase(transactionId)

/** Reading the opener's advanced config (command 54 with the challenge; answered by 55). */
class OpenerReadAdvancedConfigParams(transactionId: Int) : TypedResponseBase(transactionId)

/** Reading the opener's firmware state (message 41). */
class OpenerFirmwareStateParams(transactionId: Int) : TypedResponseBase(transactionId)

/**
 * Reading the opener's state (message 12). combined: the combined data the opener's screens refresh from
 * (OpenerFetchCombinedDataResult), with its firmware version (message 41) read after the state when readFirmware.
 */
class OpenerStateParams(transactionId: Int, val combined: Boolean, val readFirmware: Boolean) : TypedResponseBase(transactionId)

/** Reading authorization entries (command 9): the first entry's index, how many, and the security PIN. */
class OpenerAuthorizationEntriesParams(transactionId: Int, val offset: Short, val count: Short, val securityPin: Int) : TypedResponseBase(transactionId)

/** Reading keypad codes: the first code's index, how many, and the security PIN. */
class OpenerKeypadCodesParams(transactionId: Int, val offset: Short, val count: Short, val securityPin: Int) : TypedResponseBase(transactionId)

/** Reading log entries: the first entry's index, how many, and the security PIN. */
class OpenerLogEntriesParams(transactionId: Int, val startIndex: Int, val count: Short, val securityPin: Int) : TypedResponseBase(transactionId)

/** Asking the server for the opener's newest firmware: the opener's id, installed version, firmware type and hardware revision. */
class OpenerFirmwareCheckParams(transactionId: Int, deviceId: Int, firmwareVersion: ShortArray?, lockType: Int, hardwareVersion: Int) :
    LockDeviceInfo(transactionId, deviceId, firmwareVersion, lockType, hardwareVersion)

/** Downloading the opener's firmware from the server: its version, firmware type and number of packets. */
class OpenerFirmwareDownloadParams(transactionId: Int, firmwareVersion: String?, firmwareType: Int, packageCount: Int) :
    FirmwareDownloadParams(transactionId, firmwareVersion, firmwareType, packageCount)

/** Resetting the opener at the address to its factory settings. */
class OpenerFactoryResetParams(transactionId: Int) : TypedResponseBase(transactionId)

/** Reading the opener's configuration structure: the index range of its nodes (all of them: 0 to 0xFFFF). */
class OpenerConfig(transactionId: Int, val startIndex: Short, val endIndex: Short) : TypedResponseBase(transactionId)

/** Reading the info of an accessory paired to the opener: the accessory's type and the security PIN. */
class OpenerAccessoryInfoParams(transactionId: Int, val accessoryType: Byte, val securityPin: Int) : TypedResponseBase(transactionId)

/**
 * Writing the opener's config (OpenerSetConfigCommand, CommandTable.SET_CONFIG): the fields of its config read (21,
 * LockConfigurationResponse) that can be written, and the security PIN. The flags are pairing, button and LED enabled;
 * the settings, in the read's order, latitude (A) and longitude (B), capabilities (C), the timezone offset (D), the DST
 * mode (E), the fob actions 1 to 3 (F to H), the operating mode (I), the advertising mode (J) and the timezone id (K).
 */
class OpenerConfigParams(transactionId: Int, val securityPin: Int) : TypedResponseBase(transactionId) {
    var name: String = ""
    var flagsA = false
    var flagsB = false
    var flagsC = false
    var settingA = 0f
    var settingB = 0f
    var settingC: Byte = 0
    var settingD: Short = 0
    var settingE: Byte = 0
    var settingF: Byte = 0
    var settingG: Byte = 0
    var settingH: Byte = 0
    var settingI: Byte = 0
    var settingJ: Byte = 0
    var settingK: Short = 0
}
