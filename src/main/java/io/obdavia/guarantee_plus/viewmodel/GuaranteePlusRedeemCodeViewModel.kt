/*
 * Redeems an activation code for the chosen nuki through the shop service and reports the outcome
 * as a Result in results. The nukiId setter derives authType from the stored authorization, so
 * nukiId and redeemCode must be set before redeem is called. The request runs on the io scheduler,
 * and its result is delivered on the ui scheduler.
 */
package io.obdavia.guarantee_plus.viewmodel

import io.obdavia.AuthorizationStore
import io.obdavia.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.MutableLiveData2
import io.obdavia.NukiShopService
import io.obdavia.SchedulerProvider2
import io.reactivex.rxkotlin.subscribeBy
import org.apache.log4j.Logger

internal class GuaranteePlusRedeemCodeViewModel(
    private val nukiShopService: NukiShopService,
    private val baseSchedulerProvider: SchedulerProvider2
) : BaseViewModel() {

    private val logger = Logger.getLogger(GuaranteePlusRedeemCodeViewModel::class.java)
    private val disposables = CompositeDisposable()

    internal var authType: Int = 0
    internal var redeemCode: String = ""

    /**
     * ID of the nuki, or zero, if no nuki has been chosen yet
     */
    internal var nukiId: Int = 0
        set(value) {
            field = value
            // An unknown id leaves authType at its previous value.
            val auth = AuthorizationStore.getById(field)
            if (auth != null) {
                authType = auth.deviceType
            }
        }

    /**
     * error is 0 on success; otherwise it is ERROR_INVALID_CODE or ERROR_NETWORK.
     */
    data class Result(val success: Boolean, val error: Int = 0) {
        companion object {
            const val ERROR_INVALID_CODE = 1
            const val ERROR_NETWORK = 2
        }
    }

    val results = MutableLiveData2<Result>()

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    fun redeem() {
        disposables.add(
            nukiShopService
                .redeemActivationCode(Integer.toHexString(nukiId), authType, redeemCode)
                .subscribeOn(baseSchedulerProvider.io())
                .observeOn(baseSchedulerProvider.ui())
                .subscribeBy({
                    // Any failure of the call is reported as a network error, and the exception
                    // itself is not passed to the logger.
                    logger.error("Error while trying to redeem activation code")
                    results.setValue(Result(false, Result.ERROR_NETWORK))
                }) { response ->
                    when (response.code) {
                        200 -> results.setValue(Result(true))
                        400 -> results.setValue(Result(false, Result.ERROR_INVALID_CODE))
                        else -> results.setValue(Result(false, Result.ERROR_NETWORK))
                    }
                }
        )
    }

}
