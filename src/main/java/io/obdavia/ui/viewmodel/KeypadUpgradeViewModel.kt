/*
 * Deletes a keypad entry from a device and reports progress to the UI as UpgradeStatus events.
 * deleteKeypadCode first asks the device whether any keypad codes exist and stores the answer in
 * deleting. It then removes the authorization whose id is in deviceAuthEntry. It posts
 * SHOW_DELETING on subscribe, DELETED when the removal completes and CONNECTION_ERROR on any
 * failure. Both helper requests choose one of three services from the type Authorization2.create
 * returns, and the subscription is kept in a CompositeDisposable that is cleared with the
 * ViewModel.
 */
package io.obdavia.ui.viewmodel

import io.reactivex.rxkotlin.subscribeBy
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.obdavia.BaseViewModel
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.DoorService
import io.obdavia.KeyturnerService
import io.obdavia.EventLiveData
import io.obdavia.NukiDeviceApi
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import io.obdavia.core.communication.event.door.DoorKeypadCodeCountEvent
import io.obdavia.core.communication.event.keyturner.KeypadCodeCountEvent
import io.obdavia.core.communication.event.opener.OpenerKeypadCodeCountEvent
import io.obdavia.core.communication.result.DeviceAuthEntry
import io.obdavia.service.adapter.exceptions.ResultException

class KeypadUpgradeViewModel(
    private val keyturnerService: KeyturnerService,
    private val openerService: NukiDeviceApi,
    private val doorService: DoorService
) : BaseViewModel() {

    val state = EventLiveData<UpgradeStatus>()

    /**
     * Both must be assigned before deleteKeypadCode runs, or reading them throws
     * UninitializedPropertyAccessException.
     */
    lateinit var authorization: Authorization
    lateinit var deviceAuthEntry: DeviceAuthEntry

    var securityPin: Int = 0
    /**
     * Set to whether the count query found more than zero codes; the removal runs whichever way it
     * comes out.
     */
    var deleting: Boolean = false

    private val disposables = CompositeDisposable()

    fun deleteKeypadCode() {
        // Start and count are both 0; only the total in the returned count event is read.
        val request = hasKeypadCodes(authorization, 0, 0, securityPin, true)
            .doOnSubscribe { state.postValue(UpgradeStatus(UpgradeState.SHOW_DELETING)) }
            .doOnSuccess { hasKeypadCode -> deleting = hasKeypadCode }
            .flatMapCompletable { removeKeypadCodeRequest(authorization, deviceAuthEntry.authId, false, securityPin, true) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // An error that is not a ResultException still reports CONNECTION_ERROR, with both codes
        // left null.
        val subscription = request.subscribeBy({ throwable ->
            val exception = throwable as? ResultException
            state.postValue(UpgradeStatus(UpgradeState.CONNECTION_ERROR, exception?.code, exception?.status))
        }) { state.postValue(UpgradeStatus(UpgradeState.DELETED)) }

        disposables.add(subscription)
    }

    fun hasKeypadCodes(
        authorization: Authorization,
        start: Int,
        count: Int,
        securityPin: Int,
        allowSocket: Boolean
    ): Single<Boolean> {
        val authorization2 = Authorization2.create(authorization)

        // The authorization type picks the service: LockAuthorization goes to openerService,
        // TimedBaseAuthorization to doorService, and anything else to keyturnerService.
        // singleOrError fails the Single if the stream ends empty or emits more than one event.
        return when (authorization2) {
            is Authorization2.LockAuthorization ->
                openerService.keypadCodes(authorization, start, count, securityPin, allowSocket).singleOrError().flatMap {
                    if (it is OpenerKeypadCodeCountEvent) {
                        // A reported count of 3 gives true and 0 gives false; an event of any
                        // other type becomes an error.
                        Single.just(it.codeCount > 0)
                    } else {
                        Single.error(Throwable())
                    }
                }
            is Authorization2.TimedBaseAuthorization ->
                doorService.keypadCodes(authorization, start, count, securityPin, allowSocket).singleOrError().flatMap {
                    if (it is DoorKeypadCodeCountEvent) {
                        Single.just(it.count > 0)
                    } else {
                        Single.error(Throwable())
                    }
                }
            else ->
                keyturnerService.readKeypadCodes(authorization, start, count, securityPin, allowSocket)
                    .singleOrError()
                    .flatMap {
                        if (it is KeypadCodeCountEvent) {
                            Single.just(it.count > 0)
                        } else {
                            Single.error(Throwable())
                        }
                    }
        }
    }

    fun removeKeypadCodeRequest(
        target: Authorization,
        authId: Int,
        isOwnAuth: Boolean,
        securityPin: Int,
        allowSocket: Boolean
    ): Completable {
        // The service is chosen from the authorization property's type with the same three-way
        // split as hasKeypadCodes; target, authId and the flags are passed to it unchanged.
        val authorization2 = Authorization2.create(authorization)

        return when (authorization2) {
            is Authorization2.LockAuthorization ->
                openerService.removeAuthorization(target, authId, isOwnAuth, securityPin, allowSocket)
            is Authorization2.TimedBaseAuthorization ->
                doorService.removeAuthorization(target, authId, isOwnAuth, securityPin, allowSocket)
            else ->
                keyturnerService.removeAuthorization(target, authId, isOwnAuth, securityPin, allowSocket)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes any running delete so that no status is posted after the ViewModel is gone.
        disposables.clear()
    }

    /**
     * detailedError carries the ResultException code and internalError its status; both stay null
     * for non-error states.
     */
    class UpgradeStatus(val state: UpgradeState, val detailedError: Int? = null, val internalError: Int? = null) {
        override fun toString(): String {
            return "${UpgradeStatus::class.java.simpleName}{" +
                "detailedError=" + detailedError +
                ", internalError=" + internalError +
                ", state=" + state +
                '}'
        }
    }

    enum class UpgradeState {
        SHOW_DELETING,
        DELETED,
        CONNECTION_ERROR
    }
}
