package io.obdavia;

import io.obdavia.ui.fragment.keyturner.KeyturnerManageAuthorizationBasicDataFragment;

/**
 * Sets the keyturner service the basic data screen of a keyturner authorization works with.
 */
public final class AuthorizationBasicDataInjector {

    public static void inject(KeyturnerManageAuthorizationBasicDataFragment fragment, KeyturnerService authorizationService) {
        fragment.authorizationService = authorizationService;
    }
}
