package io.obdavia;

import io.obdavia.smartlock.welcome_flow.ui.fragment.SmartLockNameInputFragment;

/**
 * Sets the members of {@link SmartLockNameInputFragment} that the component supplies.
 */
public final class SmartLockNameInputFragmentInjector {
    public static void injectDependency(SmartLockNameInputFragment instance, AnalyticsLogger analyticsLogger) {
        instance.analyticsLogger = analyticsLogger;
    }
}
