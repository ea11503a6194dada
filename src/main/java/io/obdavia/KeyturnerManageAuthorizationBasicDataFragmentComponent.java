/*
 * Declares the single method that injects dependencies into the keyturner authorization basic data
 * fragment.
 */
package io.obdavia;

import io.obdavia.ui.fragment.keyturner.KeyturnerManageAuthorizationBasicDataFragment;

public interface KeyturnerManageAuthorizationBasicDataFragmentComponent  {

    void inject(KeyturnerManageAuthorizationBasicDataFragment fragment);

}
