package io.obdavia

import io.obdavia.core.communication.operation.keyturner.mqtt.set.SmartLockMqttSetConfigResult
import org.apache.log4j.Logger

public class SetMqttConfigOperation (
        public var operationData: MqttConfigData
) : BaseBleOperation () {

    private var logger: Logger = provideLogger(SetMqttConfigOperation::class.java, operationData)

    val configResult: SmartLockMqttSetConfigResult = SmartLockMqttSetConfigResult()

    init {
        this.setOperationData(operationData)
        this.setResult(configResult)
    }

    override fun getNextRequest(): CommandPacket? {

        if (logger.isInfoEnabled()) {
            logger.info("setting mqtt config")
        }

        // The device id is used as the service identifier of the request.
        val serviceUuid: Int = operationData.deviceId
        val commandId = SetMqttConfigCommand.commandId
        val enabled = operationData.enabled
        val server = operationData.server
        val username = operationData.username
        val password = operationData.password
        val qos = operationData.qos
        val retain = operationData.retain
        val protocolVersion = operationData.protocolVersion
        // The current challenge is sent as the nonce, so the request is bound to this exchange.
        val nonce: ByteArray = challenge
        // The session key is built from the device id and security pin; it may be null.
        val serverKey: SessionKey? = SecurityPinFactory.create(operationData.deviceId, operationData.securityPin)
        val command = SetMqttConfigCommand(enabled, server, username, password, qos, retain, protocolVersion, nonce, serverKey)

        return CommandPacket(3, serviceUuid, command)
    }

    override fun handleResponse(bleResponse: BleResponse?): Int {

        if (bleResponse is StatusCommand) {

            if (logger.isDebugEnabled()) {
                logger.debug("got status response: $bleResponse")
            }

            // Retry stays enabled only when the status is not a failure.
            shouldRetry = !bleResponse.isFailure
            if (bleResponse.isFailure) {
                responseHandler.handleFailure(bleResponse)
                // A failed status is passed to the failure handler before returning 25; any other
                // response returns 29.
                return 25
            }

        }

        return 29
    }

    override fun handleError(response: BleError?): Int {

        // log the MQTT specific error codes before the default handling
        when (response!!.getErrorCode().toInt()) {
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
