package io.obdavia;

import io.obdavia.matter.ui.fragment.MatterSetupHubSelectionFragment;

/**
 * Entry point of the component through which HiltMatterSetupHubSelectionFragment injects its target.
 */
public interface MatterSetupHubSelectionComponent {
    void inject(MatterSetupHubSelectionFragment matterSetupHubSelectionFragment);
}
