/*
 * Runs a signed BLE operation that writes an MQTT configuration to a device. The constructor
 * registers the write data and a SmartLockMqttSetConfigResult tagged with the data's nukiId.
 * buildRequestWithChallenge then packs the config fields, the current challenge as nonce and a
 * session key into a SetMqttConfigCommand, which it returns in a CommandPacket. handleResponse and
 * handleError turn whatever comes back into integer codes; handleError first logs the MQTT error
 * codes it knows and then defers to the base class.
 */
package io.obdavia

import io.obdavia.core.communication.operation.keyturner.mqtt.set.SmartLockMqttSetConfigResult
import org.apache.log4j.Logger

public class SetMqttConfigOperation (
        public var operationData: MqttConfigWriteData
) : BaseBleOperation (), SignedRequestContext {

    private var logger: Logger = provideLogger(SetMqttConfigOperation::class.java, operationData)

    val configResult: SmartLockMqttSetConfigResult = SmartLockMqttSetConfigResult()

    /**
     * Registers the data and the result at construction, so the result already carries the nukiId
     * before any request is built or any response arrives.
     */
    init {
        this.setOperationData(operationData)
        this.setResult(configResult)
        configResult.setNukiId(operationData.nukiId)
    }

    override fun buildRequestWithChallenge(): CommandPacket? {

        if (logger.isInfoEnabled()) {
            logger.info("setting mqtt config")
        }

        // The request goes to the device's characteristics (its device type).
        val serviceUuid: Int = operationData.deviceType
        // The config fields are read out here and passed to SetMqttConfigCommand in this order, so
        // that its constructor arguments stay aligned.
        val enabled = operationData.config.enabled
        val server = operationData.config.hostName
        val username = operationData.config.userName
        val password = operationData.config.password
        val secureConnection = operationData.config.secureConnection
        val autoDiscovery = operationData.config.autoDiscovery
        val lockingEnabled = operationData.config.lockingEnabled
        val nonce: ByteArray = challenge
        // The session key is built from the device type and security pin.
        val serverKey: SessionKey = VersionFormatter.format(operationData.deviceType, operationData.securityPin)
        val command = SetMqttConfigCommand(enabled, server, username, password, secureConnection, autoDiscovery, lockingEnabled, nonce, serverKey)

        return CommandPacket(3, serviceUuid, command)
    }

    override fun handleResponse(bleResponse: BleResponse?): Int {

        if (bleResponse is StatusCommand) {

            if (logger.isDebugEnabled()) {
                logger.debug("got status response: $bleResponse")
            }

            // A completed status (isFailure, StatusCommand's 0) ends the operation with 25; any other
            // response returns 29.
            if (bleResponse.isFailure) {
                // Copies the status response into the result before the operation finishes with
                // 25.
                result.applyGeneratedBy(bleResponse)
                return 25
            }

        }

        return 29
    }

    /**
     * A null response throws NullPointerException at the !! below. Each listed code only adds a
     * log line, and every code, listed or not, gets the base class's return value.
     */
    override fun handleError(response: BleError?): Int {

        // log the MQTT specific error codes before the default handling
        when (response!!.getErrorCode().toInt()) {
            // Code 18 is logged as a range error and 130 through 142 as WiFi or MQTT connection
            // failures; 131 and 132 have no entry and log nothing here.
            18 -> logger.error("failed to update mqtt config - received values are not within specified ranges")

            130 -> logger.error("failed to update mqtt config - no WiFi available (SL3B), therefore no MQTT API possible")
            133 -> logger.error("failed to update mqtt config - WiFi connection not established")
            134 -> logger.error("failed to update mqtt config - protocol version mismatch")
            135 -> logger.error("failed to update mqtt config - identifier mismatch")
            136 -> logger.error("failed to update mqtt config - refused connection by server")
            137 -> logger.error("failed to update mqtt config - wrong credentials")
            138 -> logger.error("failed to update mqtt config - not authorized")
            139 -> logger.error("failed to update mqtt config - disconnected from MQTT broker")
            140 -> logger.error("failed to update mqtt config - connection timeout")
            141 -> logger.error("failed to update mqtt config - DNS not resolvable")
            142 -> logger.error("failed to update mqtt config - generic error")

        }
        return super.handleError(response)
    }
}
