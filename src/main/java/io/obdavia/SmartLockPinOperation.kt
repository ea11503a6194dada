package io.obdavia

import io.obdavia.core.communication.connection.channels.websocket.event.CertificateDownloadResponse
import io.obdavia.core.communication.connection.channels.websocket.event.CertificateInstalledResponse
import io.obdavia.core.communication.connection.channels.websocket.event.SocketEvent
import io.obdavia.core.communication.connection.channels.websocket.message.CertificateDownloadRequest
import io.obdavia.core.communication.connection.channels.websocket.message.CertificateInstalled
import io.obdavia.core.communication.operation.door.config.keypad2.DoorRequestKeypad2ConfigResult
import io.obdavia.core.communication.operation.door.fingerprint.get.DoorRequestFingerprintEntriesResult
import io.obdavia.core.communication.operation.door.fingerprint.update.DoorUpdateFingerprintEntryResult
import io.obdavia.core.communication.operation.keyturner.config.keypad2.SmartLockRequestKeypad2ConfigResult
import io.obdavia.core.communication.operation.keyturner.fingerprint.add.SmartLockAddNewFingerprintIdResult
import io.obdavia.core.communication.operation.keyturner.fingerprint.remove.SmartLockRemoveFingerprintIdResult
import io.obdavia.core.communication.operation.keyturner.fingerprint.update.SmartLockUpdateFingerprintEntryResult
import io.obdavia.core.communication.operation.keyturner.matter.MatterCertificateDownloadResult
import io.obdavia.core.communication.operation.keyturner.matter.MatterCertificateInstalledResult
import io.obdavia.core.communication.operation.keyturner.matter.RequestMatterPairingsResult
import io.obdavia.core.communication.operation.keyturner.matter.SetMatterStateResult
import io.obdavia.core.communication.result.LogEntry
import io.obdavia.core.communication.result.PinResult
import io.obdavia.core.communication.result.Result
import io.obdavia.core.communication.result.door.DoorPinResult
import io.obdavia.core.communication.result.door.DoorReadDoorSensorConfigResult
import io.obdavia.core.communication.result.door.DoorRequestEnableDoorSensorLoggingResult
import io.obdavia.core.communication.result.door.DoorSetDoorSensorConfigResult
import io.obdavia.core.communication.result.keyturner.ReadDoorSensorConfigResult
import io.obdavia.core.communication.result.keyturner.RequestEnableDoorSensorLoggingResult
import io.obdavia.core.communication.result.keyturner.SetDoorSensorCalibrationStateResult
import io.obdavia.core.communication.result.keyturner.SetDoorSensorConfigResult
import org.apache.log4j.Logger

/**
 * A command to a smart lock (or door) that carries the device's challenge (the challenge step asks for it first)
 * and, where it has one, the security PIN, on the device's encrypted channel (3). The device answers with its
 * status (StatusCommand): complete ends the operation, accepted waits for the completion, another status fails
 * it; a reply the operation asks for is read in [handleReply]. A wrong PIN (error 0x21) marks the result.
 */
abstract class SmartLockPinOperation(private val requestData: SecureCommand, lockResult: Result) : BaseBleOperation(), SignedRequestContext {

    protected val logger: Logger = provideLogger(javaClass, requestData)

    init {
        setOperationData(requestData)
        setResult(lockResult)
        lockResult.setNukiId(requestData.nukiId)
    }

    abstract fun createCommand(challenge: ByteArray): BaseCommand

    /** A reply other than the status; 29 (keep waiting) unless the operation reads it. */
    open fun handleReply(response: BleResponse): Int = 29

    /** The security PIN as the device's commands carry it. */
    protected fun securityPin(pin: Int): SessionKey = VersionFormatter.format(requestData.deviceType, pin)

    override fun buildRequestWithChallenge(): CommandPacket = CommandPacket(3, requestData.deviceType, createCommand(challenge))

    override fun handleResponse(response: BleResponse): Int {
        if (response !is StatusCommand) {
            return handleReply(response)
        }
        if (logger.isDebugEnabled) {
            logger.debug("got status response: $response")
        }
        result.applyGeneratedBy(response)
        if (response.isAccepted) {
            return 29
        }
        if (!response.isComplete) {
            error = true
        }
        return 25
    }

    override fun handleError(bleError: BleError): Int {
        if (bleError.errorCode.toInt() == WRONG_PIN) {
            when (val pinResult = result) {
                is PinResult -> pinResult.setWrongPin(true)
                is DoorPinResult -> pinResult.setWrongPin(true)
            }
        }
        return super.handleError(bleError)
    }

    companion object {
        const val WRONG_PIN = 0x21
    }
}

