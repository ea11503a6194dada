/*
 * Lets a host receive a NavResultFragment through attachFragment.
 */
package io.obdavia;

import io.obdavia.ui.fragment.NavResultFragment;

public interface FragmentCallback {
	public void attachFragment(NavResultFragment fragment);
}
