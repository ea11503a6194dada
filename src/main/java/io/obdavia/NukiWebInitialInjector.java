package io.obdavia;

import io.obdavia.web.fragment.NukiWebInitialFragment;

/**
 * Entry point of the component through which NukiWebInitialFragmentBase injects its target.
 */
public interface NukiWebInitialInjector {
    void inject(NukiWebInitialFragment nukiWebInitialFragment);
}
