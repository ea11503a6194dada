/*
 * Holds only a private constructor and one static setter, which writes the value straight into the
 * fragment's field without checks.
 */
package io.obdavia;

import io.obdavia.ui.fragment.opener.OpenerAuthorizationsListFragment;

/**
 * Sets the injected deviceApi of OpenerAuthorizationsListFragment.
 */
public final class OpenerAuthorizationsListInjector {
    private OpenerAuthorizationsListInjector() {}

    public static void injectOpenerDataSource(OpenerAuthorizationsListFragment instance, NukiDeviceApi value) {
        instance.deviceApi = value;
    }
}
