package io.obdavia.smartlock.welcome_flow.viewmodel

import io.obdavia.AnalyticsLogger
import io.obdavia.BaseViewModel
import io.obdavia.ConfirmationHelper
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.KeyturnerService
import io.obdavia.LiveEvent
import io.obdavia.ScreenViewTracker
import io.obdavia.SchedulerProvider2
import org.apache.log4j.TaggedLogger

class SmartLockCalibrationViewModel(
    private val keyturnerService: KeyturnerService,
    private val knobStateHelper: ConfirmationHelper,
    private val schedulerProvider: SchedulerProvider2,
    private val analyticsLogger: AnalyticsLogger
) : BaseViewModel() {
    private val logger = TaggedLogger.getLogger(SmartLockCalibrationViewModel::class.java, "ui")

    /**
     * One-shot events, so an observer that subscribes again does not receive a value it has
     * already handled.
     */
    private val pendingResults = LiveEvent<Any>()
    private val calibrationResults = LiveEvent<Any>()
    /**
     * Owns the subscriptions this view model starts; they live only until onCleared disposes the
     * bag.
     */
    private val disposables = CompositeDisposable()
    private val analyticsTracker = ScreenViewTracker(
        analyticsLogger
    )

    /**
     * Releases every subscription held in the bag once the view model is cleared, after the base
     * class has run its own cleanup.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

}
