/*
 * Single-method contract that receives a BaseResetFragment to inject into.
 */
package io.obdavia;

import io.obdavia.reset.base.fragment.BaseResetFragment;

public interface ResetFragmentInjector {
	void injectResetFragment(BaseResetFragment baseResetFragment);
}
