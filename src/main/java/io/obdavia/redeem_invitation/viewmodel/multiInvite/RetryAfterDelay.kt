/*
 * Runs after RedeemRetryMapper's delay, ignores the delayed response and polls anew through
 * retryRedeemCodes with one retry fewer, so the budget counts down to zero.
 */
package io.obdavia.redeem_invitation.viewmodel.multiInvite

import io.reactivex.SingleSource
import io.obdavia.web.connection.domain.RedeemedCodesResponse

class RetryAfterDelay (
    private val model: MultiInviteUserDataInputViewModel,
    private val retries: Int
) : (RedeemedCodesResponse) -> SingleSource<RedeemedCodesResponse> {

    override fun invoke(response: RedeemedCodesResponse): SingleSource<RedeemedCodesResponse> {
        return model.retryRedeemCodes(retries - 1)
    }

}
