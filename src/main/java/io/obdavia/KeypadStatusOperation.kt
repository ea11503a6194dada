package io.obdavia

import io.obdavia.core.communication.operation.keypad.fingerprint.abort.KeypadAbortFingerprintEnrollmentResult
import io.obdavia.core.communication.operation.keypad.keypad2_config.Keypad2GetConfigResult
import io.obdavia.core.communication.result.Result
import io.obdavia.core.communication.result.keypad.KeypadFactoryResetResult
import io.obdavia.core.communication.result.keypad.KeypadFirmwareStatusResult
import io.obdavia.core.communication.result.keypad.KeypadGetAuthorizationResult
import io.obdavia.core.communication.result.keypad.KeypadGetConfigResult
import io.obdavia.core.communication.result.keypad.KeypadLeaveMaintenanceResult
import io.obdavia.core.communication.result.keypad.KeypadPinResult
import io.obdavia.core.communication.result.keypad.KeypadSetConfigResult
import io.obdavia.core.communication.result.keypad.KeypadSetMaintenancePinResult
import io.obdavia.core.communication.result.keypad.KeypadVerifyMaintenancePinResult
import org.apache.log4j.Logger

/**
 * A request to a keypad on its encrypted channel, under the keypad's device type (CommandTable, keypad section).
 * The keypad answers a command with its status (KeypadPendingResponse): completed ends the operation, accepted
 * waits for the completion, any other status fails it; a request for a message is answered by that message, which
 * the operation reads in [handleReply].
 */
abstract class KeypadStatusOperation(private val requestData: KeypadRequestData, keypadResult: Result) : ConfiguredOperation() {

    protected val logger: Logger = provideLogger(javaClass, requestData)

    init {
        setConfig(requestData)
        setResult(keypadResult)
        keypadResult.setNukiId(requestData.counter)
    }

    abstract fun createCommand(): BaseCommand

    /** A reply other than the status; 29 (keep waiting) unless the operation reads it. */
    open fun handleReply(response: BleResponse): Int = 29

    override fun getNextRequest(): CommandPacket = CommandPacket(4, requestData.deviceType, createCommand())

