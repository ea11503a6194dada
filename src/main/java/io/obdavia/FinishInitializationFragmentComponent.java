package io.obdavia;

import io.obdavia.opener.fragment.initialization.OpenerFinishInitializationFragment;

/**
 * Entry point of the component through which FinishInitializationFragmentBase injects its target.
 */
public interface FinishInitializationFragmentComponent {
    void inject(OpenerFinishInitializationFragment openerFinishInitializationFragment);
}
