/*
 * Adds a fingerprint id as a BLE operation. init registers the request and an empty
 * DoorAddNewFingerprintIdResult with BaseBleOperation. buildRequestWithChallenge packs the request
 * fields and the current challenge into a type 3 CommandPacket, and handleResponse or handleError
 * then picks the outcome code.
 */
package io.obdavia

import io.obdavia.core.communication.operation.door.fingerprint.add.DoorAddNewFingerprintIdResult
import org.apache.log4j.Logger

/**
 * Sends request type 3 carrying a fingerprint id, code id, name and challenge, and expects an
 * StatusCommand.
 */
class DoorAddFingerprintIdOperation(private var operationData: FingerprintAddRequest) :
    BaseBleOperation() {
        private var logger: Logger = provideLogger(DoorAddFingerprintIdOperation::class.java, operationData)

        /**
         * Runs after logger is set; the result must exist before handleResponse calls
         * applyGeneratedBy on it.
         */
        init {
            setOperationData(operationData)
            setResult(DoorAddNewFingerprintIdResult())
        }

        override fun buildRequestWithChallenge(): CommandPacket {
            if (this.logger.isInfoEnabled) {
                this.logger.info("adding new fingerprint id")
            }
            // The challenge is fetched at build time, and securityPin goes through
            // VersionFormatter with the device type.
            return CommandPacket(3, operationData.deviceType, OpenerAddNewFingerprintIdRequest(operationData.fingerprintId, operationData.keypadCodeId, operationData.name, getChallenge(), VersionFormatter.format(operationData.deviceType, operationData.securityPin)))
        }

        override fun handleResponse(bleResponse: BleResponse): Int {
            // Only an StatusCommand is accepted: it is passed to AppSchedulers and answered
            // with 25; any other response type gives 29.
            if (bleResponse is StatusCommand) {
                if (this.logger.isDebugEnabled) {
                    this.logger.debug("got status response: $bleResponse")
                }
                result.applyGeneratedBy(bleResponse)
                return 25
            }
            return 29
        }

        override fun handleError(response: BleError): Int {
            // Codes 18 and 41 are only logged; every error still returns the base handler's code.
            when (response.errorCode) {
                18.toShort() -> this.logger.error("failed to add fingerprint id - keypad code id not existing or fingerprint id already present")
                41.toShort() -> this.logger.error("failed to add fingerprint id - too many entries")
            }

            return super.handleError(response)
        }
}
