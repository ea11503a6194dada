package io.obdavia;

import io.obdavia.opener.fragment.initialization.OpenerNonGSAMountingInstructionsFragment;

/**
 * Entry point of the component through which NonGSAMountingInstructionsFragmentInjectionBase injects its target.
 */
public interface NonGSAMountingInstructionsFragmentComponent {
    void injectNonGSAMountingInstructionsFragment(OpenerNonGSAMountingInstructionsFragment openerNonGSAMountingInstructionsFragment);
}
