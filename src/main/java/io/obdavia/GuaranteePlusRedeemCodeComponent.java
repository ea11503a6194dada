package io.obdavia;

import io.obdavia.guarantee_plus.ui.fragment.GuaranteePlusRedeemCodeFragment;

/**
 * Entry point of the component through which GuaranteePlusRedeemCodeFragmentBase injects its target.
 */
public interface GuaranteePlusRedeemCodeComponent {
    void inject(GuaranteePlusRedeemCodeFragment guaranteePlusRedeemCodeFragment);
}
