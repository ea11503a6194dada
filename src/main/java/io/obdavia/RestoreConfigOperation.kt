/*
 * BLE operation that restores a lock's configuration. buildRequestWithChallenge wraps a
 * RestoreConfigCommand in a command packet; the command carries the restore type, the current
 * challenge and a value formatted from device type and security pin. handleResponse ends the
 * operation on the first status reply and marks it as an error unless that status succeeded. The
 * result is a RestoreConfigResult created at construction.
 */
package io.obdavia

import io.obdavia.core.communication.operation.keyturner.config.restore_config.RestoreConfigResult
import org.apache.log4j.Logger

class RestoreConfigOperation : BaseBleOperation {
    private var operationData: RestoreConfigData
    private var logger: Logger

    constructor(operationData: RestoreConfigData) : super() {
        this.operationData = operationData
        logger = provideLogger(
            RestoreConfigOperation::class.java,
            operationData
        )

        setOperationData(this.operationData)
        result = RestoreConfigResult()
    }

    override fun buildRequestWithChallenge(): CommandPacket {
        if (logger.isInfoEnabled) {
            logger.info("restoring config")
        }

        // The request goes to the lock's device type and carries the lock's challenge.
        return CommandPacket(3, operationData.deviceType, createChallengeRequest())
    }

    /**
     * Any reply that is not a StatusCommand returns 29 and leaves result and error untouched.
     */
    override fun handleResponse(bleResponse: BleResponse): Int {
        return when(bleResponse) {
            is StatusCommand -> {
                if (logger.isDebugEnabled) logger.debug("got status response: $bleResponse")

                // A status other than completion fails the operation. Any status command still
                // returns 25.
                if (!bleResponse.isSuccess) {
                    error = true
                }

                // applyGeneratedBy runs for failed statuses too, not only for successful ones.
                result.applyGeneratedBy(bleResponse)

                25
            }
            else -> {
                29
            }
        }
    }

    /**
     * Uses the challenge held by the base class at the moment of the call.
     */
    private fun createChallengeRequest(): RestoreConfigCommand {
        return RestoreConfigCommand(
            operationData.restoreType,
            challenge,
            VersionFormatter.format(
                operationData.deviceType,
                operationData.securityPin
            )
        )
    }

    /**
     * Only logs the code, then leaves the handling to the base class.
     */
    override fun onSocketError(error: Int) {
        logger.error("got socket failure while restoring config $error")

        super.onSocketError(error)
    }
}
