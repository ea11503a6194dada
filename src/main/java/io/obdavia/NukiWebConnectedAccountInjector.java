package io.obdavia;

import io.obdavia.web.fragment.NukiWebConnectedAccountFragment;

/**
 * Entry point of the component through which NukiWebConnectedAccountFragmentBase injects its target.
 */
public interface NukiWebConnectedAccountInjector {
    void inject(NukiWebConnectedAccountFragment nukiWebConnectedAccountFragment);
}
