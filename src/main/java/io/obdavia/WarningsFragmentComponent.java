package io.obdavia;

import io.obdavia.warnings.WarningsFragment;

/**
 * Entry point of the component through which WarningsFragmentBase injects its target.
 */
public interface WarningsFragmentComponent {
    void injectWarningsFragment(WarningsFragment warningsFragment);
}
