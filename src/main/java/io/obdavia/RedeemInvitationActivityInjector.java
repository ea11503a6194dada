package io.obdavia;

import io.obdavia.redeem_invitation.ui.activity.RedeemInvitationActivity;

/**
 * Entry point of the component through which RedeemInvitationHiltActivity injects its target.
 */
public interface RedeemInvitationActivityInjector {
    void injectRedeemInvitationActivity(RedeemInvitationActivity redeemInvitationActivity);
}
