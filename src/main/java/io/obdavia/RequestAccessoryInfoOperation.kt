/*
 * Drives one BLE request for accessory info. The request carries the base operation's challenge,
 * the authenticator id and a formatted app version. Each response is folded into a
 * RequestAccessoryInfoResult and answered with an integer code.
 */
package io.obdavia

import io.obdavia.core.communication.result.keyturner.RequestAccessoryInfoResult

import org.apache.log4j.Logger

class RequestAccessoryInfoOperation(
    private var operationData: AccessoryInfoQuery,
) : BaseBleOperation() {

    private val logger: Logger = provideLogger(
        RequestAccessoryInfoOperation::class.java,
        operationData,
    )

    /**
     * Runs after the logger initializer, by declaration order. It registers the operation data and
     * an empty result before any request is built or response handled.
     */
    init {
        setOperationData(operationData)
        setResult(RequestAccessoryInfoResult())
    }

    override fun buildRequestWithChallenge(): CommandPacket {
        if (logger.isInfoEnabled) logger.info("requesting accessory info")
        // The app version string is formatted from both the command identifier and the version of
        // the same query.
        return CommandPacket(
            3,
            operationData.commandIdentifier(),
            AccessoryInfoRequest(
                challenge = challenge,
                authenticatorId = operationData.authenticatorId(),
                appVersion = VersionFormatter.format(
                    operationData.commandIdentifier(),
                    operationData.version(),
                ),
            ),
        )
    }

    /**
     * Each response type returns its own code. Only a status response updates the error flag, which is
     * false unless the status is anything but completion. Any other response returns 29 without dispatching.
     */
    override fun handleResponse(bleResponse: BleResponse): Int {
        return if (bleResponse is AccessoryInfoResponse) {
            if (logger.isDebugEnabled) logger.debug("got accessory info response: $bleResponse")
            // The result absorbs the accessory info payload, and the error flag is left untouched.
            result.applyGeneratedBy(bleResponse)

            27
        } else if (bleResponse is StatusCommand) {
            if (logger.isDebugEnabled) logger.debug("got status response: $bleResponse")
            result.applyGeneratedBy(bleResponse)
            error = !bleResponse.isFailure
            25
        } else {
            29
        }
    }

    override fun onSocketError(error: Int) {
        logger.error("got socket fail while reading accessory info $error")
        super.onSocketError(error)
    }
}
