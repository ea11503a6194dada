/*
 * Callback interface whose one method receives the service-ticket device-selection fragment.
 */
package io.obdavia;

import io.obdavia.help.ui.fragment.CreateServiceTicketSelectNukiDeviceFragment;

public interface ServiceTicketDeviceSelectListener {

    void onServiceTicketDeviceSelected(CreateServiceTicketSelectNukiDeviceFragment fragment);
}
