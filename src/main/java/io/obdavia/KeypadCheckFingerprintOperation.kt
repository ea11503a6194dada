/*
 * Asks a keypad to check a fingerprint and follows the exchange until a finger matches or an error
 * arrives. Setup registers the check data as config and a result preset with the counter as its id
 * and a generated-by value of 2. getNextRequest sends a maintenance command built from the pin,
 * the timeout and the process step. handleResponse returns 27 while waiting after acceptance, 28
 * on a fingerprint id reply and 29 otherwise. handleError logs two known codes before the parent
 * decides.
 */
package io.obdavia

import io.obdavia.core.communication.operation.keypad.fingerprint.check.KeypadCheckFingerprintResult

import kotlin.math.max

import org.apache.log4j.Logger

class KeypadCheckFingerprintOperation(private val operationData: KeypadFingerprintCheckData) :
    ConfiguredOperation() {

    private val logger: Logger = provideLogger(KeypadCheckFingerprintOperation::class.java, operationData)
    private val result = KeypadCheckFingerprintResult()
    init {
        setConfig(operationData)
        setResult(result)
        result.setNukiId(operationData.counter)
        result.setGeneratedBy(2)
    }

    override fun getNextRequest(): CommandPacket {
        if (logger.isInfoEnabled) {
            logger.info("checking fingerprint")
        }
        val request = MaintenanceCommand(
            operationData.maintenancePin,
            operationData.timeoutSeconds.toByte(),
            operationData.processStep
        )
        return CommandPacket(4, operationData.deviceType, request)
    }

    override fun handleResponse(bleResponse: BleResponse): Int {
        when (bleResponse) {
            is KeypadPendingResponse -> {
                // A pending reply that is not accepted falls through and returns 29.
                if (bleResponse.isAccepted()) {
                    logger.info("accepted, waiting for fingerprint")
                    // Once accepted, the timeout grows to the check's own window when that is
                    // longer; for example 10 seconds gives 10000 ms, while a current 15000 ms is
                    // kept.
                    timeout = max(timeout, operationData.timeoutSeconds * 1000)
                    return 27
                }
            }

            is FingerprintIdResponse -> {
                logger.info("fingerprint check successful")
                return 28
            }

            else -> {}
        }
        return 29
    }

    override fun handleError(error: BleError): Int {
        when (error.errorCode.toInt()) {
            51 -> {
                logger.error("no matching fingerprint template has been found")
            }

            52 -> {
                logger.error("no finger placed before timeout")
            }

            else -> {}
        }
        return super.handleError(error)
    }
}
