package io.obdavia;

import io.obdavia.opener.fragment.initialization.OpenerDoorbellCableInstructionsFragment;

/**
 * Entry point of the component through which DoorbellCableInstructionsFragmentBase injects its target.
 */
public interface DoorbellCableInstructionsFragmentComponent {
    void inject(OpenerDoorbellCableInstructionsFragment openerDoorbellCableInstructionsFragment);
}
