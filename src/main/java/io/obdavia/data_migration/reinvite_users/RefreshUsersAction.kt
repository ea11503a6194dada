/*
 * Invoking it makes the view model reload the device user list.
 */
package io.obdavia.data_migration.reinvite_users

class RefreshUsersAction(
    private val model: ReInviteUserActivityViewModel
) : () -> Unit {

    override fun invoke() {
        model.setDeviceUserList()
    }
}
