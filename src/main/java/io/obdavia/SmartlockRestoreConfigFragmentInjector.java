package io.obdavia;

import io.obdavia.ui.fragment.keyturner.SmartlockRestoreConfigFragment;

/**
 * Entry point of the component through which HiltSmartlockRestoreConfigFragment injects its target.
 */
public interface SmartlockRestoreConfigFragmentInjector {
    void inject(SmartlockRestoreConfigFragment smartlockRestoreConfigFragment);
}
