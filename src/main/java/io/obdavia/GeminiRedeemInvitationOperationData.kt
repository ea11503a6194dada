package io.obdavia

/**
 * The operation that redeems a Gemini invitation on the device. [initialOperation] is the
 * operation that failed because the invitation was not redeemed yet; it is resent once the redeem
 * succeeds (null when there is nothing to resend). [installationId] is this installation's id, which
 * the device redeems the invitation for.
 */
class GeminiRedeemInvitationOperationData(transactionId: Int) : SecureCommand(transactionId) {
    var initialOperation: OperationData? = null
    var installationId: String = ""
}
