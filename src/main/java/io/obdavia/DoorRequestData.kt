package io.obdavia

import io.obdavia.core.communication.result.KeypadAuthEntry
import io.obdavia.core.communication.result.TimeControlEntry

// What the door's requests send (CommunicationServiceEndpoint's door branches of the requests it shares with the
// smart lock and the opener); the operations stand in DoorRequestOperations.kt, the commands and their layouts in
// CommandTable. The door's device type (3) comes from FixedTypeCommand.

/** Removing an authorization: its id and the security PIN. */
class DoorRemoveAuthorizationParams(transactionId: Int, val authId: Int, val securityPin: Int) : FixedTypeCommand(transactionId)

/** Looking for an authorization among all the door's entries: its auth id and the security PIN. */
class DoorCheckAuthorizationParams(transactionId: Int, val authId: Int, val securityPin: Int) : FixedTypeCommand(transactionId)

/** Adding a time control entry, with the security PIN. */
class DoorAddTimeControlEntryParams(transactionId: Int, val entry: TimeControlEntry, val securityPin: Int) : FixedTypeCommand(transactionId)

/** Writing a time control entry back (its id in the entry), with the security PIN. */
class DoorUpdateTimeControlEntryParams(transactionId: Int, val entry: TimeControlEntry, val securityPin: Int) : FixedTypeCommand(transactionId)

/** Removing a time control entry: its id and the security PIN. */
class DoorRemoveTimeControlEntryParams(transactionId: Int, val entryId: Int, val securityPin: Int) : FixedTypeCommand(transactionId)

/** Reading the time control entries, with the security PIN. */
class DoorTimeControlEntriesParams(transactionId: Int, val securityPin: Int) : FixedTypeCommand(transactionId)

/** Reading keypad codes: the first code's index, how many, and the security PIN. */
class DoorKeypadCodesParams(transactionId: Int, val offset: Short, val count: Short, val securityPin: Int) : FixedTypeCommand(transactionId)

/** Adding a keypad code (its code, name and limits), with the security PIN. */
class DoorAddKeypadCodeParams(transactionId: Int, val entry: KeypadAuthEntry, val securityPin: Int) : FixedTypeCommand(transactionId)

/** Updating a keypad code (its code id, code, name and limits), with the security PIN. */
class DoorUpdateKeypadCodeParams(transactionId: Int, val entry: KeypadAuthEntry, val securityPin: Int) : FixedTypeCommand(transactionId)

/** Checking whether a keypad code exists: the code and the security PIN. */
class DoorCheckKeypadCodeParams(transactionId: Int, val keypadCode: Int, val securityPin: Int) : FixedTypeCommand(transactionId)

/** Reading log entries: the first entry's index, how many, and the security PIN. */
class DoorLogEntriesParams(transactionId: Int, val startIndex: Int, val count: Short, val securityPin: Int) : FixedTypeCommand(transactionId)

/** Turning the activity log on or off, with the security PIN. */
class DoorEnableLoggingParams(transactionId: Int, val enabled: Boolean, val securityPin: Int) : FixedTypeCommand(transactionId)

/** Rebooting the door, with the security PIN. */
class DoorRebootParams(transactionId: Int, val securityPin: Int) : FixedTypeCommand(transactionId)

/** Reading the info of an accessory paired to the door: the accessory's type and the security PIN. */
class DoorAccessoryInfoParams(transactionId: Int, val accessoryType: Byte, val securityPin: Int) : FixedTypeCommand(transactionId)

/** Reading the door's battery report (message 17). */
class DoorBatteryReportParams(transactionId: Int) : FixedTypeCommand(transactionId)

/** Verifying the transferred firmware against its checksum, with the security PIN. */
class DoorFirmwareVerificationParams(transactionId: Int, val checksum: ByteArray, val securityPin: Int) : FixedTypeCommand(transactionId)

/** Verifying the security PIN. */
class DoorVerifySecurityPinParams(transactionId: Int, val securityPin: Int) : FixedTypeCommand(transactionId)

/** Listing the devices the door is built of (DoorDeviceInfoListTask), with the security PIN. */
class DoorSession(transactionId: Int, val securityPin: Int) : FixedTypeCommand(transactionId)

/**
 * Writing the advanced config (DoorSetAdvancedConfigTask): the fields of the advanced config read (55, DeviceSettings3)
 * that can be written, in its order, and the security PIN; the door's or the opener's (whose read is the same reply), to
 * the device type its authorization gives.
 */
class DoorAdvancedConfigParams(transactionId: Int, val securityPin: Int) : SecureCommand(transactionId) {
    var buzzerVolume: Byte = 0
    var relayTrigger: Byte = 0
    var leaveHomeDuration: Byte = 0
    var buttonSinglePressAction: Byte = 0
    var buttonDoublePressAction: Byte = 0
    var batteryType: Byte = 0
    var autoDetectBatteryType = false
    var unlatchDuration: Byte = 0
    var autoLockDuration: Short = 0
    var autoUnlockDisabled = false
    var nightModeEnabled = false
    var nightModeStartTimeHour: Byte = 0
    var nightModeStartTimeMinute: Byte = 0
    var nightModeEndTimeHour: Byte = 0
    var nightModeEndTimeMinute: Byte = 0
    var nightModeAutoLockEnabled = false
    var nightModeAutoUnlockDisabled = false
    var nightModeImmediateLockOnStart = false
    var nightModeBuzzerDisabled = false
    var autoLockEnabled = false
    var immediateAutoLockEnabled = false
    var autoUpdateEnabled = false
}
