/*
 * Declares device-independent operations on stored authorizations. Most return RxJava types, so
 * their work runs when subscribed. The methods that return Unit give the caller no result to wait
 * on.
 */
package io.obdavia

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Device-independent work on the stored authorizations: listing, favourites, invitations,
 * registration, payment state and the stored PINs.
 */
interface DeviceService {

    /**
     * Emits authorizations one at a time rather than as a list.
     */
    fun observeAuthorizations(): Observable<Authorization>

    fun setFavorite(target: Authorization, favorite: Boolean): Single<Int>

    fun resetDevice(nukiId: Int)

    fun redeemInvitation(code: String): Single<List<Invitation>>

    fun deleteAuthorization(target: Authorization): Completable

    fun removeAuthorization(nukiId: Int)

    /**
     * The signature may be null, so callers without one can still ask.
     */
    fun getPaymentState(authorization: Authorization, nukiSignature: ByteArray?): Single<PaymentState>

    fun getAuthorization(nukiId: Int): Maybe<Authorization>

    fun updateAuthorization(target: Authorization): Single<Authorization>

    fun registerDevice(authorization: Authorization): Completable

    fun reRegisterTopics(reRegisterTopics: Boolean)

    fun setPinCode(nukiId: Int, newAdminPin: Int): Completable

    fun setAdminPin(nukiId: Int, newAdminPin: SessionKey): Completable

    fun cancelAllOperations(nukiId: Int)

    fun disconnect(nukiId: Int)
}
