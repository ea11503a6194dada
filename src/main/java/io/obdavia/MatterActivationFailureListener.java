/*
 * Callback that receives a MatterRemoteAccessActivationFailedFragment through onActivationFailed.
 */
package io.obdavia;

import io.obdavia.matter.ui.fragment.MatterRemoteAccessActivationFailedFragment;

public interface MatterActivationFailureListener {
    void onActivationFailed(MatterRemoteAccessActivationFailedFragment matterRemoteAccessActivationFailedFragment);
}
