/*
 * Shows the stored authorizations whose device type is 0 and hands the tapped entry's id to the
 * host activity through TuningDeviceCallback. onAttach binds that callback and registers a local
 * broadcast receiver that reloads the adapter when the authorization list changes; onDetach
 * unregisters it. onCreate builds the adapter and the list sync helper, and setRetainInstance
 * keeps them when the activity is recreated. Each onResume sets the title, registers the sync
 * helper with the service endpoint and refreshes the list, and onPause unregisters the helper
 * again.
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

import io.obdavia.R;
import io.obdavia.FilteredDeviceAdapter;
import io.obdavia.AuthorizationStore;
import io.obdavia.ListSyncHelper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import io.obdavia.Authorization;
import io.obdavia.TitleHost;

import java.util.List;

public class SelectDeviceTuningListFragment extends BaseNukiServiceFragment implements TitleHost.FirmwareDownloadListener {

    /**
     * The host activity must implement this. onAttach throws IllegalStateException otherwise, so
     * the item click listener can call tuningCallback without a null check.
     */
    public interface TuningDeviceCallback {
        void onTuningDeviceSelected(int nukiId);
    }

    public TuningDeviceCallback tuningCallback = null;

    public ListView deviceListView = null;
    public FilteredDeviceAdapter deviceAdapter = null;
    public ListSyncHelper listSync;
    public AuthListReceiver authReceiver = null;
    public boolean includeAll = false;

    // Gives the broadcast receiver access to the list adapter
    public static FilteredDeviceAdapter getAdapter(SelectDeviceTuningListFragment fragment) {
        return fragment.deviceAdapter;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The receiver is created on the first attach only. Because the instance is retained,
        // later attaches reuse the same object, and onDetach unregisters that same object.
        if (authReceiver == null) {
            authReceiver = new AuthListReceiver();
        }
        if (activity instanceof TuningDeviceCallback) {
            tuningCallback = (TuningDeviceCallback) activity;
        } else {
            throw new IllegalStateException("Activity must implement SelectDeviceTuningCallback");
        }
        IntentFilter statusFiler = new IntentFilter();
        statusFiler.addAction("io.obdavia.AUTH_STATUS_UPDATED");
        statusFiler.addAction("io.obdavia.AUTH_LIST_UPDATED");
        // Both actions reach the receiver, but only the list-updated action triggers a reload.
        LocalBroadcastManager.getInstance(activity).registerReceiver(authReceiver, statusFiler);
    }

    @Override
    public void onCreate(Bundle inState) {
        super.onCreate(inState);
        // A retained instance skips onCreate when its activity is recreated, so the adapter and
        // sync helper built below survive with their contents.
        setRetainInstance(true);
        // The predicate keeps only authorizations with device type 0. includeAll is read once here
        // and passed again on every refresh.
        deviceAdapter = new FilteredDeviceAdapter(includeAll, device -> device.getDeviceType() == 0);
        listSync = new ListSyncHelper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View listLayout = inflater.inflate(R.layout.fragment_tuning_device_list, container, false);
        return listLayout;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(authReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        listSync.unregister(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        TitleHost activity = (TitleHost) getActivity();
        activity.setTitle(getString(R.string.drawer_keyturner_tuning));

        // Paired with the unregister in onPause, so the helper is registered only while the
        // fragment is resumed.
        listSync.register(getActivity(), this.communicationEndpoint);
        refreshDeviceList();
    }

    @Override
    public void onViewCreated(View view, Bundle inState) {
        super.onViewCreated(view, inState);

        this.deviceListView = view.findViewById(android.R.id.list);
        this.deviceListView.setAdapter(deviceAdapter);

        this.deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Authorization device = deviceAdapter.getItem(position);
                tuningCallback.onTuningDeviceSelected(device.getNukiId());
            }
        });
    }

    /**
     * Reloads the store's list into the sync helper and makes the adapter re-filter. It
     * dereferences deviceListView, which is assigned in onViewCreated, so it may run only after
     * the view exists. onResume satisfies this.
     */
    public final void refreshDeviceList() {
        List<Authorization> deviceList = AuthorizationStore.getFiltered(includeAll, true);
        this.listSync.setDevices(deviceList);
        deviceAdapter.refresh(includeAll);
        deviceListView.setVisibility(View.VISIBLE);
    }

    public class AuthListReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("io.obdavia.AUTH_LIST_UPDATED".equals(action)) {
                getAdapter(SelectDeviceTuningListFragment.this).reload();
            }
        }
    }
}
