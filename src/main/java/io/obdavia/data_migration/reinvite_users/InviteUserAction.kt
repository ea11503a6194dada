/*
 * A callable bound to one migration user: invoking it asks the view model to invite that user by
 * id.
 */
package io.obdavia.data_migration.reinvite_users

import io.obdavia.MigrationUser

class InviteUserAction(
    private val model: ReInviteUserActivityViewModel,
    private val migrationUser: MigrationUser
) : () -> Unit {

    override fun invoke() {
        model.inviteUser(migrationUser.id)
    }
}
