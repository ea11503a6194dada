package io.obdavia.shs.viewmodel

import io.obdavia.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.LiveEvent
import io.obdavia.SchedulerProvider2
import io.obdavia.ShopService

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

    /**
     * react on the onClear event
     */
    override fun onCleared() {
        super.onCleared()
        // Disposes any subscriptions still held when the view model is cleared.
        disposables.dispose()
    }
}
