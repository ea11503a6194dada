package io.obdavia;

import io.obdavia.smartlock.welcome_flow.ui.activity.ManageSmartLockActivity;

/**
 * Entry point of the component through which ManageSmartLockActivityBase injects its target.
 */
public interface ManageSmartLockInjector {
    void injectActivity(ManageSmartLockActivity manageSmartLockActivity);
}
