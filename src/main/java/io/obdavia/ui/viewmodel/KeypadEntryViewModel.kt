/*
 * Edits, saves and deletes one existing keypad entry, reloads the fingerprints linked to it, and
 * posts each step as a ViewData event on viewState. setEntry must be called first, and
 * authorizationId must be set so that its setter fills authorization. storedEntry holds the last
 * entry known to be saved and is published on entry. Each update method copies storedEntry into
 * pendingEntry, changes one field and passes the copy to save. Only a successful save replaces
 * storedEntry. A subclass supplies the save, delete and fingerprint-event requests, and every
 * subscription goes into one CompositeDisposable that onCleared empties.
 */
package io.obdavia.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import io.obdavia.Authorization
import io.obdavia.AuthorizationStore
import io.obdavia.BaseViewModel
import io.obdavia.EventLiveData
import io.reactivex.Completable
import io.reactivex.Observable
import io.obdavia.SchedulerProvider2
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.event.common.FingerprintEntryEvent
import io.obdavia.core.communication.result.FingerprintEntry
import io.obdavia.core.communication.result.KeypadAuthEntry
import io.obdavia.service.adapter.exceptions.BadPinResultException
import io.obdavia.service.adapter.exceptions.ResultException
import io.obdavia.service.exceptions.CodeAlreadyTakenException
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

