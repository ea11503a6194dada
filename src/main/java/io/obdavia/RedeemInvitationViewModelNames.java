/*
 * Supplies a fixed class name string for the redeem invitation success view model.
 */
package io.obdavia;

public final class RedeemInvitationViewModelNames {
    public static String viewModelClassName() { return "io.obdavia.redeem_invitation.viewmodel.RedeemInvitationSuccessViewModel"; }
}
