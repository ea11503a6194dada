/*
 * Runs one signed BLE request that reads a lock's MQTT settings. The constructor registers the
 * operation data and a result object tagged with the lock's id. buildRequestWithChallenge sends
 * the current challenge with the security pin formatted for the device type, and handleResponse
 * copies the reply's fields into that result.
 */
package io.obdavia

import io.obdavia.core.communication.operation.keyturner.mqtt.get.SmartLockMqttGetConfigResult

import org.apache.log4j.Logger

class GetMqttConfigOperation(private var operationData: MqttConfigData) : BaseBleOperation(), SignedRequestContext {

    private var logger: Logger = provideLogger(GetMqttConfigOperation::class.java, operationData)
    private val result: SmartLockMqttGetConfigResult = SmartLockMqttGetConfigResult()

    init {
        attachOperationData(operationData)
        setResult(result)
        result.setNukiId(operationData.nukiId)
    }

    override fun buildRequestWithChallenge(): CommandPacket {
        if (logger.isInfoEnabled) {
            logger.info("requesting mqtt config")
        }

        // The payload carries the challenge and the security pin.
        return CommandPacket(
            3,
            operationData.deviceType,
            MqttCommand(
                challenge,
                VersionFormatter.format(
                    operationData.deviceType,
                    operationData.securityPin
                )
            )
        )
    }

    override fun handleResponse(bleResponse: BleResponse): Int {

        // Only this response type fills the result; any other response leaves it as it was and
        // yields 29 instead of 25.
        if (bleResponse is SmartLockMqttGetConfigResponse) {
            if (logger.isDebugEnabled) {
                logger.debug("got MQTT config response: $bleResponse")
            }

            result.applyGeneratedBy(bleResponse)
            result.isEnabled = bleResponse.enabled
            result.host = bleResponse.hostName
            result.topic = bleResponse.userName
            result.isSecure = bleResponse.secureConnection
            result.isAutoReconnect = bleResponse.autoDiscovery
            result.isCleanSession = bleResponse.lockingEnabled

            return 25

        } else {
            return 29
        }
    }
}
