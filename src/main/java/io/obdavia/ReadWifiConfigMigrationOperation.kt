/*
 * Builds a signed BLE request for the device's configuration and copies a matching reply into a
 * result object. The constructor registers the operation data and the result with the base
 * operation, and stamps the result with the id from the operation data before any request is
 * built. buildRequestWithChallenge wraps the challenge command, and handleResponse fills the same
 * result object the caller reads later.
 */
package io.obdavia

import io.obdavia.core.communication.operation.keyturner.wifi.read_wifi_config_for_migration.SmartLockReadWifiConfigForMigrationResult

import org.apache.log4j.Logger

class ReadWifiConfigMigrationOperation(val operationData: WifiMigrationOperationData ) :
    BaseBleOperation(), SignedRequestContext {
    var logger: Logger = provideLogger(
        ReadWifiConfigMigrationOperation::class.java,
        operationData
    )
    val result = SmartLockReadWifiConfigForMigrationResult()

    init {
        setOperationData( operationData)
        setResult(result)
        result.setNukiId(operationData.nukiId)
    }

    override fun buildRequestWithChallenge(): CommandPacket {
        if (logger.isInfoEnabled) {
            logger.info("sending read wifi config for migration request")
        }
        return CommandPacket(
            3,
            4,
            createChallengeRequest()
        )
    }

    /**
     * Only a WifiConfigResponse is accepted: its data is copied into result and 28 is returned;
     * any other response type returns 29 and leaves result unchanged.
     */
    override fun handleResponse(bleResponse: BleResponse): Int {
        return when (bleResponse) {
            is WifiConfigResponse -> {
                if (logger.isDebugEnabled) {
                    logger.debug("received response: $bleResponse")
                }
                result.applyGeneratedBy(bleResponse)
                val result = result
                if (result is SmartLockReadWifiConfigForMigrationResult) {
                    result.copyFromResponse(bleResponse)
                }
                28
            }
            else -> 29
        }
    }

    fun createChallengeRequest(): SecurityChallengeCommand {
        return SecurityChallengeCommand(getChallenge(), VersionFormatter.format(
            operationData.deviceType, operationData.firmwareVersion
        ))
    }
}
