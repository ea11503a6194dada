/*
 * Clears every keypad code on a lock, opener or door device. It first sends one delete-all
 * request. If the device throws CommandNotSupportedException, it falls back: it reads the code
 * count, collects every code into authEntries, then deletes the codes one at a time. Each request
 * goes to one of the three services, chosen by the Authorization2 kind built from the
 * authorization. Results reach the UI through viewState. authorization and securityPin must be set
 * before deleteAllCodes runs. Every subscription goes into one CompositeDisposable, which is
 * disposed when the view model is cleared.
 */
package io.obdavia.ui.viewmodel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Completable
import io.obdavia.DoorService
import io.obdavia.KeyturnerService
import io.obdavia.EventLiveData
import io.reactivex.Observable
import io.obdavia.NukiDeviceApi
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.event.door.DoorKeypadCodeCountEvent
import io.obdavia.core.communication.event.door.DoorKeypadCodeReceivedEvent
import io.obdavia.core.communication.event.keyturner.KeypadCodeCountEvent
import io.obdavia.core.communication.event.keyturner.KeypadCodeReceivedEvent
import io.obdavia.core.communication.event.opener.OpenerKeypadCodeCountEvent
import io.obdavia.core.communication.event.opener.OpenerKeypadCodeReceivedEvent
import io.obdavia.core.communication.result.DeviceAuthEntry
import io.obdavia.core.communication.result.KeypadAuthEntry
import io.obdavia.service.adapter.exceptions.CommandNotSupportedException
import io.obdavia.service.adapter.exceptions.ResultException
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class KeypadKeepCodesViewModel(
    private val keyturnerService: KeyturnerService,
    private val openerService: NukiDeviceApi,
    private val doorService: DoorService
) : BaseViewModel() {

    private val logger: Logger = TaggedLogger.getLogger(KeypadKeepCodesViewModel::class.java, "ui")

    lateinit var deviceAuthEntry: DeviceAuthEntry

    lateinit var authorization: Authorization

    /**
     * Emits SHOW_LOADING when the delete starts, then ends with ERROR or DELETED_CODES. postValue
     * lets the io-thread callbacks post here too.
     */
    val viewState = EventLiveData<ViewStatus>()
    /**
     * Passed unchanged to every request, so a wrong PIN fails the delete-all request and the
     * fallback alike.
     */
    var securityPin: Int = 0
    /**
     * Written by requestCodePage's doOnNext on the io scheduler. Read by deleteCodesIndividually
     * only from onComplete, after the code stream has ended.
     */
    private val authEntries = arrayListOf<KeypadAuthEntry>()
    private val disposables = CompositeDisposable()

    // Reads the code count first, then fetches all codes so they can be deleted one by one.
    private fun loadCodes() {
        authEntries.clear()
        // A count of 0 from index 0 asks for no codes, so the first event should be the count
        // event. retry(1) gives one more attempt before the error reaches onError. Example: a
        // count of 5 then requests the 5 codes starting at index 0.
        val disposable = loadCodeCount(authorization, 0, 0, securityPin, true)
            .retry(1)
            .flatMapObservable { codeCount ->
                requestCodePage(authorization, 0, codeCount, securityPin, true)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { error ->
                    val resultError = error as? ResultException
                    viewState.postValue(ViewStatus(ViewState.ERROR, resultError?.code, resultError?.status))
                },
                onComplete = {
                    deleteCodesIndividually()
                }
            )
        // Errors that are not ResultException, such as the bare Throwable from loadCodeCount, post
        // ERROR with null code and status.
        disposables.add(disposable)
    }

    fun deleteAllCodes() {
        // SHOW_LOADING is posted once, on subscribe. The fallback through loadCodes posts no
        // second loading state.
        val disposable = deleteAllCodesRequest(authorization, securityPin)
            .doOnSubscribe {
                viewState.postValue(ViewStatus(ViewState.SHOW_LOADING))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { error ->
                    when (error) {
                        is CommandNotSupportedException -> {
                            logger.warn("deleting all keypad codes at once is not supported, deleting individually")
                            // The fallback runs only for this exception type. The loading state
                            // stays shown until the fallback posts ERROR or DELETED_CODES.
                            loadCodes()
                        }
                        else -> {
                            // Every other failure is treated as a ResultException whose code and
                            // status fill the ERROR state.
                            error as ResultException
                            viewState.postValue(
                                ViewStatus(
                                    ViewState.ERROR,
                                    error.code,
                                    error.status
                                )
                            )
                        }
                    }
                },
                onComplete = {
                    viewState.postValue(ViewStatus(ViewState.DELETED_CODES))
                }
            )
        disposables.add(disposable)
    }

    private fun deleteAllCodesRequest(
        authorization: Authorization,
        securityPin: Int
    ): Completable {
        // LockAuthorization goes to openerService, TimedBaseAuthorization to doorService, and
        // every other kind to keyturnerService. The same mapping is used by requestCodePage,
        // loadCodeCount and deleteCode.
        return when (Authorization2.create(authorization)) {
            is Authorization2.LockAuthorization -> openerService.deleteAllKeypadCodes(
                authorization,
                securityPin,
                true
            )
            is Authorization2.TimedBaseAuthorization -> doorService.deleteAllKeypadCodes(
                authorization,
                securityPin,
                true
            )
            else -> keyturnerService.deleteAllKeypadCodes(authorization, securityPin, true)
        }
    }

    /**
     * Builds one delete per entry collected by requestCodePage, using each entry's
     * authorizationId.
     */
    private fun deleteCodesIndividually() {
        val completables = arrayListOf<Completable>()

        for (entry in authEntries) {
            completables.add(
                deleteCode(
                    authorization,
                    entry.authorizationId,
                    securityPin,
                    true
                )
            )
        }

        // merge subscribes to all deletes at once rather than in sequence. The first failure ends
        // the merge with ERROR and disposes the deletes still running. If authEntries is empty,
        // the list is empty and DELETED_CODES is posted at once.
        val disposable = Completable.merge(completables)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { error ->
                    error as ResultException
                    viewState.postValue(ViewStatus(ViewState.ERROR, error.code, error.status))
                },
                onComplete = {
                    viewState.postValue(ViewStatus(ViewState.DELETED_CODES))
                }
            )

        disposables.add(disposable)
    }

    /**
     * Returns the device's event stream unchanged. Only code-received events of the matching kind
     * add to authEntries; count and other events pass through untouched.
     */
    private fun requestCodePage(
        authorization: Authorization,
        start: Int,
        count: Int,
        securityPin: Int,
        allowSocket: Boolean
    ): Observable<Event> {
        return when (Authorization2.create(authorization)) {
            is Authorization2.LockAuthorization -> {
                openerService.keypadCodes(
                    authorization,
                    start,
                    count,
                    securityPin,
                    allowSocket
                )
                    .doOnNext { event ->
                        if (event is OpenerKeypadCodeReceivedEvent) {
                            // authEntries is cleared at the start of each load, so it holds only
                            // the entries from the current load.
                            authEntries.add(event.keypadAuthEntry)
                        }
                    }
            }
            is Authorization2.TimedBaseAuthorization -> {
                doorService.keypadCodes(
                    authorization,
                    start,
                    count,
                    securityPin,
                    allowSocket
                )
                    .doOnNext { event ->
                        if (event is DoorKeypadCodeReceivedEvent) {
                            // Same collection step as the opener branch, for door devices.
                            authEntries.add(event.keypadAuthEntry)
                        }
                    }
            }
            else -> {
                keyturnerService.readKeypadCodes(authorization, start, count, securityPin, allowSocket)
                    .doOnNext { event ->
                        if (event is KeypadCodeReceivedEvent) {
                            // The keyturner event holds its entry in a field named entry rather
                            // than keypadAuthEntry.
                            authEntries.add(event.entry)
                        }
                    }
            }
        }
    }

    /**
     * Looks only at the first event. If it is not the count event for this device kind, the Single
     * fails with a bare Throwable that has no code. If the stream ends empty, firstOrError fails
     * instead.
     */
    private fun loadCodeCount(
        authorization: Authorization,
        start: Int,
        count: Int,
        securityPin: Int,
        allowSocket: Boolean
    ): Single<Int> {
        return when (Authorization2.create(authorization)) {
            is Authorization2.LockAuthorization -> {
                openerService.keypadCodes(
                    authorization,
                    start,
                    count,
                    securityPin,
                    allowSocket
                )
                    .firstOrError()
                    .flatMap {
                        // Opener count events expose codeCount, while the door and keyturner
                        // events expose count.
                        when (it) {
                            is OpenerKeypadCodeCountEvent -> Single.just(it.codeCount)
                            else -> Single.error(Throwable())
                        }
                    }
            }
            is Authorization2.TimedBaseAuthorization -> {
                doorService.keypadCodes(authorization, start, count, securityPin, allowSocket)
                    .firstOrError()
                    .flatMap {
                        when (it) {
                            is DoorKeypadCodeCountEvent -> Single.just(it.count)
                            else -> Single.error(Throwable())
                        }
                    }
            }
            else -> {
                keyturnerService.readKeypadCodes(authorization, start, count, securityPin, allowSocket)
                    .firstOrError()
                    .flatMap {
                        when (it) {
                            is KeypadCodeCountEvent -> Single.just(it.count)
                            else -> Single.error(Throwable())
                        }
                    }
            }
        }
    }

    /**
     * Deletes one code by its authorization id. The service is chosen by the same Authorization2
     * mapping as the other requests.
     */
    private fun deleteCode(
        authorization: Authorization,
        authEntryId: Int,
        securityPin: Int,
        allowSocket: Boolean
    ): Completable {
        return when (Authorization2.create(authorization)) {
            is Authorization2.LockAuthorization -> {
                openerService.deleteKeypadCode(
                    authorization,
                    authEntryId,
                    securityPin,
                    allowSocket
                )
            }
            is Authorization2.TimedBaseAuthorization -> {
                doorService.deleteKeypadCode(authorization, authEntryId, securityPin, allowSocket)
            }
            else -> {
                keyturnerService.deleteKeypadCode(authorization, authEntryId, securityPin, allowSocket)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing cancels any load or delete still in flight, so no state is posted after the
        // view model is gone.
        disposables.dispose()
    }

    enum class ViewState {
        SHOW_LOADING, ERROR, DELETED_CODES
    }

    /**
     * detailedError holds the ResultException code and internalError its status. Both stay null
     * for SHOW_LOADING, DELETED_CODES and errors that are not ResultException.
     */
    class ViewStatus(val state: ViewState, val detailedError: Int? = null, val internalError: Int? = null) {

        /**
         * Prints both error fields and the state.
         */
        override fun toString() = "${ViewStatus::class.java.simpleName}{" +
                "detailedError=$detailedError" +
                ", internalError=$internalError" +
                ", state=$state" +
                "}"
    }
}
