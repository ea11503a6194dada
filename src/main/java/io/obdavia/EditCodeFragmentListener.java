/*
 * Callback that receives a keypad code edit fragment through its single method.
 */
package io.obdavia;

import io.obdavia.ui.fragment.ManageKeypadCodesEditCodeFragment;

public interface EditCodeFragmentListener {

    void onEditCodeFragment(ManageKeypadCodesEditCodeFragment fragment);
}
