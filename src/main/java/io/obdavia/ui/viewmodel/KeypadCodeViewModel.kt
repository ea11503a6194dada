/*
 * Creates one keypad code through a request that a subclass supplies, and reports its progress and
 * outcome to the view as ViewData events on viewState. Before createKeypadCode runs,
 * keypadCodeAuthEntry must be assigned and authorizationId must be set, because that setter is
 * what fills authorization. setCode and setName write straight into that entry. createKeypadCode
 * subscribes on the io scheduler, delivers on the ui scheduler and turns each failure into a
 * ViewState. The subscription is kept in a CompositeDisposable that onCleared empties.
 */
package io.obdavia.ui.viewmodel

import io.obdavia.Authorization
import io.obdavia.AuthorizationStore
import io.obdavia.BaseViewModel
import io.obdavia.EventLiveData
import io.obdavia.KeypadCode
import io.obdavia.SchedulerProvider2
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.core.communication.result.KeypadAuthEntry
import io.obdavia.service.adapter.exceptions.ResultException
import io.obdavia.service.exceptions.CodeAlreadyTakenException
import io.obdavia.service.exceptions.TooManyEntriesException
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * A [BaseViewModel] for creating a new keypad code.
 */
abstract class KeypadCodeViewModel(
    open val schedulerProvider: SchedulerProvider2
) : BaseViewModel() {

    /**
     * Must be assigned before setCode, setName or createKeypadCode is called, since reading a
     * lateinit property earlier throws UninitializedPropertyAccessException.
     */
    lateinit var keypadCodeAuthEntry: KeypadAuthEntry
    var securityPin: Int = 0
    /**
     * Assigning this also looks up the matching Authorization and stores it; no other code in this
     * class assigns authorization.
     */
    var authorizationId: Int = 0
        set(value) {
            field = value
            authorization = AuthorizationStore.getById(value)
        }
    lateinit var authorization: Authorization

    private val logger: Logger = TaggedLogger.getLogger(KeypadCodeViewModel::class.java, "ui")

    val viewState = EventLiveData<ViewData>()

    /**
     * Holds the running create request so that onCleared can dispose it.
     */
    private val disposables = CompositeDisposable()

    abstract fun createKeypadCodeRequest(
        authorization: Authorization,
        keypadCodeAuthEntry: KeypadAuthEntry,
        securityPin: Int
    ): Single<KeypadCode>

    fun setCode(code: Int) {
        keypadCodeAuthEntry.code = code
    }

    fun setName(name: String) {
        keypadCodeAuthEntry.name = name
    }

    fun createKeypadCode() {
        // ADDING is posted from doOnSubscribe, so the view gets it as soon as the request starts,
        // before any result; a Single then ends in exactly one of the two callbacks below.
        disposables.add(
            createKeypadCodeRequest(authorization, keypadCodeAuthEntry, securityPin)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .doOnSubscribe { viewState.postEvent(ViewData(ViewState.ADDING)) }.subscribeBy(
                {
                    // Status and code are read only from a ResultException: status becomes
                    // internalError and code becomes detailedError.
                    if (it is ResultException) {
                        val error = Error(it.status, it.code)
                        // Within a ResultException, TooManyEntriesException and
                        // CodeAlreadyTakenException each pick their own state, and any other
                        // ResultException ends in ERROR_GENERAL with its Error attached.
                        when (it) {
                            is TooManyEntriesException -> {
                                logger.error("error while creating new keypad code, too many entries")
                                viewState.postEvent(
                                    ViewData(
                                        ViewState.ERROR_TOO_MANY_CODES,
                                        error
                                    )
                                )
                            }
                            is CodeAlreadyTakenException -> {
                                logger.error("error while creating new keypad code, code already taken")
                                viewState.postEvent(
                                    ViewData(
                                        ViewState.ERROR_CODE_ALREADY_TAKEN,
                                        error
                                    )
                                )
                            }
                            else -> {
                                logger.error("error while creating new keypad code $it")
                                viewState.postEvent(
                                    ViewData(
                                        ViewState.ERROR_GENERAL,
                                        error
                                    )
                                )
                            }
                        }
                    } else {
                        // Any other throwable also ends in ERROR_GENERAL, but with no Error, so
                        // the view has no codes to show.
                        logger.error("error while creating new keypad code")
                        viewState.postEvent(ViewData(ViewState.ERROR_GENERAL))
                    }
                },
                {
                    if (logger.isInfoEnabled) {
                        logger.info("successfully created new keypad code")
                    }
                    // The id of the returned KeypadCode is written into the entry before SUCCESS
                    // is posted, so the entry already holds the new id when the view reacts.
                    keypadCodeAuthEntry.authorizationId = it.id
                    viewState.postEvent(ViewData(ViewState.SUCCESS))
                }
            )
        )
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes the pending request, so its callbacks no longer post events once the view
        // model is cleared.
        disposables.clear()
    }

    /**
     * One event for the view: a state and, only for failures that were a ResultException, their
     * two codes; error stays null otherwise.
     */
    data class ViewData(
        val viewState: ViewState,
        val error: Error? = null
    )

    data class Error(
        val internalError: Int,
        val detailedError: Int
    )

    /**
     * ADDING is the only state posted while the request is in progress; each of the others ends
     * one createKeypadCode call.
     */
    enum class ViewState {
        ADDING,
        SUCCESS,
        ERROR_TOO_MANY_CODES,
        ERROR_CODE_ALREADY_TAKEN,
        ERROR_GENERAL
    }
}
