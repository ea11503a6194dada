package io.obdavia

import io.obdavia.core.communication.result.keyturner.VerifySecurityPinResult

/** The security PIN that the smart lock checks itself (the box's check is the web API's, Session2). */
class VerifySecurityPinParams(transactionId: Int, val securityPin: Int) : SecureCommand(transactionId)

/** Verifies the smart lock's security PIN (command 32, PublicKeyMessage: challenge, PIN); a wrong PIN is error 33. */
class VerifySecurityPinTask(private val params: VerifySecurityPinParams) :
    PinStatusOperation(params, VerifySecurityPinResult(), "verifying security pin") {
    override fun buildCommand(challenge: ByteArray): BaseCommand =
        PublicKeyMessage(challenge, VersionFormatter.format(params.deviceType, params.securityPin))
}
