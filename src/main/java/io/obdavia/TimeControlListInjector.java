package io.obdavia;

import io.obdavia.ui.fragment.keyturner.KeyturnerTimeControlEditFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerTimeControlListFragment;

/**
 * Injection hook for the smart lock's time control list and its entry editor.
 */
public interface TimeControlListInjector {

    void inject(KeyturnerTimeControlListFragment fragment);

    void inject(KeyturnerTimeControlEditFragment fragment);
}
