/*
 * Lists the devices a fob can be paired with and routes a tap to the next screen. The adapter
 * shows only modern, lock, timed-base and simple authorizations. A tap looks the device up in
 * AuthorizationStore and either shows an error dialog for an unsupported device or stores the
 * device id in the view model. It then navigates to naming or pairing according to the fob's
 * firmware. While resumed, the screen stays on, pairingHelper runs with the store's filtered
 * devices, and a local receiver reloads the list.
 */
package io.obdavia.fob.devicePairing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import io.obdavia.Authorization;
import io.obdavia.Authorization2;
import io.obdavia.AuthorizationStore;
import io.obdavia.fob.BaseFobFragment;
import io.obdavia.CommunicationHelper;
import io.obdavia.FilteredDeviceAdapter;
import io.obdavia.DialogBuilder;
import io.obdavia.FirmwareVersions;
import io.obdavia.LabelRes;
import io.obdavia.LayoutIds;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import io.obdavia.NukiStateUpdates;
import io.obdavia.fob.FobViewModel;

import org.apache.log4j.Logger;

public class FobSelectDevicePairingListFragment extends BaseFobFragment {
	public static final Logger LOG = Logger.getLogger(FobSelectDevicePairingListFragment.class);

	public NukiStateUpdates pairingHelper;

	public AuthListReceiver authReceiver = null;
	public FilteredDeviceAdapter adapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutIds.fragment_fob_pairing_list, container, false);
	}

	/**
	 * Returns early when there is no activity or it is finishing, so no dialog is built for a
	 * closing screen.
	 */
	private void showErrorDialog(int message) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		DialogBuilder builder = new DialogBuilder(getActivity());
		builder.setMessage(message).setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * Looks the tapped row up by device id; if the store has no matching authorization, the tap
	 * does nothing.
	 */
	public final void onPairingItemClicked(AdapterView<?> parent, View view, int position, long id) {
		final Authorization authorization = AuthorizationStore.getById(adapter.getItem(position).getNukiId());

		if (authorization != null) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Selected pairing device is " + authorization.getName());
			}
			// these two values mark devices that cannot be paired with the fob
			if (authorization.supportsB() == 65535 ||
					authorization.supportsB() == 65534) {
				// Lock types get their own unsupported message; every other type shares the
				// generic one.
				Authorization2 typedAuthorization = Authorization2.create(authorization);
				if (typedAuthorization instanceof Authorization2.LockAuthorization) {
					showErrorDialog(LabelRes.openerNotSupported);
				}
				else {
					showErrorDialog(LabelRes.deviceNotSupported);
				}
			}
			else {
				// A fob whose firmware meets the maintenance-commands requirement goes to the name
				// change screen first; older fobs go straight to device pairing.
				final boolean hasMaintenanceCommands = FirmwareVersions.isAtLeast(viewModel.getAuthorizations().getValue().getFirmwareVersion(), FirmwareVersions.Requirement.maintenanceCommands());
				viewModel.setFobId(authorization.getNukiId());
				if (hasMaintenanceCommands) {
					viewModel.navigateTo(FobViewModel.Destination.FOB_NAME_CHANGE);
				}
				else {
					viewModel.navigateTo(FobViewModel.Destination.DEVICE_PAIRING);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pairingHelper = new NukiStateUpdates();
	}

	@Override
	public void onPause() {
		// Undoes what onResume set up: the screen-on flags, the pairing helper and the receiver
		// registration.
		super.onPause();

		requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getView().getRootView().setKeepScreenOn(false);

		pairingHelper.stop(getActivity());

		if (authReceiver != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(authReceiver);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getView().getRootView().setKeepScreenOn(true);

		// The receiver is created once and reused, so onPause always unregisters the same instance
		// that was registered.
		if (authReceiver == null) {
			authReceiver = new AuthListReceiver();
		}

		IntentFilter filter = new IntentFilter();
		// Both actions are registered, but AuthListReceiver only reacts to list updates; status
		// updates arrive and are ignored.
		filter.addAction("io.obdavia.AUTH_STATUS_UPDATED");
		filter.addAction("io.obdavia.AUTH_LIST_UPDATED");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(authReceiver, filter);


		pairingHelper.start(getActivity(), communicationEndpoint);

		pairingHelper.setDevices(AuthorizationStore.getFiltered(false, true));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (!FirmwareVersions.isAtLeast(viewModel.getAuthorizations().getValue().getFirmwareVersion(), FirmwareVersions.Requirement.boxes())) {
			LOG.warn("Fob Firmware is < 1.2.0 - not showing Boxes in list");
		}

		// Only these four authorization types are listed; others, such as configurable ones, are
		// filtered out.
		adapter = new FilteredDeviceAdapter(false, authorization -> {
			Authorization2 typedAuthorization = Authorization2.create(authorization);
			return typedAuthorization instanceof Authorization2.ModernAuthorization ||
					typedAuthorization instanceof Authorization2.LockAuthorization ||
					typedAuthorization instanceof Authorization2.TimedBaseAuthorization ||
					typedAuthorization instanceof Authorization2.SimpleAuthorization;
		});

		ListView listView = (ListView)view.findViewById(android.R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this::onPairingItemClicked);

		setActivityTitle(getString(LabelRes.selectPairingDevice));
	}

	/**
	 * Reloads the adapter from the store on each list update while the fragment is resumed.
	 */
	public class AuthListReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("io.obdavia.AUTH_LIST_UPDATED".equals(intent.getAction())) {
				adapter.reload();
			}
		}
	}
}
