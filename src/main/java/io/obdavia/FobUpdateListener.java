package io.obdavia;

import io.obdavia.fob.firmware.FobUpdateRequiredFragment;

/**
 * Callback receiving the fob firmware update required fragment.
 */
public interface FobUpdateListener {

    /**
     * @param fragment The fob firmware update required fragment.
     */
    void onFobUpdateRequired(FobUpdateRequiredFragment fragment);
}
