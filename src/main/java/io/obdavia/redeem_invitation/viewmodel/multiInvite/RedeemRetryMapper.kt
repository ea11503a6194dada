/*
 * Decides for each polled redeemed-codes response whether to stop, wait or fail. A finished
 * response passes through; otherwise, while retries is above zero, it waits five seconds on the io
 * scheduler and hands over to RetryAfterDelay.
 */
package io.obdavia.redeem_invitation.viewmodel.multiInvite

import io.reactivex.Single
import io.reactivex.SingleSource
import io.obdavia.web.connection.domain.RedeemedCodesResponse
import java.util.concurrent.TimeUnit

class RedeemRetryMapper(
    private val retries: Int,
    private val model: MultiInviteUserDataInputViewModel
) : (RedeemedCodesResponse) -> SingleSource<RedeemedCodesResponse> {

    override fun invoke(codeResponse: RedeemedCodesResponse): SingleSource<RedeemedCodesResponse> {
        if (codeResponse.isRedeemFinished()) {
            return Single.just(codeResponse)
        } else if (retries > 0) {
            return Single.just(codeResponse)
                .delay(5, TimeUnit.SECONDS, model.schedulerProvider.io())
                .flatMap(RetryAfterDelay(model, retries))
        } else {
            // With the budget at zero, an unfinished response fails the redeem chain.
            return Single.error(Exception("Max retries reached for redeeming invite"))
        }
    }
}
