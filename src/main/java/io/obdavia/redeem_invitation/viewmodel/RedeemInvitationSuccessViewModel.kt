/*
 * Turns the redeemed invitations into the success screen's state, exposed as a StateFlow that
 * starts as null. Every invitation's name goes into ranks, but every other field comes from the
 * first invitation alone. The demo callbacks passed in are wrapped as the state's start and skip
 * actions.
 */
package io.obdavia.redeem_invitation.viewmodel

import androidx.lifecycle.viewModelScope
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.BaseViewModel
import io.obdavia.Invitation
import io.obdavia.InvitationUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class RedeemInvitationSuccessViewModel : BaseViewModel() {

    private val _viewState = MutableStateFlow<InvitationUiState?>(null)
    val viewData : StateFlow<InvitationUiState?> = _viewState.asStateFlow()

    fun buildViewData(
        invitations: List<Invitation>,
        startDemo: () -> Unit,
        skipDemo: () -> Unit
    ) {
        // An empty list emits nothing, so viewData keeps its earlier value, which is null if
        // nothing was built yet.
        if (!invitations.isNullOrEmpty()) {
            val rankNames = invitations.map { it.authorization.name }
            // A demo is offered only for exactly one invitation with a valid PIN and a type that
            // supports it. Two invitations give false whatever their types.
            val demonstrationAvailable = invitations.size == 1 &&
                    invitations[0].authorization.isValidPin &&
                    supportsDemo(Authorization2.factory.create(invitations[0].authorization))
            val hardwareRevision = invitations[0].authorization.hardwareRevision
            val canUnlock = invitations[0].authorization.isUnlockAllowed
            val timezoneId = invitations[0].authorization.timezoneId
            val forced = invitations[0].authorization.forced
            val pinService = invitations[0].authorization.pinService

            // emit is a suspend call, so it runs in viewModelScope, and the state appears after
            // buildViewData returns.
            viewModelScope.launch {
                _viewState.emit(
                    InvitationUiState(
                        ranks = rankNames,
                        isDemoAvailable = demonstrationAvailable,
                        hardwareRevision = hardwareRevision,
                        canUnlock = canUnlock,
                        deviceAuthEntry = invitations[0].deviceAuthEntry,
                        pinState = timezoneId,
                        forced = forced,
                        pinService = pinService,
                        skipDemonstrationAction = { skipDemo() },
                        startDemonstrationAction = { startDemo() },
                    )
                )
            }
        }
    }

    /**
     * Returns false only for basic and pro lock authorizations, and true for every other type.
     */
    fun supportsDemo(device: Authorization2): Boolean {
        return device !is Authorization2.BasicLockAuthorization
                && device !is Authorization2.ProLockAuthorization
    }
}
