/*
 * Sends one signed wifi connect command to a smart lock. The payload comes from the transaction's
 * name, mode and description, the current challenge, and the transaction id formatted with the
 * retry count. Responses count only if they are a StatusCommand. An accepted status returns 29,
 * and a status whose isFailure is true ends the operation with 25. Any other response also returns
 * 29. Error reports are mapped onto the result's boolean flags by error code before the base class
 * handles them. init creates the result once, registers it with setResult and gives it the nuki
 * id.
 */
package io.obdavia

import io.obdavia.core.communication.operation.keyturner.wifi.connect_wifi.SmartLockConnectWifiResult

class SmartLockConnectWifiOperation(private val operationData: ConfigTransaction):BaseBleOperation(), SignedRequestContext {

    private val logger = provideLogger(javaClass, operationData)
    private val connectWifiResult = SmartLockConnectWifiResult()

    init {
        setOperationData(operationData)
        setResult(connectWifiResult)
        connectWifiResult.setNukiId(operationData.nukiId)
    }

    override fun buildRequestWithChallenge() :CommandPacket{
        if (logger.isInfoEnabled) logger.info("sending wifi connect request")

        return CommandPacket(
                3,
                4,
                createConnectPayload())
    }



    override fun handleError(error: BleError): Int {
        // Each flag is true only for its own code, so at most one is set: code 130 gives
        // isConnected true and the other three false. Any other code clears all four, and every
        // error overwrites them.
        connectWifiResult.isConnected = (error.errorCode.toInt() == 130)
        connectWifiResult.isSecure = (error.errorCode.toInt() == 129)
        connectWifiResult.isHidden = (error.errorCode.toInt() == 128)
        connectWifiResult.isSaved = (error.errorCode.toInt() == 132)


        return super.handleError(error)
    }

    override fun handleResponse(bleResponse: BleResponse): Int {
        if (bleResponse is StatusCommand) {
            // Copies the generatedBy information from the status into the result before either
            // branch decides whether to finish.
            result.applyGeneratedBy(bleResponse)

            if (logger.isInfoEnabled) logger.info("got status response $bleResponse")

            // Accepted only logs; returning 29 keeps the operation going rather than finishing it.
            if (bleResponse.isAccepted) {
                if (logger.isInfoEnabled) logger.info("device accepted wifi connect command")

            }
            else if (bleResponse.isFailure) {
                if (logger.isInfoEnabled) logger.info("successfully connected to wifi")

                return 25
            }
        }
        return 29
    }


    /**
     * Reads challenge from the inherited context, so it must run after a challenge is available,
     * which is why it is only called from buildRequestWithChallenge.
     */
    fun createConnectPayload() =
            ConnectWifiPayload(
                    operationData.name,
                    operationData.mode,
                    operationData.description,
                    challenge,
                    VersionFormatter.format(operationData.transactionId, operationData.retryCount))


}