/** Adds a fingerprint to a keypad code on a smart lock. */
class SmartLockAddFingerprintIdOperation(private val data: SmartLockFingerprintAddData) : SmartLockPinOperation(data, SmartLockAddNewFingerprintIdResult()) {
    override fun createCommand(challenge: ByteArray): BaseCommand =
        OpenerAddNewFingerprintIdRequest(data.fingerprintId, data.keypadCodeId, data.name, challenge, securityPin(data.securityPin))
}

/** Renames a fingerprint on a smart lock or a door. */
class FingerprintEntryUpdateOperation(private val data: FingerprintEntryUpdateData) :
    SmartLockPinOperation(data, if (data.deviceType == BridgeAuthKinds.DOOR) DoorUpdateFingerprintEntryResult() else SmartLockUpdateFingerprintEntryResult()) {
    override fun createCommand(challenge: ByteArray): BaseCommand =
        UpdateFingerprintPayload(data.fingerprintId, data.name, challenge, VersionFormatter.buildPayload(data.deviceType, data.securityPin))
}

/** Removes a fingerprint from a smart lock. */
class SmartLockRemoveFingerprintIdOperation(private val data: SmartLockFingerprintRemoveData) :
    SmartLockPinOperation(data, SmartLockRemoveFingerprintIdResult()) {
    override fun createCommand(challenge: ByteArray): BaseCommand = FingerprintConfirmPayload(data.fingerprintId, challenge, securityPin(data.securityPin))
}

/** Reads a door's fingerprint entries: each reaches the caller as an event. */
class DoorFingerprintEntriesOperation(private val data: DoorFingerprintEntriesData) :
    SmartLockPinOperation(data, DoorRequestFingerprintEntriesResult()) {
    override fun createCommand(challenge: ByteArray): BaseCommand = NoncePinCommand(challenge, securityPin(data.securityPin))

    override fun handleReply(response: BleResponse): Int = if (response is FingerprintEntryResponse) 27 else 29
}

/** Reads the keypad 2 settings the smart lock (or the door, with the door's result) keeps. */
class SmartLockKeypad2ConfigOperation(data: SmartLockKeypad2ConfigData) :
    SmartLockPinOperation(data, if (data.deviceType == BridgeAuthKinds.DOOR) DoorRequestKeypad2ConfigResult() else SmartLockRequestKeypad2ConfigResult()) {
    override fun createCommand(challenge: ByteArray): BaseCommand = NoncePayload(challenge)

    override fun handleReply(response: BleResponse): Int {
        if (response !is Keypad2ConfigResponse) return 29
        (result as? DoorRequestKeypad2ConfigResult)?.let { door ->
            door.configFirst = response.updatePending
            door.configSecond = response.ledBrightness
            door.configThird = response.batteryType
            door.configFourth = response.buttonMode
            door.configFifth = response.lockAction
            result.applyGeneratedBy(response)
            return 25
        }
        val config = result as SmartLockRequestKeypad2ConfigResult
        config.mode = response.updatePending
        config.buttonSound = response.ledBrightness
        config.autoLockDelay = response.batteryType
        config.singleLockMode = response.buttonMode
        config.sensitivity = response.lockAction
        config.lockTimeout = response.nfcMode
        config.unlockTimeout = response.featureEnabled
        result.applyGeneratedBy(response)
        return 25
    }
}

/**
 * Reads the door sensor settings of a smart lock or a door (reply 89) and keeps them in the device's stored
 * authorization (enabled, door-ajar delay, unlocked and locked door warnings).
 */
class DoorSensorConfigReadOperation(private val data: DoorSensorConfigReadData) :
    SmartLockPinOperation(data, if (data.deviceType == BridgeAuthKinds.DOOR) DoorReadDoorSensorConfigResult() else ReadDoorSensorConfigResult()) {
    override fun createCommand(challenge: ByteArray): BaseCommand = PayloadMessage(challenge)

    override fun handleReply(response: BleResponse): Int {
        if (response !is DoorSensorSettingsCommand) return 29
        AuthorizationStore.getById(data.nukiId)?.let { authorization ->
            authorization.setDoorSensorEnabled(response.isEnabled)
            authorization.setDoorAjarDelay(response.doorAjarTimeout.toInt() and 0xff)
            authorization.setUnlockedDoorWarning(response.isDoorAjarLoggingEnabled)
            authorization.setLockedDoorWarning(response.isDoorStatusMismatchLoggingEnabled)
        }
        result.applyGeneratedBy(response)
        return 25
    }
}

