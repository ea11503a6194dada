/*
 * Callback that receives the intro fragment once it is attached.
 */
package io.obdavia;

import io.obdavia.help.ui.fragment.CreateServiceTicketIntroFragment;

public interface ServiceTicketIntroCallback {
    void onIntroAttached(CreateServiceTicketIntroFragment createServiceTicketIntroFragment);
}
