/*
 * Declares one injection method taking a BoxManageUsersListFragment.
 */
package io.obdavia;

import io.obdavia.ui.fragment.box.BoxManageUsersListFragment;

public interface BoxUsersComponent {

    void injectBoxManageUsersListFragment(BoxManageUsersListFragment fragment);
}
