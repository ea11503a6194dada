package io.obdavia.shs.viewmodel

import io.obdavia.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.LiveEvent
import io.obdavia.RedeemResult
import io.obdavia.SchedulerProvider2
import io.obdavia.ShopService
import io.reactivex.rxkotlin.subscribeBy

import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * View model for [io.nuki.shs]
 */
class SmartHostingSubscriptionRedeemCodeViewModel constructor(
    private val shopService: ShopService,
    private val schedulerProvider: SchedulerProvider2
) : BaseViewModel() {

    /**
     * ID of the current [Authorization]
     */
    var nukiId: Int = 0

    /**
     * ID of the current [User]
     */
    var userId: Int = 0

    private val logger: Logger =
        TaggedLogger.getLogger(SmartHostingSubscriptionRedeemCodeViewModel::class.java, "ui")

    private val disposables = CompositeDisposable()

    // region live data
    val redeemResult = LiveEvent<RedeemResult>()
    // endregion

    /**
     * react on the onClear event
     */
    override fun onCleared() {
        super.onCleared()
        // Disposes every request added by redeemCode that is still running.
        disposables.dispose()
    }

    /**
     * redeem a code on server side
     *
     * @param code the code that is typed in by the user
     */
    fun redeemCode(code: String) {
        // Any error is reported as GENERAL_ERROR, so callers never see the failure cause; a
        // successful response is passed through unchanged.
        shopService.redeemActivationCode(nukiId, userId, code)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .subscribeBy(
                onError = {
                    if (logger.isDebugEnabled) {
                        logger.debug("Error while trying to redeem activation code")
                    }
                    redeemResult.post(RedeemResult.GENERAL_ERROR)
                },
                onSuccess = {
                    if (logger.isDebugEnabled) {
                        logger.debug("Received response after redeeming activation code")
                    }
                    redeemResult.post(it)
                }
            )
            .also {
                // Kept so the request is disposed in onCleared and no result is posted after the
                // view model is gone.
                disposables.add(it)
            }
    }
}