abstract class KeypadEntryViewModel(
    open val schedulerProvider: SchedulerProvider2
) : BaseViewModel() {

    var authorizationId: Int = 0
        set(value) {
            field = value
            authorization = AuthorizationStore.getById(value)
        }
    lateinit var authorization: Authorization

    /**
     * Null until setEntry is called; loadFingerprints checks it, but the update methods and
     * deleteEntry require it to be set, because they dereference it with !!.
     */
    var storedEntry: KeypadAuthEntry? = null
    /**
     * Holds the most recent copy passed to save; it is not reset after a save, so savePending
     * resends that same copy whatever the earlier result was.
     */
    private var pendingEntry: KeypadAuthEntry? = null


    abstract fun createSaveRequest(authEntry: KeypadAuthEntry): Completable

    abstract fun createDeleteRequest(authEntry: KeypadAuthEntry): Completable

    abstract fun createFingerprintEventSource(): Observable<Event>

    private val logger: Logger = TaggedLogger.getLogger(KeypadEntryViewModel::class.java, "ui")
    var securityPin: Int = -1

    /** The main view data is exposed by this [LiveData]. */
    val viewState = EventLiveData<ViewData>()

    /**
     * Backing field for entry: setEntry writes it directly with value, while the request callbacks
     * use postValue.
     */
    private val entryLiveData = MutableLiveData<KeypadAuthEntry>()

    val entry: LiveData<KeypadAuthEntry>
        get() = entryLiveData

    fun getLogger(): Logger {
        return logger
    }

    private val disposables = CompositeDisposable()

    fun loadFingerprints() {
        // With no entry set, FINGERPRINT_ERROR is posted at once and no event source is
        // subscribed.
        if (storedEntry == null) {
            viewState.postEvent(
                ViewData(
                    ViewState.FINGERPRINT_ERROR
                )
            )
            return
        }

        disposables.add(
            createFingerprintEventSource()
                    .doOnSubscribe {
                        if (logger.isDebugEnabled) {
                            logger.debug("reloading list of fingerprints")
                        }
                        // LOADING is posted when the stream is subscribed, before any fingerprint
                        // event arrives.
                        viewState.postEvent(ViewData(ViewState.LOADING))
                    }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui()).subscribeBy(
                { error ->
                    when (error) {
                        is ResultException -> {
                            // A BadPinResultException first posts SECURITY_PIN_REQUIRED and then,
                            // like any other ResultException, FINGERPRINT_ERROR with its status
                            // and code, so the view gets two events for it.
                            if (error is BadPinResultException) {
                                viewState.postEvent(
                                    ViewData(
                                        ViewState.SECURITY_PIN_REQUIRED
                                    )
                                )
                            }
                            viewState.postEvent(
                                ViewData(
                                    ViewState.FINGERPRINT_ERROR,
                                    Error(
                                        error.status,
                                        error.code
                                    )
                                )
                            )
                        }
                        else -> viewState.postEvent(
                            ViewData(
                                ViewState.FINGERPRINT_ERROR
                            )
                        )
                    }
                },
                {
                    // storedEntry was filled in place while events arrived, so it is published
                    // again on completion and LOADED_FINGERPRINTS follows.
                    entryLiveData.postValue(storedEntry)
                    viewState.postEvent(ViewData(ViewState.LOADED_FINGERPRINTS))
                },
                { event ->
                    when (event) {
                        is FingerprintEntryEvent -> {
                            // Only a FingerprintEntryEvent is used; events of any other type are
                            // ignored.
                            val fingerprintEntry = FingerprintEntry(
                                event.fingerprint,
                                event.index,
                                event.name
                            )
                            // A fingerprint is added only if its keypadCodeId, converted with
                            // toInt, equals this entry's authorizationId and containsFingerprint
                            // returns false, so an event repeated across reloads is not added a
                            // second time.
                            if (fingerprintEntry.keypadCodeId.toInt() == storedEntry!!.authorizationId &&
                                !storedEntry!!.containsFingerprint(fingerprintEntry)
                            ) {
                                storedEntry!!.addFingerprint(fingerprintEntry)
                            }
                        }
                    }
                }
            )
        )
    }

    fun save(authEntry: KeypadAuthEntry) {
        // storedEntry changes only if this request completes; a failure leaves it as it was.
        disposables.add(
            createSaveRequest(authEntry)
                    .doOnSubscribe { viewState.postEvent(ViewData(ViewState.SAVING)) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui()).subscribeBy(
                {
                    // On failure the unchanged storedEntry is published again, so observers of
                    // entry get the last saved values back.
                    entryLiveData.postValue(storedEntry)
                    when (it) {
                        is ResultException -> {
                            // CodeAlreadyTakenException gets its own state; any other
                            // ResultException gives SAVE_ERROR with its codes, and any other
                            // throwable gives SAVE_ERROR without them.
                            when (it) {
                                is CodeAlreadyTakenException -> viewState.postEvent(
                                    ViewData(
                                        ViewState.CODE_ALREADY_TAKEN,
                                        Error(it.status, it.code)
                                    )
                                )
                                else -> viewState.postEvent(
                                    ViewData(
                                        ViewState.SAVE_ERROR,
                                        Error(it.status, it.code)
                                    )
                                )
                            }
                        }
                        else -> viewState.postEvent(ViewData(ViewState.SAVE_ERROR))
                    }
                },
                {
                    // SAVED is posted first, then the saved entry becomes storedEntry and is
                    // published on entry.
                    viewState.postEvent(ViewData(ViewState.SAVED))
                    storedEntry = authEntry
                    entryLiveData.postValue(storedEntry)
                }
            )
        )
    }

    fun savePending() {
        // Does nothing if no update method has prepared a copy yet.
        pendingEntry?.let { save(it) }
    }

    fun updateEntry(authEntry: KeypadAuthEntry) {
        // The entry goes through a copy held in pendingEntry, so savePending can send it again.
        pendingEntry = authEntry.copy()
        save(pendingEntry!!)
    }

    fun updateLockingEnabled(lockingEnabled: Boolean) {
        // An unchanged value returns early and sends no request; updateName and updateCode use the
        // same check.
        if (lockingEnabled == storedEntry!!.isEnabled) {
            return
        }
        // The change goes into a copy, so storedEntry keeps the saved values until the save
        // completes.
        pendingEntry = storedEntry!!.copy()
        pendingEntry!!.isEnabled = lockingEnabled
        save(pendingEntry!!)
    }

    fun updateName(name: String) {
        if (name == storedEntry!!.name) {
            return
        }
        pendingEntry = storedEntry!!.copy()
        pendingEntry!!.name = name
        save(pendingEntry!!)
    }

    fun updateCode(code: Int) {
        if (code == storedEntry!!.code) {
            return
        }
        pendingEntry = storedEntry!!.copy()
        pendingEntry!!.code = code
        save(pendingEntry!!)
    }

    fun deleteEntry() {
        // Deletes storedEntry, which must be set; this class leaves storedEntry in place even
        // after DELETED is posted.
        disposables.add(
            createDeleteRequest(storedEntry!!)
                    .doOnSubscribe {
                        viewState.postEvent(ViewData(ViewState.DELETING))
                    }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui()).subscribeBy(
                {
                    // Every failure becomes DELETE_ERROR; codes are attached only when it is a
                    // ResultException.
                    when (it) {
                        is ResultException -> viewState.postEvent(
                            ViewData(
                                ViewState.DELETE_ERROR,
                                Error(it.status, it.code)
                            )
                        )
                        else -> viewState.postEvent(ViewData(ViewState.DELETE_ERROR))
                    }
                },
                {
                    viewState.postEvent(ViewData(ViewState.DELETED))
                }
            )
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes any load, save or delete still running, so their callbacks stop posting.
        disposables.clear()
    }

    /**
     * One event for the view: a state and, for failures that were a ResultException, their status
     * and code.
     */
    data class ViewData(
        val viewState: ViewState,
        val error: Error? = null
    )

    data class Error(
        val internalError: Int,
        val detailedError: Int
    )

    enum class ViewState {
        SAVING,
        SAVED,
        SAVE_ERROR,
        DELETING,
        DELETED,
        DELETE_ERROR,
        CODE_ALREADY_TAKEN,
        RELOAD_FINGERPRINTS,
        FINGERPRINT_ERROR,
        SECURITY_PIN_REQUIRED,
        LOADED_FINGERPRINTS,
        LOADING
    }

    /** Takes the entry this screen shows and edits: it becomes the stored entry and is published on [entry]. */
    fun setEntry(authEntry: KeypadAuthEntry?) {
        storedEntry = authEntry
        // Uses value rather than postValue, so the new entry is visible at once; LiveData allows
        // setting value only on the main thread.
        entryLiveData.value = authEntry
    }
}
