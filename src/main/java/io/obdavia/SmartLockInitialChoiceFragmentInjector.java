/*
 * Sets a SmartLockInitialChoiceFragment's analyticsLogger field directly to the given logger,
 * replacing any earlier value.
 */
package io.obdavia;


import io.obdavia.smartlock.welcome_flow.ui.fragment.SmartLockInitialChoiceFragment;

public final class SmartLockInitialChoiceFragmentInjector {
    
    public static void injectFactory(SmartLockInitialChoiceFragment instance, AnalyticsLogger analyticsLogger) {
        instance.analyticsLogger = analyticsLogger;
    }
}
