/*
 * First screen of the bridge setup. It adapts its description and button text to the origin
 * argument, and the next button asks the host activity to start a BLE scan. The scan result comes
 * back through onResult, which uses the listener to go either to the opener step with deviceId or
 * to the generic next step. A back press ends the setup through BridgeSetupActivity, and the buy
 * link opens a URL through HelpLauncher.
 */
package io.obdavia.bridge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import io.obdavia.BleScanner;
import io.obdavia.R;
import io.obdavia.TitleHost;
import io.obdavia.HelpLauncher;

/**
 * First step in the bridge setup process.
 */
public class BridgeSetupInitialFragment extends BaseBridgeFragment implements View.OnClickListener, TitleHost.FirmwareDownloadListener,
		BleScanner.Callback {

	public Button nextButton;
	public TextView buyBridgeLink;

	/**
	 * Only read when origin is 2, where it is passed to showNextStepForOpener.
	 */
	public int deviceId;
	public byte origin;

	public static BridgeSetupInitialFragment newInstance(byte origin, int deviceId) {
		BridgeSetupInitialFragment bridgeSetupInitialFragment = new BridgeSetupInitialFragment();
		Bundle args = new Bundle();
		args.putByte("origin", origin);
		args.putInt("deviceId", deviceId);
		bridgeSetupInitialFragment.setArguments(args);
		return bridgeSetupInitialFragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both values default to 0 when the key is missing; origin 0, or any value other than 1, 2
		// or 3, gets the generic description.
		origin = getArguments().getByte("origin", (byte) 0);
		deviceId = getArguments().getInt("deviceId", 0);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bridge_setup_initial, container, false);
		nextButton = view.findViewById(R.id.next);
		// Origins 1, 2 and 3 each get their own description but share one button text; any other
		// origin keeps the button text from the layout.
		if (origin == 2) {
			((TextView) view.findViewById(R.id.description)).setText(getString(R.string.nuki_bridge_initial_description_opener));
			nextButton.setText(getString(R.string.setup_bridge_opener_initial_next));
		} else if (origin == 3) {
			((TextView) view.findViewById(R.id.description)).setText(getString(R.string.nuki_bridge_initial_description_door));
			nextButton.setText(getString(R.string.setup_bridge_opener_initial_next));
		} else if (origin == 1) {
			((TextView) view.findViewById(R.id.description)).setText(getString(R.string.nuki_bridge_initial_description_smartlock));
			nextButton.setText(getString(R.string.setup_bridge_opener_initial_next));
		} else {
			((TextView) view.findViewById(R.id.description)).setText(getString(R.string.nuki_bridge_initial_description));
		}
		nextButton.setOnClickListener(this);
		buyBridgeLink = view.findViewById(R.id.buy_bridge);
		buyBridgeLink.setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		((TitleHost) getActivity()).setToolbarTitle(getString(R.string.app_name));
	}

	@Override
	public boolean handleBackPressed() {
		((BridgeSetupActivity) getActivity()).finishSetup(false, 0);

		// Returning true tells the caller the back press is consumed, after the setup has been
		// ended with false and 0.
		return true;
	}

	@Override
	public void onClick(View view) {
		// The two checks are independent, and a click can match at most one of the two views.
		if (view == nextButton) {
			startBleScan();
		}
		if (view == buyBridgeLink) {
			new HelpLauncher().openUrl(getActivity(), R.string.buy_bridge_url);
		}
	}

	@Override
	public void onResult(boolean success) {
		// A failed scan does nothing here and leaves the user on this screen.
		if (success) {
			if (origin == 2) {
				listener.showNextStepForOpener(deviceId);
			} else {
				listener.showNextStep();
			}
		}
	}

	public void startBleScan() {
		// The scan is delegated to the host; a host that does not implement BleScanner.Permissions
		// fails at once with a ClassCastException.
		if (getActivity() instanceof BleScanner.Permissions) {
			((BleScanner.Permissions) getActivity()).requestScan();
		} else {
			throw new ClassCastException("Activity of ble-scanning Fragment must implement BleScanPermissions");
		}
	}

}
