/*
 * Requests a smart lock's fingerprint entries with a challenge-signed command that carries the
 * PIN, and interprets the replies. Each FingerprintEntryResponse is logged and answered with 27. A
 * StatusCommand is applied to the result through applyGeneratedBy and gives 25, and anything else
 * gives 29.
 */
package io.obdavia

import io.obdavia.core.communication.operation.keyturner.fingerprint.get.SmartLockRequestFingerprintEntriesResult

import org.apache.log4j.Logger

internal class SmartLockFingerprintEntriesOperation(private var operationData: FingerprintEntriesOperationData) : BaseBleOperation(), SignedRequestContext {

    var log: Logger = provideLogger(SmartLockFingerprintEntriesOperation::class.java, operationData)

    init {
        setOperationData(operationData)
        result = SmartLockRequestFingerprintEntriesResult()
        result.setNukiId(operationData.nukiId)
    }

    override fun buildRequestWithChallenge(): CommandPacket {
        log.takeIf { it.isInfoEnabled }?.info("requesting fingerprint entries")
        // Wraps the challenge together with the PIN, as formatted by VersionFormatter for this
        // device type.
        return CommandPacket(3, operationData.deviceType, NoncePinCommand(challenge, VersionFormatter.format(operationData.deviceType, operationData.pinCode)))
    }

    override fun handleResponse(response: BleResponse): Int = when (response) {
        is FingerprintEntryResponse -> {
            log.takeIf { it.isDebugEnabled }?.debug("got fingerprint entry: $response")
            27
        }
        is StatusCommand -> {
            log.takeIf { it.isDebugEnabled }?.debug("got status response: $response")
            result.applyGeneratedBy(response)
            25
        }
        else -> 29
    }

}
