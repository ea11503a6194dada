package io.obdavia;

import io.obdavia.matter.ui.fragment.MatterStatusFragment;

/**
 * Entry point of the component through which HiltMatterStatusFragmentBase injects its target.
 */
public interface MatterComponent {
    void injectMatterStatusFragment(MatterStatusFragment matterStatusFragment);
}
