package io.obdavia

import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.event.EventMapper
import io.obdavia.core.communication.event.door.DoorBatteryReportEvent
import io.obdavia.core.communication.event.door.DoorKeypadCodeCountEvent
import io.obdavia.core.communication.event.door.DoorKeypadCodeReceivedEvent
import io.obdavia.core.communication.event.door.DoorLogEntryCountEvent
import io.obdavia.core.communication.event.door.DoorLogEntryReceivedEvent
import io.obdavia.core.communication.event.door.DoorTimeControlEntryCountEvent
import io.obdavia.core.communication.event.door.DoorTimeControlEntryReceivedEvent
import io.obdavia.core.communication.operation.door.accessory_info.DoorRequestAccessoryInfoResult
import io.obdavia.core.communication.operation.door.keypad_codes.DoorCheckKeypadCodeResult
import io.obdavia.core.communication.result.LogEntry
import io.obdavia.core.communication.result.door.DoorAddKeypadCodeResult
import io.obdavia.core.communication.result.door.DoorAddTimeControlEntryResult
import io.obdavia.core.communication.result.door.DoorCheckAuthorizationEntryResult
import io.obdavia.core.communication.result.door.DoorFirmwareVerificationResult
import io.obdavia.core.communication.result.door.DoorRebootResult
import io.obdavia.core.communication.result.door.DoorRemoveAuthorizationResult
import io.obdavia.core.communication.result.door.DoorRemoveTimeControlEntryResult
import io.obdavia.core.communication.result.door.DoorRequestBatteryReportResult
import io.obdavia.core.communication.result.door.DoorRequestEnableLoggingResult
import io.obdavia.core.communication.result.door.DoorRequestKeypadCodesResult
import io.obdavia.core.communication.result.door.DoorRequestLogEntriesResult
import io.obdavia.core.communication.result.door.DoorRequestTimeControlEntriesResult
import io.obdavia.core.communication.result.door.DoorSetAdvancedConfigResult
import io.obdavia.core.communication.result.opener.OpenerSetAdvancedConfigResult
import io.obdavia.core.communication.result.door.DoorUpdateKeypadCodeResult
import io.obdavia.core.communication.result.door.DoorUpdateTimeControlEntryResult
import io.obdavia.core.communication.result.door.DoorVerifySecurityPinResult
import java.nio.ByteBuffer
import java.nio.ByteOrder

// The door's operations for the requests it shares with the smart lock and the opener, each with the door's result
// (the DoorPinResult family its callers in DoorRequestClient wait for) and, for the lists, the door's events. They
// send the commands of CommandTable that every type shares, with the bodies its opener and door section gives.

/** The security PIN as the door's commands carry it (SessionKey: 2 bytes up to four digits, else 4). */
private fun doorPin(securityPin: Int): SessionKey = VersionFormatter.format(BridgeAuthKinds.DOOR, securityPin)

/** An event of the operation's door and transaction, from the reply it was made of. */
private fun Operation.post(event: Event, response: BleResponse) {
    event.setNukiId((data as SecureCommand).nukiId)
    event.setTransactionId(data.transactionId)
    event.setChannel(response.channel)
    config.onEvent(event)
}

/** Removes an authorization (CommandTable.REMOVE_AUTHORIZATION: the auth id, challenge, PIN). */
class DoorRemoveAuthorizationTask(private val params: DoorRemoveAuthorizationParams) :
    PinStatusOperation(params, DoorRemoveAuthorizationResult().apply { setAffectedAuthId(params.authId) }, "removing door authorization, auth id = ${params.authId}") {
    override fun buildCommand(challenge: ByteArray): BaseCommand = ChallengePinCommand(CommandTable.REMOVE_AUTHORIZATION,
        ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(params.authId).array(), challenge, doorPin(params.securityPin))
}

/**
 * Looks for an authorization among all the door's entries (command 9, EncryptedPacket, from the first entry), as
 * the opener's check does: the entry with the auth id, when it is a user's (type 0 or 2), comes with the result.
 */
