package io.obdavia;

import io.obdavia.opener.fragment.initialization.OpenerDigitalCableMappingFragment;

/**
 * Entry point of the component through which DigitalCableMappingFragmentBase injects its target.
 */
public interface DigitalCableMappingFragmentComponent {
    void inject(OpenerDigitalCableMappingFragment openerDigitalCableMappingFragment);
}
