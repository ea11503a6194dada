/*
 * Declares one visit callback taking a finished multi-invite fragment.
 */
package io.obdavia;

import io.obdavia.redeem_invitation.ui.fragment.multiInvite.MultiInviteFinishedFragment;

public interface MultiInviteFinishedVisitor {
    void visit(MultiInviteFinishedFragment multiInviteFinishedFragment);
}
