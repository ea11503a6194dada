/*
 * Lists the bridge's authorization entries held in the shared view model. On a selection it stores
 * the chosen entry back in the view model and navigates to a smart-lock, opener or generic info
 * screen, chosen by the selected device's kind.
 */
package io.obdavia.bridge.deviceInfo;

import android.content.Context;
import androidx.lifecycle.ViewModelProvider;
import io.obdavia.bridge.BridgeViewModel;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.obdavia.BaseFragment;
import io.obdavia.BridgeAuthKinds;
import io.obdavia.DeviceInfoAdapter;
import io.obdavia.DeviceSelectionListener;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;

import org.apache.log4j.Logger;

public class SelectDeviceInfoListFragment extends BaseFragment implements DeviceSelectionListener {
	public static final Logger logger = Logger.getLogger(SelectDeviceInfoListFragment.class);

	// the bridge set-up's shared state (its bridge is authorization, the chosen entry authEntry)
	public BridgeViewModel bridgeViewModel;

	/**
	 * Activity-scoped, so the info fragments that read authEntry see the entry chosen here.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		bridgeViewModel = new ViewModelProvider(requireActivity()).get(BridgeViewModel.class);
	}

	public RecyclerView deviceList;
	public DeviceInfoAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.fragmentSelectDeviceInfoList, container, false);

		deviceList = view.findViewById(ResourceIds9.deviceList);

		LinearLayoutManager llm = new LinearLayoutManager(getActivity());
		deviceList.setLayoutManager(llm);
		deviceList.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

		setToolbarTitle(getString(ResourceIds14.deviceInfoTitle));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The adapter is rebuilt on every resume from the current entries, so the list reflects
		// changes made elsewhere, such as a removal that cleared and refilled them.
		adapter = new DeviceInfoAdapter(getActivity(),bridgeViewModel.authorization.getEntries(), this);
		deviceList.setAdapter(adapter);
	}

	@Override
	public void onDeviceSelected(int position, int deviceId) {
		// The position is used as the bridge id key; an entry is stored and navigation happens
		// only if the lookup finds one, otherwise the miss is just logged.
		if (bridgeViewModel.authorization.findEntryByBridgeId(position) != null) {
			if (logger.isDebugEnabled()) logger.debug("Selected info device is " + position);
			bridgeViewModel.authEntry = bridgeViewModel.authorization.getEntryByBridgeId(position);
			// The screen is chosen from deviceId, not from the stored entry: a smart lock is
			// checked first, then an opener, and anything else gets the generic info screen.
			if (BridgeAuthKinds.Companion.isSmartLock(deviceId)) getNavigator().navigate(ResourceIds9.smartLockInfo);
			else if (BridgeAuthKinds.Companion.isOpener(deviceId)) getNavigator().navigate(ResourceIds9.openerInfo);
			else getNavigator().navigate(ResourceIds9.deviceInfo);
		} else {
			logger.error("Device was not returned in BridgeAuthList: " + position);
		}
	}
}
