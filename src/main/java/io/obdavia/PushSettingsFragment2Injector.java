package io.obdavia;

import io.obdavia.push.fragment.PushSettingsFragment2;

/**
 * Entry point of the component through which InjectedNavFragment injects its target.
 */
public interface PushSettingsFragment2Injector {
    void injectPushSettingsFragment2(PushSettingsFragment2 pushSettingsFragment2);
}
