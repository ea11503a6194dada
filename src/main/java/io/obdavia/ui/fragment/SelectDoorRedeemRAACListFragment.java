/*
 * Lists the devices that can take a redeemed code and hands the chosen device's id, together with
 * that code, to the hosting activity. The code is read from the "raac" argument in onCreate, where
 * the adapter is also built to keep only authorizations whose Authorization2 form is
 * TimedBaseAuthorization. onResume sets the title, starts NukiStateUpdates and refreshes the list,
 * and onPause stops it. onAttach and onDetach register and unregister a receiver that reloads the
 * adapter when the list changes. The host must implement RaacSelectionCallback and
 * TextChangeListener.
 */
package io.obdavia.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import io.obdavia.Authorization;
import io.obdavia.Authorization2;
import io.obdavia.AuthorizationStore;
import io.obdavia.FilteredDeviceAdapter;
import io.obdavia.LayoutIds;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import io.obdavia.NukiStateUpdates;
import io.obdavia.ResourceIds14;
import io.obdavia.TextChangeListener;

import java.util.List;

public class SelectDoorRedeemRAACListFragment extends NavResultFragment {

    public ListView deviceList = null;
    public FilteredDeviceAdapter adapter = null;
    public NukiStateUpdates listRefresher;

    public RaacListUpdatedReceiver listReceiver = null;

    public boolean showHidden = false;

    public RaacSelectionCallback callback;

    /**
     * Read once in onCreate; setRetainInstance keeps it across configuration changes.
     */
    public String raacCode;

    public interface RaacSelectionCallback {
        void onRaacSelected(int nukiId, String stayInCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.select_door_redeem_raac_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout's list must use the platform id android.R.id.list.
        deviceList = (ListView)view.findViewById(android.R.id.list);
        deviceList.setAdapter(adapter);
        deviceList.setOnItemClickListener((parent, view1, position, id) -> SelectDoorRedeemRAACListFragment.this.onItemClick(parent, view1, position, id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        // The fragment needs arguments; without a "raac" entry raacCode stays null and null is
        // passed on to onRaacSelected.
        raacCode = getArguments().getString("raac");

        adapter = new FilteredDeviceAdapter(showHidden, nuki -> {
            Authorization2 authorization2 = Authorization2.create(nuki);
            // Devices of any other Authorization2 kind are left out of the list.
            return authorization2 instanceof Authorization2.TimedBaseAuthorization;
        });
        listRefresher = new NukiStateUpdates();
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Authorization selectedNuki = adapter.getItem(position);
        // Only the device id reaches the callback, not the Authorization itself.
        callback.onRaacSelected(selectedNuki.getNukiId(), raacCode);
    }

    private void refreshList() {
        final List<Authorization> nukis = AuthorizationStore.getFiltered(showHidden, true);
        this.listRefresher.setDevices(nukis);
        this.adapter.refresh(showHidden);
        this.deviceList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();

        TextChangeListener textChangeListener = (TextChangeListener)getActivity();
        textChangeListener.onTextChanged2(getString(ResourceIds14.raacTitle));

        this.listRefresher.start(getActivity(), communicationEndpoint);
        refreshList();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The receiver is created once and reused if the fragment attaches again.
        if (this.listReceiver == null) {
            this.listReceiver = new RaacListUpdatedReceiver();
        }

        // Checked with instanceof before the cast, so an activity lacking the callback fails with
        // IllegalStateException.
        if (!(activity instanceof RaacSelectionCallback)) {
            throw new IllegalStateException("Activity must implement SelectDoorRedeemRAACCallback");
        }

        this.callback = (RaacSelectionCallback)activity;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("io.obdavia.AUTH_STATUS_UPDATED");
        intentFilter.addAction("io.obdavia.AUTH_LIST_UPDATED");
        LocalBroadcastManager.getInstance(activity).registerReceiver(this.listReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();

        this.listRefresher.stop(getActivity());
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Removes the registration made in onAttach.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.listReceiver);
    }

    public class RaacListUpdatedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Status updates are delivered too, but only list updates reload the adapter.
            if ("io.obdavia.AUTH_LIST_UPDATED".equals(intent.getAction())) {
                adapter.reload();
            }
        }
    }
}