class DoorCheckAuthorizationTask(private val params: DoorCheckAuthorizationParams) :
    PinStatusOperation(params, DoorCheckAuthorizationEntryResult(), "checking door authorization, auth id = ${params.authId}") {
    override fun buildCommand(challenge: ByteArray): BaseCommand = EncryptedPacket(0.toShort(), Short.MAX_VALUE, challenge, params.securityPin.toShort())

    override fun handleResponse(response: BleResponse): Int {
        if (response is AuthEntryResponse) {
            val entry = AuthorizationMapper.toDeviceAuthEntry(response)
            if (response.authId == params.authId && (entry.isTypeZero || entry.isTypeTwo)) {
                (result as DoorCheckAuthorizationEntryResult).addFoundEntry(entry)
            }
            return 29
        }
        return super.handleResponse(response)
    }
}

/** Adds a time control entry (command 57, TimeControlConfig); the door answers with the new entry's id (58), 41 when full. */
class DoorAddTimeControlEntryTask(private val params: DoorAddTimeControlEntryParams) :
    PinStatusOperation(params, DoorAddTimeControlEntryResult(), "adding door time control entry") {
    override fun buildCommand(challenge: ByteArray): BaseCommand =
        TimeControlConfig(challenge, doorPin(params.securityPin)).also { TimeControlEntryEncoder.encode(params.entry, it) }

    override fun handleResponse(response: BleResponse): Int {
        if (response !is TimeControlEntryIdResponse) return super.handleResponse(response)
        val added = result as DoorAddTimeControlEntryResult
        added.applyGeneratedBy(response)
        added.setNewEntryId(response.entryId)
        added.setTimeControlEntry(params.entry)
        return 25
    }

    override fun handleError(bleError: BleError): Int {
        (result as DoorAddTimeControlEntryResult).setTooManyEntries(bleError.errorCode.toInt() == 41)
        return super.handleError(bleError)
    }
}

/** Writes a time control entry back (command 63, TimeControlEntry3). */
class DoorUpdateTimeControlEntryTask(private val params: DoorUpdateTimeControlEntryParams) :
    PinStatusOperation(params, DoorUpdateTimeControlEntryResult().apply { setTimeControlEntry(params.entry) }, "updating door time control entry, id = ${params.entry.id}") {
    override fun buildCommand(challenge: ByteArray): BaseCommand =
        TimeControlEntry3(challenge, doorPin(params.securityPin)).also { TimeControlEntryEncoder.encode(params.entry, it) }
}

/** Removes a time control entry (command 59, AuthDataCommand: the entry's id, challenge, PIN). */
class DoorRemoveTimeControlEntryTask(private val params: DoorRemoveTimeControlEntryParams) :
    PinStatusOperation(params, DoorRemoveTimeControlEntryResult().apply { setAffectedEntryId(params.entryId) }, "removing door time control entry, id = ${params.entryId}") {
    override fun buildCommand(challenge: ByteArray): BaseCommand = AuthDataCommand(params.entryId.toShort(), challenge, doorPin(params.securityPin))
}

/** Reads the time control entries (command 60, KeyWithIndexCommand): their count (61) and each entry (62) as the door's events. */
class DoorTimeControlEntriesTask(private val params: DoorTimeControlEntriesParams) :
    PinStatusOperation(params, DoorRequestTimeControlEntriesResult(), "requesting door time control entries") {
    override fun buildCommand(challenge: ByteArray): BaseCommand = KeyWithIndexCommand(challenge, params.securityPin.toShort())

    override fun handleResponse(response: BleResponse): Int = when (response) {
        is TimeControlEntryCountResponse -> {
            (result as DoorRequestTimeControlEntriesResult).setExpectedCount(response.count.toInt())
            post(DoorTimeControlEntryCountEvent().apply { setEntryCount(response.count.toInt()) }, response)
            29
        }
        is TimeControlEntry2 -> {
            post(DoorTimeControlEntryReceivedEvent().apply { setTimeControlEntry(TimeControlEntryMapper.toTimeControlEntry(response)) }, response)
            29
        }
        else -> super.handleResponse(response)
    }
}

