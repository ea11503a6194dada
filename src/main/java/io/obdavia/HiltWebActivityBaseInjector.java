package io.obdavia;

import io.obdavia.web.NukiWebActivity;

/**
 * Entry point of the component through which HiltWebActivityBase injects its target.
 */
public interface HiltWebActivityBaseInjector {
    void inject(NukiWebActivity nukiWebActivity);
}
