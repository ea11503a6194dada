package io.obdavia;

import io.obdavia.matter.ui.fragment.MatterScanCodeFragment;

/**
 * Entry point of the component through which MatterScanCodeFragmentBase injects its target.
 */
public interface MatterScanCodeComponent {
    void inject(MatterScanCodeFragment matterScanCodeFragment);
}
