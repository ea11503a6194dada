/*
 * Sends commands to a device through the communication endpoint and turns each reply into an Rx
 * Completable or Single. Every method follows the same path. It draws a nonce from the shared
 * SecureRandom and builds a TransactionResultWaiter on the event relay with that nonce. It then
 * hands the waiter the endpoint call, restricts it to the target's nukiId and the expected result
 * ids, and builds and converts it.
 */
package io.obdavia

import io.reactivex.Completable
import io.reactivex.Single



import io.obdavia.core.communication.CommunicationServiceEndpoint
import io.obdavia.core.communication.result.box.ReadBoxStateResult
import io.obdavia.core.communication.result.keyturner.ReadConfigResult
import java.security.SecureRandom

class CommandSender(
    private val endpoint: CommunicationServiceEndpoint,
    private val eventBus: ResultEventRelay
) {
    /**
     * One SecureRandom instance serves every method; SecureRandom is thread-safe, so concurrent
     * calls may share it.
     */
    private val random = SecureRandom()

    fun lockAction(
        target: Authorization,
        action: Byte,
        socketAllowed: Boolean,
        autoUnlock: Boolean,
        forceUnlock: Boolean,
        nfc: Boolean
    ) : Completable {
        // The nonce can be any int, negative or zero included. The same value goes to both the
        // waiter and the endpoint call, so the two must stay in step.
        val nonce = random.nextInt()

        // This waiter accepts three event ids; every other method here waits for a single id.
        return TransactionResultWaiter.ResultWaitBuilder.create(this.eventBus, nonce)
            .onSuccess {
                // The endpoint call sits inside the lambda, so it runs only when the waiter
                // invokes it, not when lockAction returns.
                endpoint.lockAction(target, App.getInstance().appId, action, socketAllowed, autoUnlock, nonce, forceUnlock, nfc)
            }
            .setNukiId(target.nukiId)
            .filterByIds(
                "io.obdavia.DELIVER_LOCK_ACTION_RESULT",
                "io.obdavia.EVENT_KEYTURNER_STATE_CHANGED",
                "io.obdavia.EVENT_LOCK_ACTION_STATUS"
            )
            .build()
            .createCompletable()
    }

    fun readConfig(target: Authorization, allowSocket: Boolean): Single<ReadConfigResult> {
        val nonce = random.nextInt()

        // cast fails the Single with a ClassCastException if the delivered result is not a
        // ReadConfigResult.
        return TransactionResultWaiter.ResultWaitBuilder.create(this.eventBus, nonce)
            .onSuccess {
                endpoint.readConfig(target, allowSocket, nonce) }
            .setNukiId(target.nukiId)
            .filterById("io.obdavia.DELIVER_READ_CONFIG_RESULT")
            .build()
            .createSingle()
            .cast(ReadConfigResult::class.java)
    }

    fun readBoxState(target: Authorization): Single<BoxState> {
        val nonce = random.nextInt()
        // The raw result is cast and then reduced to a BoxState holding only its lock state and
        // authorization-error flag.
        return TransactionResultWaiter.ResultWaitBuilder.create(this.eventBus, nonce)
            .onSuccess {
                endpoint.readBoxState(target, nonce)
            }
            .setNukiId(target.nukiId)
            .filterById("io.obdavia.DELIVER_BOX_STATE_RESULT")
            .build()
            .createSingle()
            .cast(ReadBoxStateResult::class.java)
            .map { BoxState(it.lockState, it.isAuthorizationError) }
    }


    fun setBoxConfig(target: Authorization, securityPin: Int): Single<Authorization> {
        val nonce = random.nextInt()

        // Whatever result arrives is discarded by the final map and replaced with the unchanged
        // target passed in.
        return TransactionResultWaiter.ResultWaitBuilder.create(this.eventBus, nonce)
            .onSuccess {
                endpoint.setBoxConfig(target, securityPin, nonce)
            }
            .setNukiId(target.nukiId)
            .filterById("io.obdavia.DELIVER_BOX_SET_CONFIG_RESULT")
            .build()
            .createSingle()
            .map { target }
    }

    fun setSecurityPin(
        target: Authorization,
        currentSecurityPin: Int,
        newSecurityPin: SessionKey
    ): Completable {
        val nonce = random.nextInt()

        return TransactionResultWaiter.ResultWaitBuilder.create(this.eventBus, nonce)
            .onSuccess {
                // The fourth argument is fixed to true for every call made from here.
                endpoint.setSecurityPin(
                    target,
                    currentSecurityPin,
                    newSecurityPin,
                    true,
                    nonce
                )
            }
            .setNukiId(target.nukiId)
            .filterById("io.obdavia.DELIVER_SET_SECURITY_PIN_RESULT")
            .build()
            .createCompletable()
    }

    fun verifyPin(target: Authorization, securityPin: Int, allowSocket: Boolean): Completable {
        val nonce = random.nextInt()

        return TransactionResultWaiter.ResultWaitBuilder.create(this.eventBus, nonce)
            .onSuccess {
                // allowSocket is forwarded as given, just as in readConfig.
                endpoint.verifyPin(target, securityPin, allowSocket, nonce)
            }
            .setNukiId(target.nukiId)
            .filterById("io.obdavia.DELIVER_VERIFY_SECURITY_PIN_RESULT")
            .build()
            .createCompletable()
    }
}
