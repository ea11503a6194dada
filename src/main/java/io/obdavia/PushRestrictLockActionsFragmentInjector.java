package io.obdavia;

import io.obdavia.push.fragment.PushRestrictLockActionsFragment;

/**
 * Entry point of the component through which RestrictLockActionsFragmentBase injects its target.
 */
public interface PushRestrictLockActionsFragmentInjector {
    void injectPushRestrictLockActionsFragment(PushRestrictLockActionsFragment pushRestrictLockActionsFragment);
}
