/*
 * Single-method contract that receives a KeypadCodesFragment to inject into.
 */
package io.obdavia;

import io.obdavia.ui.fragment.KeypadCodesFragment;

public interface FragmentInjector4 {
	void injectFragment(KeypadCodesFragment keypadCodesFragment);
}
