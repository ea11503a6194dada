/*
 * A callable bound to one received authorization entry: invoking it asks the view model to edit
 * that entry.
 */
package io.obdavia.data_migration.reinvite_users

import io.obdavia.core.communication.event.keyturner.AuthorizationEntryReceivedEvent

class EditUserAction(
    private val model: ReInviteUserActivityViewModel,
    private val event: AuthorizationEntryReceivedEvent
) : () -> Unit {

    override fun invoke() {
        model.editUser(event.entry)
    }
}
