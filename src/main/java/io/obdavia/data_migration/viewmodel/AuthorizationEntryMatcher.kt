package io.obdavia.data_migration.viewmodel

import io.obdavia.Authorization
import io.obdavia.core.communication.event.keyturner.AuthorizationEntryReceivedEvent

/**
 * Checks whether a received authorization entry belongs to the given authorization.
 */
class AuthorizationEntryMatcher(
    private val authorization: Authorization
) : (AuthorizationEntryReceivedEvent) -> Boolean {

    /**
     * Matching is delegated to CreateBackupViewModel.matches with this authorization's id, so both
     * checks share one rule.
     */
    override fun invoke(it: AuthorizationEntryReceivedEvent): Boolean {
        return CreateBackupViewModel.shouldBackupAuthEntry(it, authorization.authId)
    }
}
