/*
 * Verifies a security PIN and then reads the box configuration on an IO thread, and reports the
 * outcome on the main thread through two one-shot event streams. Callers must set authorization
 * before calling loadAdminConfiguration, since it is lateinit. The PIN sent is the one set on this
 * view model or, when that is -1, the PIN stored in the authorization. Failures become a typed
 * Error that carries a status and a code.
 */
package io.obdavia.ui.fragment.box

import io.reactivex.rxkotlin.subscribeBy
import io.obdavia.Authorization
import io.obdavia.BaseViewModel
import io.obdavia.BoxService
import io.obdavia.EventLiveData
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.obdavia.service.adapter.exceptions.BadPinResultException
import io.obdavia.service.adapter.exceptions.ResultException
import io.reactivex.disposables.CompositeDisposable
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class BoxInitialLoadingViewModel(
    private val boxService: BoxService
) : BaseViewModel() {
    private val logger: Logger = TaggedLogger.getLogger(BoxInitialLoadingViewModel::class.java, "ui")

    lateinit var authorization: Authorization
    var pin: Int = -1
    private val disposables: CompositeDisposable = CompositeDisposable()

    val successEvents: EventLiveData<Any> = EventLiveData()
    val errorEvents: EventLiveData<Error> = EventLiveData()

    data class Error(
        val type: ErrorType,
        val internalError: Int = 0,
        val detailedError: Int = 0,
    ) {
        enum class ErrorType {
            WRONG_PIN,
            CONNECTION_ERROR,
        }
    }

    fun loadAdminConfiguration() {
        // andThen subscribes to readConfig only after the PIN verification completes, so a
        // rejected PIN never reaches the config read.
        val disposable = boxService.verifySecurityPin(authorization, resolvePin(), true)
                .andThen(boxService.readConfig(authorization, true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            { throwable ->
                when (throwable) {
                    is BadPinResultException -> {
                        // This case is checked first, so if BadPinResultException is a
                        // ResultException subtype the wrong-PIN case still wins.
                        errorEvents.post(Error(Error.ErrorType.WRONG_PIN, throwable.status, throwable.code))
                    }
                    is ResultException -> {
                        errorEvents.post(Error(Error.ErrorType.CONNECTION_ERROR, throwable.status, throwable.code))
                    }
                    else -> {
                        // Any other failure has no status or code, so both counts are zero.
                        errorEvents.post(Error(Error.ErrorType.CONNECTION_ERROR, 0, 0))
                    }
                }
            },
            {
                if (logger.isInfoEnabled) {
                    logger.info("loaded admin configuration")
                }
                successEvents.post(Any())
            }
        )
        disposables.add(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes pending loads but, unlike dispose, lets the container accept new
        // subscriptions.
        disposables.clear()
    }

    // -1 means no pin was set; fall back to the value stored in the authorization
    fun resolvePin(): Int {
        val current = pin
        if (current == -1) {
            return authorization.securityPin
        }
        return current
    }
}
