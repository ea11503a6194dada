/*
 * A Dagger MembersInjector that sets the fragment's analyticsLogger field to the logger returned
 * by DefaultAnalyticsLogger.create().
 */
package io.obdavia;

import dagger.MembersInjector;

import io.obdavia.smartlock.welcome_flow.ui.fragment.SmartLockChooseDoorHandleTypeFragment;

public final class SmartLockDoorHandleTypeFragmentInjector
       implements MembersInjector<SmartLockChooseDoorHandleTypeFragment> {

    @Override
    public void injectMembers(SmartLockChooseDoorHandleTypeFragment instance) {
        SmartLockDoorHandleTypeFragmentInjector.
                injectDependency(instance,
                                    DefaultAnalyticsLogger.create());
    }

    /**
     * Writes directly to the fragment's field, so that field must stay accessible from this
     * package.
     */
    public static void injectDependency(SmartLockChooseDoorHandleTypeFragment instance,
                                        AnalyticsLogger analyticsLogger) {
        instance.analyticsLogger = analyticsLogger;
    }
}