/** Reads a page of keypad codes (CommandTable.REQUEST_KEYPAD_CODES): their count (68) and each code (69) as the door's events. */
class DoorKeypadCodesTask(private val params: DoorKeypadCodesParams) :
    PinStatusOperation(params, DoorRequestKeypadCodesResult(), "requesting door keypad codes, offset = ${params.offset}, count = ${params.count}") {
    override fun buildCommand(challenge: ByteArray): BaseCommand =
        KeypadCodesRequestCommand(params.offset, params.count, challenge, doorPin(params.securityPin))

    override fun handleResponse(response: BleResponse): Int = when (response) {
        is KeypadCodeCountResponse -> {
            (result as DoorRequestKeypadCodesResult).setCount(response.count)
            post(DoorKeypadCodeCountEvent().apply { setCount(response.count) }, response)
            29
        }
        is ClientCommand -> {
            post(DoorKeypadCodeReceivedEvent().apply { setKeypadAuthEntry(AuthorizationMapper.toKeypadAuthEntry(response)) }, response)
            29
        }
        else -> super.handleResponse(response)
    }
}

/** Adds a keypad code (command 65, AuthorizationCommand); the door answers with the code's id (66), 41 too many codes, 42 the code taken. */
class DoorAddKeypadCodeTask(private val params: DoorAddKeypadCodeParams) :
    PinStatusOperation(params, DoorAddKeypadCodeResult(), "adding door keypad code, name = '${params.entry.name}'") {
    override fun buildCommand(challenge: ByteArray): BaseCommand = AuthorizationCommand(challenge, doorPin(params.securityPin)).also {
        it.setAuthorizationId(params.entry.code)
        AuthEntryMapper.apply(params.entry, it)
    }

    override fun handleResponse(response: BleResponse): Int {
        if (response !is CodeCompleteMessage) return super.handleResponse(response)
        result.applyGeneratedBy(response)
        (result as DoorAddKeypadCodeResult).setCodeId(response.codeId)
        return 25
    }

    override fun handleError(bleError: BleError): Int {
        (result as DoorAddKeypadCodeResult).setTooManyCodes(bleError.errorCode.toInt() == 41)
        (result as DoorAddKeypadCodeResult).setCodeAlreadyTaken(bleError.errorCode.toInt() == 42)
        return super.handleError(bleError)
    }
}

/** Updates a keypad code (command 70, KeypadCodeCommand); 42 another code holds it already. */
class DoorUpdateKeypadCodeTask(private val params: DoorUpdateKeypadCodeParams) :
    PinStatusOperation(params, DoorUpdateKeypadCodeResult(), "updating door keypad code, code id = ${params.entry.authorizationId}") {
    override fun buildCommand(challenge: ByteArray): BaseCommand = KeypadCodeCommand(challenge, doorPin(params.securityPin)).also {
        it.setAuthorizationId(params.entry.authorizationId)
        it.setCode(params.entry.code)
        AuthEntryMapper.apply(params.entry, it)
    }

    override fun handleError(bleError: BleError): Int {
        (result as DoorUpdateKeypadCodeResult).setCodeAlreadyTaken(bleError.errorCode.toInt() == 42)
        return super.handleError(bleError)
    }
}

/** Asks whether a keypad code exists (command 110, KeypadPinCommand): its id (66) comes back; 255 the code is used, 49 it is valid. */
class DoorCheckKeypadCodeTask(private val params: DoorCheckKeypadCodeParams) :
    PinStatusOperation(params, DoorCheckKeypadCodeResult(), "checking if door keypad code exists") {
    override fun buildCommand(challenge: ByteArray): BaseCommand = KeypadPinCommand(params.keypadCode, challenge, doorPin(params.securityPin))

    override fun handleResponse(response: BleResponse): Int {
        if (response !is CodeCompleteMessage) return super.handleResponse(response)
        result.applyGeneratedBy(response)
        (result as DoorCheckKeypadCodeResult).codeId = response.codeId
        return 25
    }

    override fun handleError(bleError: BleError): Int {
        (result as DoorCheckKeypadCodeResult).codeUsed = bleError.errorCode.toInt() == 255
        (result as DoorCheckKeypadCodeResult).codeValid = bleError.errorCode.toInt() == 49
        return super.handleError(bleError)
    }
}

