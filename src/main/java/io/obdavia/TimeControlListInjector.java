package io.obdavia;

import io.obdavia.ui.fragment.keyturner.KeyturnerTimeControlListFragment;

/**
 * Injection hook for the smart lock's time control list.
 */
public interface TimeControlListInjector {

    void inject(KeyturnerTimeControlListFragment fragment);
}
