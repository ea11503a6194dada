/*
 * Implements DeviceService by combining the AuthRepository3 store of Authorization items with the
 * CommunicationRequests handler. Reads come from the repository as filtered streams or cached
 * lookups, and remote operations are forwarded to the handler. Some methods chain both: a delete
 * first removes the item from the repository and only then runs the handler's action for its
 * nukiId. PIN changes load the cached item, change it with the companion helpers and write it
 * back. Errors from invite, registration and payment-state requests are logged through the
 * companion Logger and still reach subscribers.
 */
package io.obdavia

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

import io.obdavia.core.communication.result.PaymentStateResult
import org.apache.log4j.Logger

class AuthorizationManager(
        private val handler: CommunicationRequests,
        private val authorizationRepository: AuthRepository3
) : DeviceService {

    /**
     * Emits each stored authorization except those the Authorization2 factory turns into a
     * ConfigurableAuthorization.
     */
    override fun observeAuthorizations(): Observable<Authorization> {
        return authorizationRepository.loadAllItems()
                .filter { isNotPending(it) }
    }

    override fun setFavorite(target: Authorization, favorite: Boolean): Single<Int> {
        // Counts the stored items that are already favourites before the target is updated, so the
        // returned number reflects the state before this change.
        return authorizationRepository.loadAllItems()
                .filter { isActive(it) }
                .count()
                .flatMap { size: Long -> updateFavorite(target, favorite, size) }
    }

    override fun resetDevice(nukiId: Int) {
        handler.refreshAuthorization(nukiId)
    }

    override fun redeemInvitation(code: String): Single<List<Invitation>> {
        return handler.redeemInvitation(code)
                .doOnError { error -> logInviteError(error) }
    }

    /**
     * The Completable from handler.startAction is subscribed only after the repository delete
     * finishes, so a failed delete ends the chain with its error.
     */
    override fun deleteAuthorization(target: Authorization): Completable =
        authorizationRepository.deleteItem(target)
                .ignoreElement()
                .andThen(handler.startAction(target.nukiId))

    override fun removeAuthorization(nukiId: Int) = handler.removeAuthorization(nukiId)

    override fun getPaymentState(authorization: Authorization, nukiSignature: ByteArray?):
            Single<PaymentState> {
        // Failures are logged and then passed on unchanged, and a success is mapped to the
        // PaymentState model.
        return handler.getPaymentState(authorization, nukiSignature)
                .doOnError { logPaymentStateError(it) }
                .map { toPaymentStateModel(it) }
    }

    override fun getAuthorization(nukiId: Int): Maybe<Authorization> =
        authorizationRepository.getCachedItem(nukiId)

    override fun updateAuthorization(target: Authorization): Single<Authorization> =
        authorizationRepository.updateItem(target)

    override fun registerDevice(authorization: Authorization): Completable =
            handler.registerKeyturner(authorization)
                    .doOnError { logDeviceRegisterError(it) }

    override fun reRegisterTopics(reRegisterTopics: Boolean) {
        handler.reRegisterTopics(reRegisterTopics)
    }

    /**
     * With no cached item for nukiId the Maybe is empty, so nothing is stored and the Completable
     * simply completes.
     */
    override fun setPinCode(nukiId: Int, newAdminPin: Int): Completable =
            authorizationRepository.getCachedItem(nukiId)
                    .map { withPinCode(newAdminPin, it) }
                    .flatMapSingleElement { storeAuthorization(authorization = it) }.ignoreElement()

    /**
     * Follows the same flow as setPinCode but stores the SessionKey as pin, and both set
     * pinVerified.
     */
    override fun setAdminPin(nukiId: Int, newAdminPin: SessionKey): Completable =
            authorizationRepository.getCachedItem(nukiId)
                    .map { withAdminPin(newAdminPin, it) }
                    .flatMapSingleElement { storeAuthorizationPin(authorization = it) }.ignoreElement()

    /**
     * Cancels the device's queued and running operations right away (the same request the delete
     * sends after it).
     */
    override fun cancelAllOperations(nukiId: Int) {
        // The request starts on subscription here, so callers get no Completable to wait on.
        handler.startAction(nukiId).subscribe()
    }

    override fun disconnect(nukiId: Int) = handler.disconnect(nukiId)

    /**
     * Changes target in place: unfavouriting sets sort order 0, while favouriting uses the
     * repository's itemCount, so with 4 items the sort order is 4. The result is the count passed
     * in, not a fresh one.
     */
    private fun updateFavorite(target: Authorization, favorite: Boolean, size: Long):
            Single<Int> {
        target.isFavorite = favorite
        if (!favorite) { target.setSortOrder(0) } else {target.setSortOrder(
            authorizationRepository.itemCount.toInt())
        }
        return authorizationRepository.updateItem(target)
                .map { size.toInt() }
    }

    private fun storeAuthorizationPin(authorization: Authorization): Single<Authorization> =
            authorizationRepository.updateItem(authorization)

    private fun storeAuthorization(authorization: Authorization): Single<Authorization> =
            authorizationRepository.updateItem(authorization)

    internal companion object {
        @JvmStatic
        private val LOG = Logger.getLogger(AuthorizationManager::class.java)

        // Returns true unless the factory classifies the item as a ConfigurableAuthorization.
        internal fun isNotPending(authorization: Authorization): Boolean =
                Authorization2.factory.create(authorization) !is
                        Authorization2.ConfigurableAuthorization

        internal fun logInviteError(error: Throwable) =
                LOG.error("received error while redeeming invite code", error)

        internal fun logDeviceRegisterError(error: Throwable) =
                LOG.error("received error while registering device", error)

        internal fun logPaymentStateError(error: Throwable) =
                LOG.error("received error while requesting payment state", error)

        // Copies the nine result fields by position, so their order must match the PaymentState
        // constructor.
        internal fun toPaymentStateModel(result: PaymentStateResult): PaymentState {
            if (LOG.isInfoEnabled) { LOG.info("successfully requested payment state") }
            return PaymentState(
                    result.state,
                    result.trialStartDate,
                    result.trialValidUntilDate,
                    result.bridgeAcquiredDate,
                    result.bridgeRedeemedDate,
                    result.remoteAccessRedeemedDate,
                    result.remoteAccessValidUntilDate,
                    result.bridgeOrderUrl,
                    result.remoteAccessOrderUrl
            )
        }

        internal fun isActive(authorization: Authorization?): Boolean =
                authorization!!.isFavorite

        // Changes the passed instance and returns that same object.
        internal fun withPinCode(newPinCode: Int, authorization: Authorization): Authorization {
            authorization.pinCode = newPinCode
            authorization.pinVerified = true
            return authorization
        }

        internal fun withAdminPin(newAdminPin: SessionKey, authorization: Authorization):
                Authorization {
            authorization.pin = newAdminPin
            authorization.pinVerified = true
            return authorization
        }
    }
}
