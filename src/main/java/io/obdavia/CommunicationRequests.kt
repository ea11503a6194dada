/*
 * Exposes CommunicationServiceEndpoint calls as Rx types. Calls that wait for an answer draw a
 * random request id and build a TransactionResultWaiter on the ResultEventRelay for that id. The
 * endpoint call goes in onSuccess, and the reply is selected by an action string passed to
 * filterById. Fire-and-forget calls go straight to the endpoint. Invitation replies are turned
 * into Invitation lists by InvitationMapper.
 */
package io.obdavia

import io.reactivex.Completable
import io.reactivex.Single

import io.obdavia.core.communication.CommunicationServiceEndpoint
import io.obdavia.core.communication.result.PaymentStateResult
import io.obdavia.core.communication.result.RedeemInvitationResult
import java.util.Random

public class CommunicationRequests(private val endpoint: CommunicationServiceEndpoint,
                            private val eventBus: ResultEventRelay) {
    /**
     * Request ids come from nextInt, so any int, negatives included, can be an id.
     */
    private val random =  Random()

    public object InvitationMapper : (RedeemInvitationResult) -> List<Invitation> {
        // Builds one Invitation per authorization entry, in order. Each one pairs the
        // authorization made for the entry's deviceType with its authEntry, and no entries give an
        // empty list.
        override fun invoke(result: RedeemInvitationResult): List<Invitation> = mutableListOf<Invitation>().also {
            val mapper = InvitationDeviceMapper()
            result.authorizations.forEach { invitationEntry  ->
                val authorization = mapper.createFromInvitation(invitationEntry.deviceType, invitationEntry)
                it.add(Invitation(authorization, invitationEntry.authEntry))
            }
        }
    }

    /**
     * fromAction defers addNuki until subscription, so nothing is sent unless the Completable is
     * subscribed.
     */
    public fun startAction(nukiId: Int): Completable { return Completable.fromAction { endpoint.addNuki(nukiId) } }

    public fun getPaymentState(auth: Authorization, nukiSignature: ByteArray?): Single<PaymentStateResult> {
        val requestId = random.nextInt()
        return TransactionResultWaiter.ResultWaitBuilder
            .create(eventBus, requestId)
            .onSuccess { endpoint.requestPaymentState(auth, nukiSignature, requestId) }
            .filterById("io.obdavia.DELIVER_PAYMENT_STATE_RESULT")
            .build()
            .createSingle()
            .cast(PaymentStateResult::class.java)
    }

    public fun reRegisterTopics(reRegisterTopics: Boolean) {
        endpoint.reRegisterTopics(reRegisterTopics)
    }


    public fun registerKeyturner(auth: Authorization): Completable {
        val requestId = random.nextInt()
        return TransactionResultWaiter.ResultWaitBuilder
            .create(eventBus, requestId)
            .onSuccess { endpoint.registerKeyturner(auth, requestId) }
            .setNukiId(auth.nukiId)
            .filterById("io.obdavia.DELIVER_REGISTER_KEYTURNER_RESULT")
            .build()
            .createCompletable()
    }

    public fun removeAuthorization(nukiId: Int) {
        endpoint.sendNukiAck(nukiId)
    }

    public fun disconnect(nukiId: Int) {
        endpoint.release(nukiId)
    }

    public fun refreshAuthorization(nukiId: Int) {
        endpoint.refreshAuthorization(nukiId)
    }


    public fun redeemInvitation(code: String): Single<List<Invitation>> {
        val requestId = random.nextInt()
        return TransactionResultWaiter.ResultWaitBuilder
            .create(eventBus, requestId)
            .onSuccess { endpoint.redeemInvitation(code, requestId) }
            .filterById("io.obdavia.DELIVER_REDEEM_INVITATION_RESULT")
            .build()
            .createSingle()
            .cast(RedeemInvitationResult::class.java)
            .map(InvitationMapper)
    }
}
