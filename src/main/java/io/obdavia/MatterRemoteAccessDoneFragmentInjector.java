package io.obdavia;

import io.obdavia.matter.ui.fragment.MatterRemoteAccessDoneFragment;

/**
 * Entry point of the component through which InjectableFragment injects its target.
 */
public interface MatterRemoteAccessDoneFragmentInjector {
    void injectMatterRemoteAccessDoneFragment(MatterRemoteAccessDoneFragment matterRemoteAccessDoneFragment);
}
