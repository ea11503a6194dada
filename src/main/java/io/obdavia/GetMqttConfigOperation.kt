package io.obdavia

import io.obdavia.core.communication.operation.keyturner.mqtt.get.SmartLockMqttGetConfigResult

import org.apache.log4j.Logger

class GetMqttConfigOperation(private var operationData: MqttConfigData) : BaseBleOperation() {

    private var logger: Logger = provideLogger(GetMqttConfigOperation::class.java, operationData)
    private val result: SmartLockMqttGetConfigResult = SmartLockMqttGetConfigResult()

    /**
     * Data and result are attached at construction, before any request is built or response
     * handled.
     */
    init {
        attachOperationData(operationData)
        setResult(result)
    }

    override fun getNextRequest(): CommandPacket {
        if (logger.isInfoEnabled) {
            logger.info("requesting mqtt config")
        }

        // The payload is built from the device id and the secret type.
        return CommandPacket(
            3,
            operationData.deviceId,
            MqttCommand(
                challenge,
                ByteEncoder.createPayload(
                    operationData.deviceId,
                    operationData.getSecretType()
                )
            )
        )
    }

    override fun handleResponse(bleResponse: BleResponse): Int {

        if (bleResponse is SmartLockMqttGetConfigResponse) {
            // This guard skips building the response string when debug logging is off.
            if (logger.isDebugEnabled) {
                logger.debug("got MQTT config response: $bleResponse")
            }

            // Keeps the raw response alongside the copied fields.
            result.applyGeneratedBy(bleResponse)
            result.setEnabled(bleResponse.enabled())
            result.setHost(bleResponse.hostName)
            result.setTopic(bleResponse.userName)
            result.setSecure(bleResponse.isSecureConnection)
            result.setAutoReconnect(bleResponse.isAutoDiscovery)
            result.setCleanSession(bleResponse.isLockingEnabled)

            // Returns 25 only for an MQTT config response. Any other response type returns 29.
            return 25

        } else {
            return 29
        }
    }
}
