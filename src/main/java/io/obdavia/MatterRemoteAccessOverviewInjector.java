/*
 * Declares one method that injects dependencies into a MatterRemoteAccessOverviewFragment.
 */
package io.obdavia;

import io.obdavia.matter.ui.fragment.MatterRemoteAccessOverviewFragment;

public interface MatterRemoteAccessOverviewInjector {
    public void inject(MatterRemoteAccessOverviewFragment matterRemoteAccessOverviewFragment);
}
