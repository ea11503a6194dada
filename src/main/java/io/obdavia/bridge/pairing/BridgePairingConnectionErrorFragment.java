/*
 * Shows a pairing connection error screen whose only button moves up the navigation stack.
 */
package io.obdavia.bridge.pairing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import io.obdavia.BaseFragment;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds9;

/**
 * error screen of the bridge pairing with a single button that leaves the screen
 */
public class BridgePairingConnectionErrorFragment extends BaseFragment implements View.OnClickListener {

	public Button retryButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(LayoutIds.fragmentBridgePairingConnectionError, container, false);

		retryButton = view.findViewById(ResourceIds9.retryButton);
		retryButton.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View view) {
		// The view is compared by reference with the stored button, so clicks from any other view
		// do nothing.
		if (view == retryButton) {
			getNavController().navigateUp();
		}
	}

}
