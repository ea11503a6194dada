/*
 * Screen with one button that navigates through the nav controller when tapped. The same
 * ResourceIds9.maintenance_button id is used both to find the button and as the navigation id.
 */
package io.obdavia.firmware.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds9;

public class FirmwareUpdateKeyturnerMaintenanceFragment extends BaseNavFragment implements View.OnClickListener {

    public View maintenanceButton;

    @Override
    public void onClick(View v) {
        if (v.equals(maintenanceButton)) {
            getNavController().navigate(ResourceIds9.maintenance_button);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(LayoutIds.fragment_firmware_update_keyturner_maintenance, container, false);
        maintenanceButton = layout.findViewById(ResourceIds9.maintenance_button);
        // The fragment is its own listener, and onClick compares by equality, so taps on other
        // views are ignored.
        maintenanceButton.setOnClickListener(this);
        return layout;
    }

}
