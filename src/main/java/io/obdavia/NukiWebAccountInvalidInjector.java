package io.obdavia;

import io.obdavia.web.fragment.NukiWebConnectedInvalidAccountFragment;

/**
 * Declares one void inject method whose only parameter is a fragment instance.
 */
public interface NukiWebAccountInvalidInjector {
    void inject(NukiWebConnectedInvalidAccountFragment instance);
}
