/*
 * Defines a BLE operation built around a fingerprint id for a door device. The constructor
 * registers the command data and a fresh DoorRemoveFingerprintIdResult with the base class before
 * any request is built. buildRequestWithChallenge packs the id, the base's challenge and the
 * formatted security pin into one packet. The response and error handlers return integer codes to
 * the base class.
 */
package io.obdavia

import io.obdavia.core.communication.operation.door.fingerprint.remove.DoorRemoveFingerprintIdResult
import org.apache.log4j.Logger

class RemoveFingerprintIdOperation(private val operationData: FingerprintCommand) : BaseBleOperation() {
    private val logger: Logger

    init {
        // This relies on operationData being assigned by the primary constructor before init runs,
        // since the logger is derived from it.
        this.logger = provideLogger(RemoveFingerprintIdOperation::class.java, this.operationData)
        setOperationData(this.operationData)
        setResult(DoorRemoveFingerprintIdResult())
    }

    override fun buildRequestWithChallenge(): CommandPacket {
        if (this.logger.isInfoEnabled())
            this.logger.info("adding new fingerprint id")
        // The payload holds the fingerprint id, the current challenge from the base and the pin
        // formatted by VersionFormatter for this device type.
        return CommandPacket(
            3,
            this.operationData.deviceType,
            FingerprintConfirmPayload(
                this.operationData.fingerprintId,
                getChallenge(),
                VersionFormatter.format(
                    this.operationData.deviceType,
                    this.operationData.securityPin
                )
            )
        )
    }

    override fun handleResponse(bleResponse: BleResponse): Int {
        // Only an StatusCommand publishes a status and yields 25; any other response yields
        // 29.
        if (bleResponse is StatusCommand) {
            if (this.logger.isDebugEnabled())
                this.logger.debug("got status response: $bleResponse")
            // The status is applied to the shared result before the code is returned, so result is
            // filled when 25 comes back.
            result.applyGeneratedBy(bleResponse)
            return 25
        }
        return 29
    }

    override fun handleError(response: BleError): Int {
        // Code 18 only adds a log line. The returned code always comes from the base handler, so
        // this error follows the same path as any other.
        if (response.getErrorCode().toInt() == 18)
            this.logger.error("failed to remove fingerprint id - does not exist")
        return super.handleError(response)
    }
}
