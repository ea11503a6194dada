package io.obdavia.shs.viewmodel

import io.obdavia.BaseViewModel
import io.obdavia.EventLiveData
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.LiveEvent
import io.obdavia.SchedulerProvider2
import io.obdavia.ShopService
import io.obdavia.shs.model.SubscriptionStatus
import io.reactivex.rxkotlin.subscribeBy

import java.util.Locale

import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * View model for [io.nuki.shs]
 */
class SmartHostingSubscriptionStatusViewModel constructor(
    private val shopService: ShopService,
    private val schedulerProvider: SchedulerProvider2
) : BaseViewModel() {

    private val logger: Logger =
        TaggedLogger.getLogger(SmartHostingSubscriptionStatusViewModel::class.java, "ui")

    /**
     * Built once at construction from the default locale, so a locale change afterwards is not
     * picked up.
     */
    private var locale: String = Locale.getDefault().language + "-" + Locale.getDefault().country

    private val disposables = CompositeDisposable()

    private val statusResult = LiveEvent<Any>()

    /** What the status screen shows next, each given once. */
    enum class ViewData { LOADING, SHOW_STATUS, SHOW_INFO, ERROR }

    val viewData = EventLiveData<ViewData>()

    /** The status last loaded, or the one the flow handed in. */
    var subscriptionStatus: SubscriptionStatus? = null

    /** The lock user the subscription belongs to, the lock (its nuki id) and the lock's device type. */
    var accountId: Int = 0
    var deviceId: Int = 0
    var deviceType: Int = 0

    /**
     * Loads the lock's subscription status from the shop: LOADING first, then SHOW_STATUS with
     * [subscriptionStatus] set, or ERROR when the shop does not answer.
     */
    fun refresh() {
        viewData.setEvent(ViewData.LOADING)
        disposables.add(
            shopService.getSubscriptionStatus(deviceId, deviceType, locale)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribeBy(
                    onSuccess = {
                        subscriptionStatus = it
                        viewData.setEvent(ViewData.SHOW_STATUS)
                    },
                    onError = {
                        logger.error("loading the subscription status failed", it)
                        viewData.setEvent(ViewData.ERROR)
                    }
                )
        )
    }

    /**
     * react on the onClear event
     */
    override fun onCleared() {
        super.onCleared()
        // Disposes any subscriptions still held when the view model is cleared.
        disposables.dispose()
    }
}
