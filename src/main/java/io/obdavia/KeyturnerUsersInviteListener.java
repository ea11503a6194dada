/*
 * Single-method callback handed a KeyturnerManageUsersInviteFragment to attach.
 */
package io.obdavia;

import io.obdavia.ui.fragment.keyturner.KeyturnerManageUsersInviteFragment;

public interface KeyturnerUsersInviteListener {
    void attachInviteFragment(KeyturnerManageUsersInviteFragment inviteFragment);
}
