package io.obdavia;

import io.obdavia.matter.ui.fragment.MatterRemoteAccessPurchaseFragment;

/**
 * Entry point of the component through which MatterRemoteAccessPurchaseFragmentBase injects its target.
 */
public interface MatterRemoteAccessPurchaseFragmentInjector {
    void injectFragment(MatterRemoteAccessPurchaseFragment matterRemoteAccessPurchaseFragment);
}
