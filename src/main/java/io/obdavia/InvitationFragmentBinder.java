/*
 * Declares one method that takes the invitation code input fragment, so an implementer can bind
 * it.
 */
package io.obdavia;

import io.obdavia.redeem_invitation.ui.fragment.InvitationCodeInputFragment;

public interface InvitationFragmentBinder {

  void bindInvitationFragment(InvitationCodeInputFragment fragment);
}
