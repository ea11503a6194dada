package io.obdavia

/**
 * The operation that redeems a Gemini invitation on the device. [initialOperation] is the
 * operation that failed because the invitation was not redeemed yet; it is resent once the redeem
 * succeeds (null when there is nothing to resend).
 */
class GeminiRedeemInvitationOperationData(transactionId: Int) : OperationData(transactionId) {
    var initialOperation: OperationData? = null
}
