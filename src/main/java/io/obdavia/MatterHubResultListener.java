package io.obdavia;

import io.obdavia.matter.ui.fragment.MatterHubResultFragment;

/**
 * Result handler for matter setup
 */
public interface MatterHubResultListener {

    /**
     * Single callback that receives the result fragment and returns nothing.
     */
    void onMatterHubResult(MatterHubResultFragment resultFragment);

}