/** Writes the door sensor settings of a smart lock or a door. */
class DoorSensorConfigWriteOperation(private val data: DoorSensorConfigWriteData) :
    SmartLockPinOperation(data, if (data.deviceType == BridgeAuthKinds.DOOR) DoorSetDoorSensorConfigResult() else SetDoorSensorConfigResult()) {
    override fun createCommand(challenge: ByteArray): BaseCommand {
        val command = ConfigCommand(challenge, data.securityPin)
        command.setEnabled(data.enabled)
        command.setLedBrightness(data.doorAjarDelay)
        command.setSingleButtonPress(data.unlockedDoorWarning)
        command.setDoubleButtonPress(data.lockedDoorWarning)
        return command
    }
}

/** Turns the logging of the door sensor's events on or off; the newest log entry the device sends comes with the result. */
class DoorSensorLoggingOperation(private val data: DoorSensorLoggingData) :
    SmartLockPinOperation(data, if (data.deviceType == BridgeAuthKinds.DOOR) DoorRequestEnableDoorSensorLoggingResult() else RequestEnableDoorSensorLoggingResult()) {
    private var newestEntry: LogEntry? = null

    override fun createCommand(challenge: ByteArray): BaseCommand {
        val command = DoorSensorLoggingCommand(challenge, data.securityPin)
        command.setEnabled(data.enabled)
        return command
    }

    override fun handleReply(response: BleResponse): Int {
        if (response is AbstractNamedEntry) {
            newestEntry = LogEntryFactory.createLogEntry(response)
        }
        return 29
    }

    override fun buildResult(): Result {
        when (val logging = result) {
            is RequestEnableDoorSensorLoggingResult -> logging.setNewestEntry(newestEntry)
            is DoorRequestEnableDoorSensorLoggingResult -> logging.setNewestEntry(newestEntry)
        }
        return super.buildResult()
    }
}

/** One step of the door sensor's calibration on the smart lock; a broken sensor (error 0x30) marks the result. */
class DoorSensorCalibrationStateOperation(private val data: DoorSensorCalibrationData) :
    SmartLockPinOperation(data, SetDoorSensorCalibrationStateResult()) {
    override fun createCommand(challenge: ByteArray): BaseCommand = DoorSensorCalibrationCommand(data.step, data.start, challenge, securityPin(data.securityPin))

    override fun handleError(bleError: BleError): Int {
        (result as SetDoorSensorCalibrationStateResult).setDoorSensorBroken(bleError.errorCode.toInt() == 0x30)
        return super.handleError(bleError)
    }
}

/** Requests the lock's Matter pairings: their count and each pairing reach the caller as events. */
class MatterPairingsOperation(private val data: MatterPairingsData) : SmartLockPinOperation(data, RequestMatterPairingsResult()) {
    override fun createCommand(challenge: ByteArray): BaseCommand = MatterPairingsRequest(data.requestTotalCount, challenge, securityPin(data.securityPin))

    override fun handleReply(response: BleResponse): Int =
        if (response is MatterPairingResponse || response is MatterPairingsCountResponse) 27 else 29
}

/** Turns Matter on or off on the lock. */
class SetMatterStateOperation(private val data: MatterStateData) : SmartLockPinOperation(data, SetMatterStateResult()) {
    override fun createCommand(challenge: ByteArray): BaseCommand =
        SetMatterStateCommand(data.enabled, data.enableRemoteAccess, challenge, securityPin(data.securityPin))
}

/**
 * Downloads the lock's Matter certificate for its main controller type from the server (the lock's certificate,
 * chunk 0, then the certificate authority's, chunk 1), or confirms to the server that the lock installed it.
 */
class MatterCertificateOperation(private val data: MatterCertificateData) : BaseBleOperation() {
    private var dataChunkType = 0

    init {
        setOperationData(data)
        setResult(if (data.installed) MatterCertificateInstalledResult() else MatterCertificateDownloadResult())
        result.setNukiId(data.nukiId)
        result.setGeneratedBy(1)
    }

    override fun getNextRequest(): CommandPacket = CommandPacket(
        if (data.installed) CertificateInstalled(data.nukiId, data.deviceType, data.mainControllerType.toInt())
        else CertificateDownloadRequest(data.nukiId, data.deviceType, data.mainControllerType.toInt(), dataChunkType)
    )

    override fun handleResponse(response: BleResponse): Int = 0

    override fun onSocketEvent(event: SocketEvent): Int {
        if (event is CertificateInstalledResponse && data.installed) {
            if (!event.isSuccess) error = true
            return 25
        }
        if (event !is CertificateDownloadResponse || data.installed) return 29
        if (!event.isSuccess) {
            error = true
            return 25
        }
        val download = result as MatterCertificateDownloadResult
        if (event.dataChunkType == 0) {
            download.certificate = event.certificate
            dataChunkType = 1
            return 26
        }
        download.caCertificate = event.certificate
        return 25
    }
}
