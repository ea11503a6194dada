/*
 * Holds the restore state across configuration changes: the id, the looked-up authorization and
 * the pin. It runs the restore on the io scheduler and reports the outcome as a one-shot Result
 * event on the main thread. The fragment must set the id before restoreConfig, since the
 * authorization comes from that lookup. An override pin can replace the intent pin before a retry.
 * Subscriptions are collected, so onCleared disposes any restore still running.
 */
package io.obdavia.ui.fragment.keyturner

import androidx.lifecycle.ViewModel
import io.obdavia.Analytics
import io.obdavia.Authorization
import io.obdavia.EventLiveData
import io.obdavia.KeyturnerService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.obdavia.AuthorizationStore
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class SmartlockRestoreConfigViewModel(private val keyturnerService: KeyturnerService) : ViewModel() {

    private val logger: Logger = TaggedLogger.getLogger(SmartlockRestoreConfigViewModel::class.java, "ui")
    private var disposables = CompositeDisposable()

    val resultLiveData = EventLiveData<Result>()

    var keyturner: Authorization? = null

    private var nukiId: Int = 0
    private var securityPin: Int = 0

    fun setNukiId(value: Int) {
        nukiId = value

        // A lookup that finds nothing leaves keyturner null, and restoreConfig still passes that
        // null to the service.
        keyturner = AuthorizationStore.getById(value)
    }

    fun setSecurityPin(securityPin: Int) {
        this.securityPin = securityPin
    }

    fun applyPin(pin: Int, remember: Boolean) {
        securityPin = pin

        // Without remember the new pin lasts only for this view model; with it, the pin is also
        // written to the authorization and saved.
        if (remember) {
            keyturner?.let {
                it.pinCode = pin
                AuthorizationStore.save(it)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    fun restoreConfig() {
        val completable = keyturnerService.restoreConfiguration(keyturner, securityPin)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // Success and failure both post a Result, and errors are also logged.
        disposables.add(completable.subscribe(this::onRestoreDone) { error ->
            resultLiveData.postEvent(Result(success = false, error = error))
            logger.error("restore config error: $error")
        })
    }

    private fun onRestoreDone() {
        keyturner?.let {
            Analytics.trackEvent("checklist_incomplete", it.nukiId)
            Analytics.logSetupDone(it.nukiId)
        }

        resultLiveData.postEvent(Result(success = true))

        logger.debug("restore config done")
    }

    data class Result(
        val success: Boolean,
        val error: Throwable? = null
    )
}