    override fun handleResponse(response: BleResponse): Int {
        if (response !is KeypadPendingResponse) {
            return handleReply(response)
        }
        if (logger.isDebugEnabled) {
            logger.debug("got keypad status response: $response")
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

    /** The keypad refuses a wrong maintenance PIN as not authorized (0x20). */
    protected fun markWrongPin(error: BleError) {
        if (error.errorCode.toInt() == WRONG_PIN) {
            (result as KeypadPinResult).setWrongPin(true)
        }
    }

    companion object {
        const val WRONG_PIN = 0x20
    }
}

/** Reads which device the keypad is paired with and the authorization it holds there. */
class KeypadGetAuthorizationOperation(data: KeypadGetAuthorizationData) : KeypadStatusOperation(data, KeypadGetAuthorizationResult()) {
    override fun createCommand(): BaseCommand = PacketFactory.requestData(0x12)

    override fun handleReply(response: BleResponse): Int {
        if (response !is AuthorizationDataResponse) return 29
        val authorization = result as KeypadGetAuthorizationResult
        authorization.setPairedNukiId(response.pairedNukiId)
        authorization.setPairedAuthId(response.pairedAuthId)
        authorization.setPairedType(response.pairedType)
        authorization.setPairedNukiName(response.pairedNukiName)
        result.applyGeneratedBy(response)
        return 25
    }
}

/** Reads the keypad's name, button mode, LED brightness and lock action, and its voltage and temperature. */
class KeypadGetConfigOperation(data: KeypadGetConfigData) : KeypadStatusOperation(data, KeypadGetConfigResult()) {
    override fun createCommand(): BaseCommand = PacketFactory.requestData(0x14)

    override fun handleReply(response: BleResponse): Int {
        if (response !is LockStatusResponse) return 29
        val config = result as KeypadGetConfigResult
        config.setKeypadName(response.name)
        config.setButtonMode(response.buttonMode.toInt())
        config.setLedBrightness(response.ledBrightness.toInt())
        config.setLockAction(response.lockAction.toInt())
        config.setVoltage(response.voltage.toInt())
        config.setTemperature(response.temperature.toInt())
        result.applyGeneratedBy(response)
        return 25
    }
}

/** Reads a keypad 2's settings; the result carries them as a keypad (its button mode, LED brightness and lock action). */
class Keypad2GetConfigOperation(data: Keypad2GetConfigData) : KeypadStatusOperation(data, Keypad2GetConfigResult()) {
    override fun createCommand(): BaseCommand = PacketFactory.requestData(0x14)

    override fun handleReply(response: BleResponse): Int {
        if (response !is LockStatusResponse) return 29
        val config = DeviceInfo3()
        config.keypadName = response.name
        config.buttonMode = response.buttonMode.toInt()
        config.ledBrightness = response.ledBrightness.toInt()
        config.lockAction = response.lockAction.toInt()
        config.voltage = response.voltage.toInt()
        config.temperature = response.temperature.toInt()
        (result as Keypad2GetConfigResult).config = config
        result.applyGeneratedBy(response)
        return 25
    }
}

/** Writes the keypad's name, button mode, LED brightness and lock action. */
class KeypadSetConfigCommand(private val data: KeypadSetConfigData) : KeypadStatusOperation(data, KeypadSetConfigResult()) {
    override fun createCommand(): BaseCommand = KeypadConfigCommand(data.name, data.buttonMode, data.ledBrightness, data.lockAction)
}

/** Reads the keypad's running and partly transferred firmware, the transfer's state and the keypad's variant. */
class KeypadFirmwareStatusOperation(data: KeypadFirmwareStatusData) : KeypadStatusOperation(data, KeypadFirmwareStatusResult()) {
    override fun createCommand(): BaseCommand = PacketFactory.requestData(PacketFactory.KEYPAD_FIRMWARE_STATUS)

    override fun handleReply(response: BleResponse): Int {
        if (response !is FirmwareStatusResponse) return 29
        val status = result as KeypadFirmwareStatusResult
        status.setCurrentVersion(response.currentVersion)
        status.setPartialVersion(response.partialVersion)
        status.setReceivedOffset(response.receivedOffset.toInt())
        status.setMtuSize(response.mtuSize)
        status.setProductVariantDifferentiator(response.productVariantDifferentiator)
        status.setExpectingSize(response.expectingSize)
        result.applyGeneratedBy(response)
        return 25
    }
}

/** Ends the keypad's maintenance mode. */
class KeypadLeaveMaintenanceOperation(data: KeypadLeaveMaintenanceData) : KeypadStatusOperation(data, KeypadLeaveMaintenanceResult()) {
    override fun createCommand(): BaseCommand = EmptyCommand()
}

/** Resets the keypad to its factory settings with its maintenance or master PIN; a wrong PIN fails it. */
class KeypadFactoryResetOperation(private val data: KeypadFactoryResetData) : KeypadStatusOperation(data, KeypadFactoryResetResult()) {
    override fun createCommand(): BaseCommand = TypedPayloadMessage((if (data.masterPin) 1 else 0).toByte(), data.maintenancePin)
}

/** Replaces the keypad's maintenance PIN; a wrong current PIN marks the result. */
class KeypadSetMaintenancePinOperation(private val data: KeypadSetMaintenancePinData) : KeypadStatusOperation(data, KeypadSetMaintenancePinResult()) {
    override fun createCommand(): BaseCommand = SetMaintenancePinCommand(data.maintenancePin, data.newMaintenancePin)

    override fun handleError(error: BleError): Int {
        markWrongPin(error)
        return super.handleError(error)
    }
}

/** Checks the keypad's maintenance PIN; a wrong PIN marks the result. */
class KeypadVerifyMaintenancePinOperation(private val data: KeypadVerifyMaintenancePinData) : KeypadStatusOperation(data, KeypadVerifyMaintenancePinResult()) {
    override fun createCommand(): BaseCommand = MaintenancePinConfig(data.maintenancePin, (if (data.masterPin) 1 else 0).toByte())

    override fun handleError(error: BleError): Int {
        markWrongPin(error)
        return super.handleError(error)
    }
}

/** Stops a running fingerprint enrollment. */
class KeypadAbortFingerprintEnrollmentOperation(data: KeypadAbortEnrollmentData) :
    KeypadStatusOperation(data, KeypadAbortFingerprintEnrollmentResult()) {
    override fun createCommand(): BaseCommand = AbortFingerprintEnrollmentCommand()
}
