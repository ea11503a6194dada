package io.obdavia

import io.obdavia.core.communication.result.Result
import io.obdavia.core.communication.result.bridge.BridgeAddAuthorizationResult
import io.obdavia.core.communication.result.bridge.BridgeConnectionStateResult
import io.obdavia.core.communication.result.bridge.BridgeFactoryResetResult
import io.obdavia.core.communication.result.bridge.BridgeReadConfigResult
import io.obdavia.core.communication.result.bridge.BridgeRebootResult
import io.obdavia.core.communication.result.bridge.BridgeRequestAuthorizationsResult
import io.obdavia.core.communication.result.bridge.BridgeScanWifiResult
import io.obdavia.core.communication.result.bridge.BridgeSetConfigResult
import io.obdavia.core.communication.result.bridge.BridgeWifiConnectResult
import java.nio.ByteBuffer
import org.apache.log4j.Logger

/**
 * A request to a bridge on its encrypted channel (device type 10; CommandTable, bridge section). The bridge
 * answers a command with its status (KeypadPendingResponse): completed ends the operation, accepted waits for the
 * completion, any other status fails it; a request for a message is answered by that message, which the
 * operation reads in [handleReply].
 */
abstract class BridgeStatusOperation(private val requestData: ChallengeCommand2, bridgeResult: Result) : BaseBleOperation(), SignedRequestContext {

    protected val logger: Logger = provideLogger(javaClass, requestData)

    init {
        setOperationData(requestData)
        setResult(bridgeResult)
    }

    abstract fun createCommand(): BaseCommand

    /** A reply other than the status; 29 (keep waiting) unless the operation reads it. */
    open fun handleReply(response: BleResponse): Int = 29

    /** Called once the bridge reports the command completed. */
    open fun onComplete() {
    }

    // the bridge's type (ChallengeCommand2.getDeviceType); the data's deviceType field is never set for a bridge
    override fun getNextRequest(): CommandPacket = CommandPacket(4, requestData.getDeviceType(), createCommand())

    override fun handleResponse(response: BleResponse): Int {
        if (response !is KeypadPendingResponse) {
            return handleReply(response)
        }
        if (logger.isDebugEnabled) {
            logger.debug("got bridge status response: $response")
        }
        result.applyGeneratedBy(response)
        if (response.isAccepted) {
            return 29
        }
        if (response.isComplete) {
            onComplete()
        } else {
            error = true
        }
        return 25
    }
}

/** Reads the bridge's config: its ids, time zone, LED, HTTP API and discovery settings. */
class BridgeReadConfigOperation(data: BridgeReadConfigData) : BridgeStatusOperation(data, BridgeReadConfigResult()) {
    override fun createCommand(): BaseCommand = PacketFactory.requestData(0x0C)

    override fun handleReply(response: BleResponse): Int {
        if (response !is ConfigurationResponse) return 29
        val config = result as BridgeReadConfigResult
        config.setBridgeId(response.bridgeId)
        config.setServerBridgeId(response.serverBridgeId)
        config.setTimezoneOffset(response.flags)
        config.setLedBrightness(response.type)
        config.setDstMode(response.status)
        config.setHttpApiEnabled(response.isHttpApiEnabled)
        config.setApiPort(response.apiPort)
        config.setApiToken(response.name)
        config.setDiscoveryEnabled(response.discoveryEnabled)
        result.applyGeneratedBy(response)
        return 25
    }
}

/** Writes the bridge's config. */
class BridgeSetConfigOperation(private val data: BridgeSetConfigData) : BridgeStatusOperation(data, BridgeSetConfigResult()) {
    override fun createCommand(): BaseCommand = BridgeConfigCommand(data)

    override fun onComplete() {
        (result as BridgeSetConfigResult).setComplete(true)
    }
}

/** Reads the bridge's Wi-Fi and server connection state. */
class BridgeConnectionStateOperation(data: BridgeConnectionStateData) : BridgeStatusOperation(data, BridgeConnectionStateResult()) {
    override fun createCommand(): BaseCommand = PacketFactory.requestData(0x15)

    override fun handleReply(response: BleResponse): Int {
        if (response !is ConnectionStatusResponse) return 29
        val state = result as BridgeConnectionStateResult
        state.setType(response.type)
        state.setSignal(response.signal)
        state.setWifiConnected(response.wifiConnected)
        state.setServerConnected(response.serverConnected)
        state.setDhcp(response.dhcp)
        state.setErrorWifiInitFailed(response.errorWifiInitFailed)
        state.setErrorWifiNotResponding(response.errorWifiNotResponding)
        state.setIp(response.ip)
        state.setNetmask(response.netmask)
        state.setSSID(response.ssid)
        if (response.errorWifiInitFailed || response.errorWifiNotResponding) {
            error = true
        }
        result.applyGeneratedBy(response)
        return 25
    }
}

/** Scans for Wi-Fi networks; the result lists the networks found. */
class BridgeScanWifiOperation(data: BridgeScanWifiData) : BridgeStatusOperation(data, BridgeScanWifiResult()) {
    init {
        setTimeout(30000)
    }

