package io.obdavia;

import io.obdavia.opener.fragment.pairing.OpenerSetupInitialFragment;

/**
 * Entry point of the component through which InjectableFragment injects its target.
 */
public interface OpenerSetupInitialFragment_GeneratedInjector {
    void injectFragment(OpenerSetupInitialFragment openerSetupInitialFragment);
}
