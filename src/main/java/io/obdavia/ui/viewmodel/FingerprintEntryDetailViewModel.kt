/*
 * Renames, saves and deletes one fingerprint entry, sending each change to the opener, door or
 * keyturner service according to the authorization's kind. A caller first sets the authorization
 * with setAuthorizationId and assigns fingerprintEntry, then calls renameEntry, updateEntry,
 * savePendingEntry or deleteEntry. Each request runs on the io scheduler and reports back on the
 * main thread, posting progress and error states to viewData and confirmed entries to
 * updatedEntries. Subscriptions are collected so onCleared can cancel them.
 */
package io.obdavia.ui.viewmodel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.AuthorizationStore
import io.obdavia.BaseViewModel
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.DoorService
import io.obdavia.EventLiveData
import io.obdavia.KeyturnerService
import androidx.lifecycle.MutableLiveData
import io.obdavia.MutableLiveData2
import io.obdavia.NukiDeviceApi
import io.reactivex.schedulers.Schedulers
import io.obdavia.core.communication.result.FingerprintEntry
import io.obdavia.service.adapter.exceptions.ResultException
import io.reactivex.rxkotlin.subscribeBy
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class FingerprintEntryDetailViewModel(
    private val keyturnerService: KeyturnerService,
    private val doorService: DoorService,
    private val openerService: NukiDeviceApi
) : BaseViewModel() {

    private val logger: Logger = TaggedLogger.getLogger(FingerprintEntryDetailViewModel::class.java, "ui")
    /**
     * Written only together with authorization in setAuthorizationId.
     */
    private var authorizationId: Int = 0

    /**
     * Built by renameEntry and resent by savePendingEntry; nothing here clears it after success or
     * failure.
     */
    var pendingEntry: FingerprintEntry? = null
    /**
     * Receives an entry only after the device confirms its update.
     */
    val updatedEntries = MutableLiveData2<FingerprintEntry>()

    val viewData = EventLiveData<ViewData>()

    private val disposables = CompositeDisposable()

    /**
     * Accessing either lateinit property before it is set throws, so setAuthorizationId and the
     * fingerprintEntry assignment must come before any request.
     */
    lateinit var authorization: Authorization
    lateinit var fingerprintEntry: FingerprintEntry

    /**
     * Passed unchanged to every service call; -1 until the caller supplies a PIN.
     */
    var securityPin = -1

    fun savePendingEntry() {
        pendingEntry?.let {
            updateEntry(it)
        }
    }

    fun renameEntry(name: String) {
        // An unchanged name sends nothing: renaming "Thumb" to "Thumb" returns here, while "Index"
        // becomes a copy differing only in name.
        if (name == fingerprintEntry.name) {
            return
        }
        pendingEntry = fingerprintEntry.copy(
            name = name
        )
        updateEntry(pendingEntry!!)
    }

    fun updateEntry(entry: FingerprintEntry) {

        viewData.postEvent(ViewData(ViewState.SHOW_SAVING))

        // Both fingerprintId and name must be non-null for the request to be built.
        val request = createUpdateRequest(authorization, entry.fingerprintId!!, entry.name!!, securityPin)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // The error is treated as a ResultException so its status and code can fill ErrorInfo;
        // UPDATE_ERROR stands in place of HIDE_SAVING on failure.
        val disposable = request.subscribeBy(onError = {
            logger.error("failed to update fingerprint entry, error = ${it.message}")
            it as ResultException
            viewData.postEvent(
                ViewData(
                    ViewState.UPDATE_ERROR, ErrorInfo(
                        it.getStatus(), it.getCode()
                    )
                )
            )
        }, onComplete = {
            logger.info("successfully updated fingerprint entry.")
            updatedEntries.postValue(entry)
            viewData.postEvent(ViewData(ViewState.HIDE_SAVING))
        })

        disposables.add(disposable)
    }

    /**
     * Always targets fingerprintEntry, never pendingEntry.
     */
    fun deleteEntry() {

        viewData.postEvent(ViewData(ViewState.SHOW_DELETING))

        val request = createDeleteRequest(authorization, fingerprintEntry.fingerprintId!!, securityPin)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        val disposable = request.subscribeBy(onError = {

            logger.error("failed to delete fingerprint entry, error = ${it.message}")

            it as ResultException
            viewData.postEvent(
                ViewData(
                    ViewState.DELETE_ERROR, ErrorInfo(
                        it.getStatus(), it.getCode()
                    )
                )
            )
        }, onComplete = {
            logger.info("successfully deleted fingerprint entry.")
            viewData.postEvent(ViewData(ViewState.HIDE_DELETING))
        })

        disposables.add(disposable)
    }

    fun setAuthorizationId(authorizationId: Int) {
        this.authorizationId = authorizationId
        this.authorization = AuthorizationStore.getById(authorizationId)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing cancels requests still in flight, and a disposed CompositeDisposable disposes
        // anything added to it later at once.
        disposables.dispose()
    }

    private fun createUpdateRequest(
        authorization: Authorization,
        fingerprintId: ByteArray,
        name: String,
        securityPin: Int
    ): Completable {
        // LockAuthorization goes to openerService, TimedBaseAuthorization to doorService, and any
        // other kind to keyturnerService.
        return when (Authorization2.create(authorization)) {
            is Authorization2.LockAuthorization ->
                openerService.updateFingerprint(authorization, fingerprintId, name, securityPin, true)
            is Authorization2.TimedBaseAuthorization ->
                doorService.updateFingerprint(authorization, fingerprintId, name, securityPin, true)
            else ->
                keyturnerService.updateFingerprint(authorization, fingerprintId, name, securityPin, true)
        }
    }

    private fun createDeleteRequest(
        authorization: Authorization,
        fingerprintId: ByteArray,
        securityPin: Int
    ): Completable {
        // Must use the same mapping as createUpdateRequest so an entry is deleted on the device it
        // was updated on.
        return when (Authorization2.create(authorization)) {
            is Authorization2.LockAuthorization ->
                openerService.deleteFingerprint(authorization, fingerprintId, securityPin, true)
            is Authorization2.TimedBaseAuthorization ->
                doorService.deleteFingerprint(authorization, fingerprintId, securityPin, true)
            else ->
                keyturnerService.deleteFingerprint(authorization, fingerprintId, securityPin, true)
        }
    }

    data class ViewData(
        val viewState: ViewState,
        val error: ErrorInfo? = null
    )

    /**
     * internalCode comes from the exception's status and detailedCode from its code.
     */
    data class ErrorInfo(val internalCode: Int, val detailedCode: Int) {
        override fun toString(): String {
            return "Error(internal=$internalCode, detailed=$detailedCode)"
        }
    }

    /**
     * SHOW and HIDE states frame a successful request; an error state ends a request without its
     * HIDE.
     */
    enum class ViewState {
        SHOW_DELETING,
        HIDE_DELETING,
        SHOW_SAVING,
        HIDE_SAVING,
        DELETE_ERROR,
        UPDATE_ERROR
    }
}
