package io.obdavia.redeem_invitation.viewmodel.multiInvite

import io.obdavia.AuthorizationStore
import io.obdavia.Invitation
import io.reactivex.Single
import io.reactivex.SingleSource

/**
 * Keeps only invitations whose device is not yet stored, storing them as it goes.
 */
class InviteAuthorizationFilter(private val model: MultiInviteUserDataInputViewModel)
    : (List<Invitation>) -> SingleSource<List<Invitation>> {

    private val keptInvitations = mutableListOf<Invitation>()

    override fun invoke(authorizations: List<Invitation>): SingleSource<List<Invitation>> {
        // An empty invite fails the whole redeem chain, which leads to the retry dialog.
        if (authorizations.isEmpty()) {
            return Single.error(Exception("no authorizations contained in invite"))
        }
        // check which keys exist in the app
        val filteredKeys = authorizations.mapNotNull { invite ->
            val storedAuthorization = AuthorizationStore.getById(invite.authorization.nukiId)
            if (storedAuthorization == null) { // if device is not in app yet, store it
                AuthorizationStore.store(invite.authorization, true)
                invite
            } else { // if device is in the app already, report it as a failure
                model.logger.error("Device ${storedAuthorization.nukiId} already in app - showing error on success page")
                // A duplicate device is not redeemed but flags an error for the success page.
                model.nextEnabledSource.postValue(true)
                null
            }
        }
        // Posts all invitations kept so far, possibly an empty list if all were duplicates.
        val allKept = synchronized(keptInvitations) {
            keptInvitations.addAll(filteredKeys)
            keptInvitations.toList()
        }
        model.invitationsSource.postValue(allKept)
        return Single.just(filteredKeys)
    }

}