/**
 * Reads the activity log (CommandTable.REQUEST_LOG_ENTRIES: the first entry's index and how many, challenge, PIN):
 * whether logging is on and the count (51) and each entry (50) as the door's events.
 */
class DoorLogEntriesTask(private val params: DoorLogEntriesParams) :
    PinStatusOperation(params, DoorRequestLogEntriesResult(), "requesting door log entries, start = ${params.startIndex}, count = ${params.count}") {
    override fun buildCommand(challenge: ByteArray): BaseCommand = ChallengePinCommand(CommandTable.REQUEST_LOG_ENTRIES,
        ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN).putInt(params.startIndex).putShort(params.count).array(), challenge, doorPin(params.securityPin))

    override fun handleResponse(response: BleResponse): Int = when (response) {
        is ConfigCommand2 -> {
            (result as DoorRequestLogEntriesResult).setLogEnabled(response.isEnabled)
            (result as DoorRequestLogEntriesResult).setCount(response.count.toInt())
            post(DoorLogEntryCountEvent().apply {
                setEnabled(response.isEnabled)
                setLogEntryCount(response.count.toInt())
                setArchived(response.isDoorSensorEnabled)
                setOverflow(response.isDoorSensorLoggingEnabled)
            }, response)
            29
        }
        is AbstractNamedEntry -> {
            post(DoorLogEntryReceivedEvent().apply { setLogEntry(LogEntryFactory.createLogEntry(response)) }, response)
            29
        }
        else -> super.handleResponse(response)
    }
}

/** Turns the activity log on or off (command 52, EnableLoggingCommand); the log entry of the change (50) comes with the result. */
class DoorEnableLoggingTask(private val params: DoorEnableLoggingParams) :
    PinStatusOperation(params, DoorRequestEnableLoggingResult(), "request door enable logging, enabled = ${params.enabled}") {
    private var newestEntry: LogEntry? = null

    override fun buildCommand(challenge: ByteArray): BaseCommand = EnableLoggingCommand(params.enabled, challenge, params.securityPin.toShort())

    override fun handleResponse(response: BleResponse): Int {
        if (response is AbstractNamedEntry) {
            newestEntry = LogEntryFactory.createLogEntry(response)
            return 29
        }
        return super.handleResponse(response)
    }

    override fun buildResult(): io.obdavia.core.communication.result.Result {
        (result as DoorRequestEnableLoggingResult).setNewestEntry(newestEntry)
        return super.buildResult()
    }
}

/** Restarts the door (CommandTable.REBOOT, PinConfirmedCommand: challenge, PIN). */
class DoorRebootTask(private val params: DoorRebootParams) : PinStatusOperation(params, DoorRebootResult(), "rebooting door") {
    override fun buildCommand(challenge: ByteArray): BaseCommand = PinConfirmedCommand(CommandTable.REBOOT, challenge, doorPin(params.securityPin))
}

/** Reads the info of an accessory paired to the door (CommandTable.REQUEST_ACCESSORY_INFO): each info (144) as an accessory info event. */
class DoorAccessoryInfoTask(private val params: DoorAccessoryInfoParams) :
    PinStatusOperation(params, DoorRequestAccessoryInfoResult(), "requesting door accessory info, type = ${params.accessoryType}") {
    override fun buildCommand(challenge: ByteArray): BaseCommand =
        ChallengePinCommand(CommandTable.REQUEST_ACCESSORY_INFO, byteArrayOf(params.accessoryType), challenge, doorPin(params.securityPin))

    override fun handleResponse(response: BleResponse): Int {
        if (response is AccessoryInfoResponse) {
            config.onEvent(EventMapper.createStatusEvent(params.nukiId, params.transactionId, response))
            return 29
        }
        return super.handleResponse(response)
    }
}

