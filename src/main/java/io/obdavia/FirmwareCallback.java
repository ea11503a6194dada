/*
 * Declares one injection hook that receives a GuaranteePlusRedeemCodeFragment.
 */
package io.obdavia;

import io.obdavia.guarantee_plus.ui.fragment.GuaranteePlusRedeemCodeFragment;

public interface FirmwareCallback {
    void injectRedeemCodeFragment(GuaranteePlusRedeemCodeFragment guaranteePlusRedeemCodeFragment);
}
