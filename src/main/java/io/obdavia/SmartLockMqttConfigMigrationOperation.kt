/*
 * Runs the BLE step that asks a smart lock for its MQTT configuration during migration.
 * buildRequestWithChallenge sends command 3 with the current challenge and a value formatted from
 * device type and security PIN. handleResponse copies an MqttConfigResponse into the result. The
 * result object is the one passed to setResult in init, already tagged with operationData.nukiId.
 */
package io.obdavia

import io.obdavia.core.communication.operation.keyturner.mqtt.requestConfigForMigration.SmartLockMqttRequestConfigForMigrationResult

import org.apache.log4j.Logger

class SmartLockMqttConfigMigrationOperation(var operationData: MqttConfigMigrationData) : BaseBleOperation(), SignedRequestContext {
	private val logger: Logger = provideLogger(SmartLockMqttConfigMigrationOperation::class.java, operationData)
	private val result: SmartLockMqttRequestConfigForMigrationResult = SmartLockMqttRequestConfigForMigrationResult()

	init {
		setOperationData(operationData)
		setResult(result)
		result.setNukiId(operationData.nukiId)
	}

	/**
	 * The payload carries the current challenge and the security PIN.
	 */
	override fun buildRequestWithChallenge(): CommandPacket {
		if (logger.isInfoEnabled) {
			logger.info("requesting mqtt config for data migration")
		}
		val deviceType = operationData.deviceType
		val payloadCompanion = PinAuthCommand.Companion
		val challenge = getChallenge()
		val version = VersionFormatter.format(operationData.deviceType, operationData.securityPin)
		val payload = PinAuthCommand(challenge, version)
		return CommandPacket(3, deviceType, payload)
	}

	override fun handleResponse(response: BleResponse): Int {
		// Any other response type returns 29 and leaves the result unchanged; a config response
		// returns 25 after all fields are copied.
		return if (response !is MqttConfigResponse) 29 else {
			if (logger.isDebugEnabled) {
				logger.debug("got MQTT config for migration response: $response")
			}
			result.applyGeneratedBy(response)
			result.isEnabled = response.enabled
			result.host = response.hostName
			result.topic = response.userName
			result.isSecure = response.secureConnection
			result.isAutoReconnect = response.autoDiscovery
			result.isCleanSession = response.lockingEnabled
			result.clientId = response.password
			25
		}
	}
}
