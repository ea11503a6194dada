package io.obdavia;

import io.obdavia.ui.fragment.keyturner.KeyturnerAuthorizationsListFragment;

/**
 * Sets the keyturner service on the keyturner authorizations list; the field must be reachable from
 * this package.
 */
public final class LockAuthInjector {

    public static void inject(KeyturnerAuthorizationsListFragment fragment, KeyturnerService keyturnerService) {
        fragment.keyturnerService = keyturnerService;
    }
}
