/*
 * Runs a keypad fingerprint enrollment as a priority configured operation. The constructor
 * registers the manager as config and sets up a prefilled result object. getNextRequest then sends
 * one enrollment command carrying the maintenance pin. Each response sets the outcome: a pending
 * status or a step response yields 27, a fingerprint id response yields 28, and anything else
 * yields 29. Sensor-quality and iteration errors also yield 27, while other error codes, including
 * the full-storage case, go to the base handling.
 */
package io.obdavia

import io.obdavia.core.communication.operation.keypad.fingerprint.enrollment.KeypadEnrollFingerprintResult
import org.apache.log4j.Logger

/**
 * Enrolls a new fingerprint via the fingerprint sensor.
 * The operation is repeated until the device reports the fingerprint id.
 */
class FingerprintEnrollOperation(
        private val operationData: DeviceFingerprintMgr
) : ConfiguredOperation(){
    private val logger: Logger = provideLogger(FingerprintEnrollOperation::class.java, operationData)

    private val result = KeypadEnrollFingerprintResult()

    init {
        setConfig(operationData)
        setResult(result)
        // The result names the keypad and is the device's (2).
        result.setNukiId(operationData.counter)
        result.setGeneratedBy(2)
    }

    /**
     * Sent on the keypad's encrypted channel (4) under its device type; the payload carries the maintenance pin.
     */
    override fun getNextRequest() : CommandPacket {
        if(logger.isInfoEnabled) {
            logger.info("starting fingerprint enrollment")
        }
        return CommandPacket(4, operationData.deviceType, FingerprintEnrollPayload(operationData.maintenancePin))
    }

    override fun hasPriority() : Boolean{
        return true
    }

    override fun handleError(error: BleError) : Int {
        when(error.errorCode.toInt()) {
            // Code 50 is only logged and then goes to the base class, like any unlisted code.
            50 -> {
                logger.error("fingerprint enrollment failed, max number of fingerprints reached")
            }

            // Codes 54, 55, 53 and 48 all return 27 instead of reaching the base handler.
            54 -> {
                logger.error("fingerprint enrollment: low fingerprint sensor coverage")
                return 27
            }

            55 -> {
                logger.error("fingerprint enrollment: low finger mobility")
                return 27
            }

            53 -> {
                logger.error("fingerprint enrollment: low fingerprint quality")
                return 27
            }

            48 -> {
                logger.error("fingerprint enrollment: iteration failed")
                return 27
            }

            else -> {}
        }

        return super.handleError(error)
    }

    override fun handleResponse(bleResponse: BleResponse): Int {
        // A status response ends in 29 once it is no longer pending.
        if(bleResponse is KeypadPendingResponse) {
            if(logger.isInfoEnabled) {
                logger.info("received status response $bleResponse")
            }

            //true if not last step
            if(bleResponse.isPending){
                return 27
            }
        }else if(bleResponse is FingerprintEnrollmentResponse) {
            if(logger.isInfoEnabled) {
                logger.info("received enrollment response, remaining steps ${bleResponse.remainingSteps}")
            }

            // Every step response returns 27, whatever its remaining step count, even zero.
            return 27
        }else if(bleResponse is FingerprintIdResponse) {
            if(logger.isInfoEnabled) {
                logger.info("enrollment successful, received fingerprint id")
            }
            // Only this response type yields 28.
            return 28
        }

        return 29
    }
}
