package io.obdavia;

import io.obdavia.matter.ui.fragment.MatterRemoteAccessRedeemCodeFragment;

/**
 * Entry point of the component through which HiltMatterRedeemCodeFragment injects its target.
 */
public interface MatterRemoteAccessRedeemCodeFragmentInjector {
    void inject(MatterRemoteAccessRedeemCodeFragment matterRemoteAccessRedeemCodeFragment);
}
