package io.obdavia;

import io.obdavia.ui.fragment.keyturner.KeyturnerManageKeypadCodesListFragment;

/**
 * Entry point of the component through which Hilt_KeyturnerManageKeypadCodesListFragment injects its target.
 */
public interface KeypadCodesListListener {
    void onKeypadCodesListFragmentReady(KeyturnerManageKeypadCodesListFragment keyturnerManageKeypadCodesListFragment);
}
