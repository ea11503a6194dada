/*
 * Runs one step of the door sensor magnet calibration and records which failure, if any, the
 * device reported. The constructor sets a calibration-state result and a 60-second timeout.
 * getNextRequest sends the step chosen by the command's mode. handleResponse copies an
 * authorization-finished reply into the result and raises the error flag when that reply reports
 * no success. handleError turns the device error code into at most one of four failure flags, then
 * lets the parent handler decide the returned code.
 */
package io.obdavia

import io.obdavia.core.communication.operation.doorsensor.calibration.DoorSensorSetMagnetSensorCalibrationStateResult

import java.util.concurrent.TimeUnit

import org.apache.log4j.Logger

class DoorSensorMagnetCalibrationOperation(private val operationData: SecureCommand2) : BaseBleOperation(operationData), SignedRequestContext {

    private val logger: Logger = provideLogger(DoorSensorMagnetCalibrationOperation::class.java, operationData)

    init {
        setOperationData(operationData)
        setResult(DoorSensorSetMagnetSensorCalibrationStateResult())
        setTimeout(TimeUnit.SECONDS.toMillis(60).toInt())
    }

    override fun getNextRequest(): CommandPacket {
        return CommandPacket(
            4,
            operationData.deviceType,
            DoorSensorCalibrationStep(operationData.mode)
        )
    }

    override fun handleError(error: BleError): Int {
        // This cast depends on init having set this result type. If that call is given another
        // type, the cast throws ClassCastException here.
        val result = result as DoorSensorSetMagnetSensorCalibrationStateResult
        when (error.errorCode.toInt()) {
            50 -> {
                result.setAccelerationModelError(true)
                result.setMagneticFieldError(false)
                result.setCalibrationTimeout(false)
                result.setFinalizingError(false)
            }

            52 -> {
                result.setAccelerationModelError(false)
                result.setMagneticFieldError(true)
                result.setCalibrationTimeout(false)
                result.setFinalizingError(false)
            }

            53 -> {
                result.setAccelerationModelError(false)
                result.setMagneticFieldError(false)
                result.setCalibrationTimeout(true)
                result.setFinalizingError(false)
            }

            51 -> {
                result.setAccelerationModelError(false)
                result.setMagneticFieldError(false)
                result.setCalibrationTimeout(false)
                result.setFinalizingError(true)
            }

            else -> {
                // Unknown codes clear all four flags, so a flag left by an earlier error on the
                // same result does not carry over.
                result.setAccelerationModelError(false)
                result.setMagneticFieldError(false)
                result.setCalibrationTimeout(false)
                result.setFinalizingError(false)
            }
        }
        return super.handleError(error)
    }

    override fun handleResponse(response: BleResponse): Int {
        return when (response) {
            is AuthorizationFinishedResponse -> {
                val status: Boolean = (response.isSuccess())
                if (logger.isDebugEnabled) {
                    logger.debug("got status for door sensor set magnet sensor state - step ${operationData.mode}, complete = $status")
                }
                result.applyGeneratedBy(response)
                if (!status) {
                    // An unsuccessful reply still returns 25. The failure shows only through the
                    // error flag set here and through what the result copied.
                    error = true
                }
                25
            }

            else -> 29
        }
    }
}
