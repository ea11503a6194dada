package io.obdavia;

import io.obdavia.opener.fragment.initialization.OpenerCableMappingFragment;

/**
 * Entry point of the component through which CableMappingFragmentBase injects its target.
 */
public interface CableMappingFragmentComponent {
    void inject(OpenerCableMappingFragment openerCableMappingFragment);
}
