/*
 * Sets the analyticsLogger field directly. That field lives in another package, so it has to be
 * public.
 */
package io.obdavia;

import io.obdavia.matter.ui.fragment.MatterSetupInitialKeypadNfcFragment;

/**
 * Sets the injected analyticsLogger of MatterSetupInitialKeypadNfcFragment.
 */
public final class MatterSetupInitialKeypadNfcFragmentInjector {
    private MatterSetupInitialKeypadNfcFragmentInjector() {}

    public static void injectAnalyticsLogger(MatterSetupInitialKeypadNfcFragment instance, AnalyticsLogger value) {
        instance.analyticsLogger = value;
    }
}
