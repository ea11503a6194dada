/*
 * Runs the BLE step that sets a door sensor authorization. getNextRequest sends command 4 with a
 * payload built from operationData. handleResponse accepts only AuthorizationFinishedResponse, and
 * handleError records whether an update is required before deferring to the base class. The error
 * path casts result to the DoorSensorSetAuthorizationResult installed in init.
 */
package io.obdavia

import io.obdavia.core.communication.operation.doorsensor.authorization.smartlock.DoorSensorSetAuthorizationResult

import org.apache.log4j.Logger

class DoorSensorAuthorizationOperation2(val operationData: DoorSensorAuthorizationData) : BaseBleOperation(operationData), SignedRequestContext {
	private val logger: Logger = provideLogger(DoorSensorAuthorizationOperation2::class.java, operationData)

	init {
		setOperationData(operationData)
		setResult(DoorSensorSetAuthorizationResult())
	}

	override fun getNextRequest(): CommandPacket {
		logger.debug("writing  DoorSensorSetAuthorization with type= " + operationData.deviceType)
		return CommandPacket(4, operationData.deviceType, DoorSensorAuthorizationPayload(operationData))
	}

	override fun handleError(error: BleError?): Int {
		// Error code 33 sets isUpdateRequired and any other code clears it, while a null error
		// leaves it untouched.
		if (error != null) {
			(result as DoorSensorSetAuthorizationResult).isUpdateRequired = error.getErrorCode().toInt() == 33
		}
		return super.handleError(error)
	}

	override fun handleResponse(response: BleResponse): Int {
		return if (response is AuthorizationFinishedResponse) {
			val complete: Boolean = response.isSuccess()
			if (logger.isDebugEnabled) {
				logger.debug("got status for door sensor set authorization, complete = $complete")
			}
			result.applyGeneratedBy(response)
			// A status other than success fails the operation.
			if (!complete) {
				error = true
			}
			25
		} else 29
	}
}
