/*
 * Reads the fingerprint ids from a keypad as a configured operation. The constructor stores the
 * operation data as config and installs a fresh result stamped with the counter and generator 2.
 * getNextRequest then builds the command packet for the device type, carrying the maintenance pin.
 * handleResponse stamps each fingerprint id or keypad status reply onto the result and turns the
 * reply into a status code, so the operation keeps waiting until a complete status arrives.
 */
package io.obdavia

import io.obdavia.core.communication.operation.keypad.fingerprint.read_ids.KeypadReadFingerprintIdsResult

import org.apache.log4j.Logger

class KeypadReadFingerprintIdsOperation(private val operationData: KeypadReadFingerprintIdsData) :
    ConfiguredOperation() {
    private val logger: Logger = provideLogger(
        KeypadReadFingerprintIdsOperation::class.java,
        operationData
    )

    init {
        // setResult must come before the result calls below, since they act on the object
        // installed here.
        setConfig(operationData)
        setResult(KeypadReadFingerprintIdsResult())
        result.setNukiId(operationData.counter)
        result.setGeneratedBy(2)
    }

    override fun getNextRequest(): CommandPacket {
        if (logger.isInfoEnabled) {
            logger.info("reading fingerprint ids")
        }
        return CommandPacket(
            4,
            operationData.deviceType,
            ReadFingerprintIdsPayload(operationData.maintenancePin)
        )
    }

    /**
     * A fingerprint id response returns 27. A completed keypad status returns 25. Any other
     * response, including another status, returns 29.
     */
    public override fun handleResponse(bleResponse: BleResponse): Int {
        if (bleResponse is FingerprintIdResponse) {
            result.applyGeneratedBy(bleResponse)
            if (logger.isDebugEnabled) {
                logger.debug("got keypad fingerprint id")
            }
            return 27
        } else if (bleResponse is KeypadPendingResponse) {
            // Status replies stamp the result too, even when they are not yet complete.
            result.applyGeneratedBy(bleResponse)
            val keypadPendingResponse = bleResponse
            if (logger.isDebugEnabled) {
                logger.debug("got keypad status response: $keypadPendingResponse")
            }
            // The keypad's status after the ids (complete) ends the read; another status keeps waiting.
            if (keypadPendingResponse.isComplete) {
                return 25
            }
        }
        return 29
    }
}
