/*
 * Callback interface whose one method receives a MatterSetupInitialFragment to show.
 */
package io.obdavia;

import io.obdavia.matter.ui.fragment.MatterSetupInitialFragment;

public interface MatterSetupCallback {
	void showSetupFragment(MatterSetupInitialFragment fragment);
}
