package io.obdavia;

import io.obdavia.smartlock.welcome_flow.ui.fragment.SmartlockSetLocationFragment;

/**
 * Sets the members of {@link SmartlockSetLocationFragment} that the component supplies.
 */
public final class SmartlockSetLocationFragmentInjector {
    public static void injectDependency(SmartlockSetLocationFragment instance, AnalyticsLogger analyticsLogger) {
        instance.analyticsLogger = analyticsLogger;
    }
}
