package io.obdavia

/**
 * A device's payment state as the server reports it: the subscription state, the trial,
 * bridge and remote-access dates (as the server's date strings) and the order links.
 */
data class PaymentState(
    val state: Int,
    val trialStartDate: String?,
    val trialValidUntilDate: String?,
    val bridgeAcquiredDate: String?,
    val bridgeRedeemedDate: String?,
    val remoteAccessRedeemedDate: String?,
    val remoteAccessValidUntilDate: String?,
    val bridgeOrderUrl: String?,
    val remoteAccessOrderUrl: String?
)
