/*
 * Checks a keypad code against a lock by building one command that carries the code, the
 * operation's challenge and a session key derived from the device type and security pin. The
 * outcome is recorded in a result object registered with the base operation at construction, and
 * is filled in from either an error or a completion message.
 */
package io.obdavia

import io.obdavia.core.communication.operation.keyturner.keypad_codes.SmartLockCheckKeypadCodeResult

import org.apache.log4j.Logger

class CheckKeypadCodeOperation(private val operationData: KeypadAuth) :
    BaseBleOperation() {
    protected var logger: Logger = provideLogger(CheckKeypadCodeOperation::class.java, operationData)
    private val result = SmartLockCheckKeypadCodeResult()

    init {
        setOperationData(operationData)
        setResult(result)
    }

    override fun buildRequestWithChallenge(): CommandPacket {
        if (logger.isInfoEnabled) {
            logger.info("checking if keypad code exists")
        }
        return CommandPacket(
            3,
            operationData.deviceType,
            KeypadPinCommand(operationData.keypadCode,
                this.challenge,
                VersionFormatter.formatSessionKey(operationData.deviceType, operationData.securityPin)
            )
        )
    }

    override fun handleError(error: BleError): Int {
        // Error code 255 sets codeFound and 49 sets codeCorrect; any other code leaves both false.
        result.codeFound = error.errorCode.toInt() == 255
        result.codeCorrect = error.errorCode.toInt() == 49
        return super.handleError(error)
    }

    /**
     * Only a CodeCompleteMessage fills the result and returns 25; any other response returns 29
     * and leaves the result untouched.
     */
    override fun handleResponse(response: BleResponse): Int {
        return if (response is CodeCompleteMessage) {
            if (logger.isDebugEnabled) {
                logger.debug("got keypad code response: $response")
            }
            result.applyGeneratedBy(response)
            result.codeId = response.codeId
            25
        } else 29
    }
}
