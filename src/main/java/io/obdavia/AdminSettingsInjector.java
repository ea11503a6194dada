package io.obdavia;

import io.obdavia.ui.activity.smartlock.SmartLockAdminSettingsActivity;

/**
 * Entry point of the component through which HiltBaseSettingsActivity injects its target.
 */
public interface AdminSettingsInjector {
    void injectActivity(SmartLockAdminSettingsActivity smartLockAdminSettingsActivity);
}
