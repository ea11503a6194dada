/*
 * Error screen for a failed firmware update, with two buttons. One navigates to the
 * contact-support destination and the other finishes the hosting activity. onCreateView binds and
 * wires both buttons, and onClick tells them apart by equality.
 */
package io.obdavia.firmware.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds9;

public class FirmwareUpdateErrorFragment extends BaseNavFragment implements View.OnClickListener {

    public View contactSupportButton;
    public View closeButton;

    @Override
    public void onClick(View v) {
        if (v.equals(contactSupportButton)) {
            getNavController().navigate(ResourceIds9.action_contact_support);
        } else if (v.equals(closeButton)) {
            // Ends the whole activity, not only this fragment.
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(LayoutIds.fragment_firmware_update_error, container, false);
        contactSupportButton = layout.findViewById(ResourceIds9.error_contact_support_button);
        closeButton = layout.findViewById(ResourceIds9.error_close_button);

        contactSupportButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        return layout;
    }
}
