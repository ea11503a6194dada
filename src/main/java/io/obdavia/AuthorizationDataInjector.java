/*
 * Injects a device API service into an authorization fragment by assigning it directly to the
 * fragment's service field, with no null check.
 */
package io.obdavia;

import io.obdavia.ui.fragment.opener.OpenerManageAuthorizationBasicDataFragment;

public final class AuthorizationDataInjector implements
        Injector<OpenerManageAuthorizationBasicDataFragment> {

    public static void injectBasicData(OpenerManageAuthorizationBasicDataFragment target,
                                                       NukiDeviceApi service) {
        target.service = service;
    }
}