    override fun createCommand(): BaseCommand = EmptyCommand3()

    override fun handleReply(response: BleResponse): Int {
        if (response !is WifiScanResultResponse) return 29
        (result as BridgeScanWifiResult).addNetwork(BridgeScanWifiResult.WifiNetwork.fromScanResult(response))
        return 29
    }
}

/** Joins a Wi-Fi network. */
class BridgeConnectWifiOperation(private val data: BridgeConnectWifiData) : BridgeStatusOperation(data, BridgeWifiConnectResult()) {
    init {
        setTimeout(30000)
    }

    override fun createCommand(): BaseCommand = BridgeConnectWifiCommand(data.ssid, data.type, data.password)

    override fun onComplete() {
        (result as BridgeWifiConnectResult).setComplete(true)
    }

    override fun handleError(bleError: BleError): Int {
        (result as BridgeWifiConnectResult).setErrorWifiConnectFailed(bleError.errorCode.toInt() == WIFI_CONNECT_FAILED)
        return super.handleError(bleError)
    }

    companion object {
        const val WIFI_CONNECT_FAILED = 0x10
    }
}

/** Reads the typed list of the devices the bridge is paired with: each entry reaches the caller as an event. */
class BridgeTypedAuthorizationsOperation(data: BridgeTypedAuthorizationsData) : BridgeStatusOperation(data, BridgeRequestAuthorizationsResult()) {
    override fun createCommand(): BaseCommand = BridgeTypedAuthorizationsRequest()

    override fun handleReply(response: BleResponse): Int = if (response is NewAuthorizationDataResponse) 27 else 29
}

/** Gives the bridge the authorization a device created for it; a full bridge (0x13) marks the result. */
class BridgeAddAuthorizationOperation(private val data: BridgeAddAuthorizationData) : BridgeStatusOperation(data, BridgeAddAuthorizationResult()) {
    override fun createCommand(): BaseCommand =
        if (data.typed) BridgeTypedAddAuthorizationCommand(data) else KeyExchangeCommand(data.nukiId, data.sharedKey, data.authId)

    override fun handleError(bleError: BleError): Int {
        (result as BridgeAddAuthorizationResult).setErrorTooManyUsers(bleError.errorCode.toInt() == TOO_MANY_USERS)
        return super.handleError(bleError)
    }

    companion object {
        const val TOO_MANY_USERS = 0x13
    }
}

/** Restarts the bridge. */
class BridgeRebootOperation(data: BridgeRebootData) : BridgeStatusOperation(data, BridgeRebootResult()) {
    override fun createCommand(): BaseCommand = EmptyPayloadCommand()

    override fun onComplete() {
        (result as BridgeRebootResult).setComplete(true)
    }
}

/** Resets the bridge to its factory settings. */
class BridgeFactoryResetOperation(data: BridgeFactoryResetData) : BridgeStatusOperation(data, BridgeFactoryResetResult()) {
    override fun createCommand(): BaseCommand = ZeroPayloadCommand()
}

/**
 * Writes the bridge's config (0x0D): time zone offset s16, LED brightness u8, DST mode u8, HTTP API enabled u8,
 * API port u16, API token (20 bytes), discovery u8.
 */
class BridgeConfigCommand(private val data: BridgeSetConfigData) : BaseCommand() {
    override fun getCommandId(): Short = 0x0D

    override fun serialize(buffer: ByteBuffer) {
        buffer.putShort(data.timezoneOffset)
        buffer.put(data.ledBrightness)
        buffer.put(data.dstMode)
        buffer.put((if (data.httpApiEnabled) 1 else 0).toByte())
        buffer.putShort(data.apiPort.toShort())
        putFixedString(buffer, data.apiToken, 20)
        buffer.put(data.discoveryEnabled)
    }
}

/** Joins a Wi-Fi network (0x0A): its name (32 bytes), its security type, the password (64 bytes). */
class BridgeConnectWifiCommand(private val ssid: String?, private val type: Byte, private val password: String?) : BaseCommand() {
    override fun getCommandId(): Short = 0x0A

    override fun serialize(buffer: ByteBuffer) {
        putFixedString(buffer, ssid, 32)
        buffer.put(type)
        putFixedString(buffer, password, 64)
    }
}

/** Asks for the typed list of the bridge's devices (0x25): the first entry's index u16; answered by 38 each, then 6. */
class BridgeTypedAuthorizationsRequest : BaseCommand() {
    override fun getCommandId(): Short = 0x25

    override fun serialize(buffer: ByteBuffer) {
        buffer.putShort(0)
    }
}

/** Gives the bridge a device's authorization with the device's type (0x27): type u8, nukiId u32, shared key 32, auth id u32. */
class BridgeTypedAddAuthorizationCommand(private val data: BridgeAddAuthorizationData) : BaseCommand() {
    override fun getCommandId(): Short = 0x27

    override fun serialize(buffer: ByteBuffer) {
        buffer.put(data.nukiDeviceType)
        buffer.putInt(data.nukiId)
        buffer.put(data.sharedKey, 0, 32)
        buffer.putInt(data.authId)
    }
}
