package io.obdavia;

import io.obdavia.ui.fragment.opener.OpenerManageAuthorizationBasicDataFragment;

/**
 * Entry point of the component through which OpenerManageAuthorizationHiltFragment injects its target.
 */
public interface OpenerManageAuthorizationBasicDataFragmentInjector {
    void inject(OpenerManageAuthorizationBasicDataFragment openerManageAuthorizationBasicDataFragment);

    /** Sets the opener service the screen reads and writes the authorization through. */
    static void injectOpenerDataSource(OpenerManageAuthorizationBasicDataFragment instance, NukiDeviceApi value) {
        instance.service = value;
    }
}
