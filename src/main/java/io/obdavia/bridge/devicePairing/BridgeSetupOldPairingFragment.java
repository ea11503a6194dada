/*
 * Shows a layout with a single confirm button; tapping it finishes the bridge setup through the
 * host activity with true and -1.
 */
package io.obdavia.bridge.devicePairing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import io.obdavia.BaseFragment;
import io.obdavia.ResourceIds9;
import io.obdavia.bridge.BridgeSetupActivity;
import io.obdavia.LayoutIds;

public class BridgeSetupOldPairingFragment extends BaseFragment implements View.OnClickListener {

    public Button confirmButton;

    public void onSetupDone() {

    }

    @Override
    public void onClick(View v) {
        // The host activity must be a BridgeSetupActivity, or the cast throws a
        // ClassCastException.
        if (v.equals(confirmButton)) {
            ((BridgeSetupActivity)getActivity()).finishSetup(true, -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(LayoutIds.fragment_bridge_setup_old_pairing, container, false);
        confirmButton = layout.findViewById(ResourceIds9.button_confirm);
        confirmButton.setOnClickListener(this);
        return layout;
    }
}