/** Verifies the transferred firmware against its checksum (CommandTable.VERIFY_FIRMWARE); 35 the checksum is wrong. */
class DoorFirmwareVerificationTask(private val params: DoorFirmwareVerificationParams) :
    PinStatusOperation(params, DoorFirmwareVerificationResult(), "verifying door firmware") {
    override fun buildCommand(challenge: ByteArray): BaseCommand =
        ChallengePinCommand(CommandTable.VERIFY_FIRMWARE, params.checksum, challenge, doorPin(params.securityPin))

    override fun handleError(bleError: BleError): Int {
        (result as DoorFirmwareVerificationResult).setBadParameterError(bleError.errorCode.toInt() == 35)
        return super.handleError(bleError)
    }
}

/** Verifies the security PIN (command 32, PublicKeyMessage: challenge, PIN); a wrong PIN is error 33. */
class DoorVerifySecurityPinTask(private val params: DoorVerifySecurityPinParams) :
    PinStatusOperation(params, DoorVerifySecurityPinResult(), "verifying door security pin") {
    override fun buildCommand(challenge: ByteArray): BaseCommand = PublicKeyMessage(challenge, doorPin(params.securityPin))
}

/** Reads the door's battery report (message 17, BatteryStatus), which reaches its callers as the door's battery report event. */
class DoorBatteryReportTask(private val params: DoorBatteryReportParams) : BaseBleOperation() {
    init {
        setOperationData(params)
        setResult(DoorRequestBatteryReportResult())
    }

    override fun getNextRequest(): CommandPacket = CommandPacket(3, params.deviceType, PacketFactory.createBatteryReportRequest())

    override fun handleResponse(response: BleResponse): Int {
        if (response !is BatteryStatus) return 29
        result.applyGeneratedBy(response)
        post(DoorBatteryReportEvent().apply {
            setVoltage(response.voltage.toInt())
            setCritical(response.isCritical)
            setLastLockAction(response.lastLockAction)
            setStartTemperature(response.startTemperature.toInt())
        }, response)
        return 25
    }
}

/**
 * Writes the advanced config (CommandTable.SET_ADVANCED_CONFIG: the writable fields of the read, 55, in its order); an
 * opener's (its read is the same reply) answers with the opener's result, which its caller waits for.
 */
class DoorSetAdvancedConfigTask(private val params: DoorAdvancedConfigParams) : PinStatusOperation(params,
    if (params.deviceType == BridgeAuthKinds.OPENER) OpenerSetAdvancedConfigResult() else DoorSetAdvancedConfigResult(), "setting door advanced config") {
    override fun buildCommand(challenge: ByteArray): BaseCommand {
        fun flag(value: Boolean): Byte = if (value) 1 else 0
        val body = ByteBuffer.allocate(23).order(ByteOrder.LITTLE_ENDIAN).apply {
            put(params.buzzerVolume).put(params.relayTrigger).put(params.leaveHomeDuration)
            put(params.buttonSinglePressAction).put(params.buttonDoublePressAction).put(params.batteryType)
            put(flag(params.autoDetectBatteryType)).put(params.unlatchDuration).putShort(params.autoLockDuration)
            put(flag(params.autoUnlockDisabled)).put(flag(params.nightModeEnabled))
            put(params.nightModeStartTimeHour).put(params.nightModeStartTimeMinute).put(params.nightModeEndTimeHour).put(params.nightModeEndTimeMinute)
            put(flag(params.nightModeAutoLockEnabled)).put(flag(params.nightModeAutoUnlockDisabled))
            put(flag(params.nightModeImmediateLockOnStart)).put(flag(params.nightModeBuzzerDisabled))
            put(flag(params.autoLockEnabled)).put(flag(params.immediateAutoLockEnabled)).put(flag(params.autoUpdateEnabled))
        }
        return ChallengePinCommand(CommandTable.SET_ADVANCED_CONFIG, body.array(), challenge, doorPin(params.securityPin))
    }
}
