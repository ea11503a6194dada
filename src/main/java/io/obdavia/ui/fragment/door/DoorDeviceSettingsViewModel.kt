/*
 * Verifies the door PIN, loads the door configuration (plus the advanced configuration for
 * timed-mode authorizations) and then the payment state, and reports progress and failures to the
 * UI. The chain starts in requestPinVerification. If it fails, showLoadError turns the error into
 * one ErrorState. If it succeeds, subscribeToPaymentState runs. That method writes the payment
 * fields into the authorization, saves it to AuthorizationStore, and posts an ADMINISTRATION
 * action whether or not the payment call succeeded. Both chains read the inherited authorization
 * and pin, post to errorEvents or actions on the main thread, and keep their subscriptions in
 * disposables.
 */
package io.obdavia.ui.fragment.door

import io.reactivex.rxkotlin.subscribeBy
import io.obdavia.Authorization2
import io.obdavia.AuthorizationStore
import io.obdavia.DeviceService
import io.obdavia.DoorService
import io.reactivex.schedulers.Schedulers
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.obdavia.service.adapter.exceptions.BadPinResultException
import io.obdavia.service.adapter.exceptions.CanceledResultException
import io.obdavia.service.adapter.exceptions.ResultException
import io.obdavia.ui.fragment.AuthorizationViewModel

import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class DoorDeviceSettingsViewModel(
    private val configService: DoorService,
    val generalService: DeviceService
) :
    AuthorizationViewModel(generalService, logger) {

    /**
     * Kotlin's when takes the first matching branch, so the cancelled and bad-PIN checks must stay
     * above the general ResultException branch to get their own events.
     */
    private fun showLoadError(error: Throwable) {
        logger.error("failed to load administration for door", error)
        // A cancelled result hides the loading indicator, a bad PIN asks for the security PIN, and
        // any other ResultException passes its code and status on.
        when (error) {
            is CanceledResultException -> errorEvents.postEvent(ErrorState(UiEvent.HIDE_LOADING))
            is BadPinResultException -> errorEvents.postEvent(
                ErrorState(UiEvent.SECURITY_PIN_REQUIRED)
            )
            is ResultException -> errorEvents.postEvent(
                ErrorState(
                    UiEvent.CONNECTION_ERROR,
                    error.code,
                    error.status
                )
            )
            else -> errorEvents.postEvent(ErrorState(UiEvent.CONNECTION_ERROR))
        }
    }

    private fun subscribeToPaymentState() {
        // Without an authorization no request is made and no ADMINISTRATION action is posted.
        val auth = authorization ?: return
        // The signature from the first call is the input to the payment-state request, so the two
        // calls run strictly one after the other.
        val disposable = configService.requestNukiSignature(auth, pin)
            .flatMap { generalService.getPaymentState(auth, it) }
            .doFinally {
                // Runs on success, error or disposal, so the loading indicator shown when PIN
                // verification began is cleared on every exit from this chain.
                errorEvents.postEvent(ErrorState(UiEvent.HIDE_LOADING))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                logger.info("loaded payment state")
                // The authorization is updated and saved before the action is posted, so anything
                // reading the store afterwards sees the new payment values.
                auth.timeoutValue = state.state

                auth.trialValidUntilDate = state.trialValidUntilDate
                auth.remoteAccessValidUntilDate = state.remoteAccessValidUntilDate
                auth.bridgeAcquiredDate = state.bridgeAcquiredDate
                auth.bridgeRedeemedDate = state.bridgeRedeemedDate
                auth.paymentUrl = state.remoteAccessOrderUrl
                AuthorizationStore.save(auth)
                // The third argument is true here and false in the error handler, which tells the
                // receiver whether the payment state was loaded.
                actions.postEvent(
                    ActionEvent(
                        Action.ADMINISTRATION,
                        pin,
                        true
                    )
                )
            }, {
                // A payment-state failure does not block administration; only the flag passed with
                // the action changes.
                logger.error("failed to load payment state for door - showing admin anyway", it)
                actions.postEvent(
                    ActionEvent(
                        Action.ADMINISTRATION,
                        pin,
                        false
                    )
                )
            })
        disposables.add(disposable)
    }

    /**
     * Steps run in this order: verify the PIN, then optionally load the advanced config, then load
     * the configuration. A failure at any step skips the later ones and goes to showLoadError.
     */
    public override fun requestPinVerification(additionalFlag: Boolean) {
        val completable = configService.verifyPin(authorization, pin, true)
            .doOnSubscribe {
                // The indicator is shown when the chain is subscribed, and is hidden later by the
                // doFinally in subscribeToPaymentState.
                errorEvents.postEvent(ErrorState(UiEvent.SHOW_LOADING))
            }
            .andThen(Completable.defer {
                // the extended configuration is only loaded for timed-mode authorizations
                val current = authorization ?: return@defer Completable.complete()
                if (Authorization2.factory.create(current) is Authorization2.TimedModeZeroAuthorization) {
                    // fromObservable drops the emitted items and keeps only completion or error.
                    Completable.fromObservable(
                        configService.loadDoorAdvancedConfig(
                            authorization, true
                        )
                    )
                } else {
                    Completable.complete()
                }
            }).andThen(configService.loadConfiguration(authorization, true))
            .ignoreElement()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // With subscribeBy, the first lambda handles errors and the second handles completion.
        val disposable = completable.subscribeBy({ error ->
            showLoadError(error)
        }, {
            logger.info("loaded admin configuration")
            // Payment state is requested only after the configuration has loaded.
            subscribeToPaymentState()
        })
        disposables.add(disposable)
    }

    companion object {
        /**
         * This one logger is also passed to the AuthorizationViewModel constructor.
         */
        private val logger: Logger = TaggedLogger.getLogger(DoorDeviceSettingsViewModel::class.java, "ui")
    }
}
