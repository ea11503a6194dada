package io.obdavia;

import io.obdavia.autounlock.smart_action_center.fragment.SmartNotificationsSettingsFragment;

/**
 * Entry point of the component through which BaseHiltFragment injects its target.
 */
public interface SmartNotificationsSettingsFragmentInjector {
    void injectSmartNotificationsSettingsFragment(SmartNotificationsSettingsFragment smartNotificationsSettingsFragment);
}
