package io.obdavia;

import io.obdavia.guarantee_plus.ui.fragment.GuaranteePlusBuyFragment;

/**
 * Entry point of the component through which GuaranteePlusBuyFragmentBase injects its target.
 */
public interface GuaranteePlusBuyFragmentInjector {
    void injectFragment(GuaranteePlusBuyFragment guaranteePlusBuyFragment);
}
