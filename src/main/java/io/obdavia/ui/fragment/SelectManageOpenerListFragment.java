/*
 * Lists stored authorizations of device type 2 and hands a tapped entry's id, or an add-opener
 * request, to the host through ManageDeviceCallback. Attach and detach register and unregister a
 * local receiver that reloads the adapter when the authorization list changes. onCreate builds the
 * adapter and sync helper, and setRetainInstance keeps them across activity recreation. The helper
 * is registered with the service endpoint on resume, after which the list is refreshed, and it is
 * unregistered on pause. onViewCreated wires the add button and list item clicks.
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
import io.obdavia.ManageDeviceCallback;
import io.obdavia.Authorization;
import io.obdavia.TitleHost;
import io.obdavia.ui.view.settings.ButtonSettingView;

import java.util.List;

public class SelectManageOpenerListFragment extends BaseNukiServiceFragment implements View.OnClickListener {

    public ManageDeviceCallback callback;

    public ListView listView = null;
    public FilteredDeviceAdapter adapter = null;
    public ListSyncHelper listSync;
    public AuthListReceiver authReceiver = null;
    public boolean includeAll = false;

    public ButtonSettingView addButton;

    // Gives the broadcast receiver access to the list adapter
    public static FilteredDeviceAdapter getAdapter(SelectManageOpenerListFragment fragment) {
        return fragment.adapter;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Built once and reused, so the object registered here is the one onDetach unregisters.
        if (authReceiver == null) {
            authReceiver = new AuthListReceiver();
        }
        if (activity instanceof ManageDeviceCallback) {
            callback = (ManageDeviceCallback) activity;
        } else {
            // Thrown when the host lacks ManageDeviceCallback, which the click handlers call
            // unguarded.
            throw new IllegalStateException("Activity must implement SelectDeviceSettingsCallback");
        }

        IntentFilter statusFiler = new IntentFilter();
        statusFiler.addAction("io.obdavia.AUTH_STATUS_UPDATED");
        statusFiler.addAction("io.obdavia.AUTH_LIST_UPDATED");
        LocalBroadcastManager.getInstance(activity).registerReceiver(authReceiver, statusFiler);
    }

    @Override
    public void onClick(View view) {
        if (view.equals(this.addButton)) {
            // Any view other than the add button is ignored.
            callback.addNewOpener();
        }
    }

    @Override
    public void onCreate(Bundle inState) {
        super.onCreate(inState);
        setRetainInstance(true);
        // Only authorizations whose device type is 2 pass the adapter's predicate.
        adapter = new FilteredDeviceAdapter(includeAll, device -> device.getDeviceType() == 2);
        listSync = new ListSyncHelper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_opener_device_list, container, false);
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
        activity.setTitle(getString(R.string.manage_opener_title));

        // Matched by the unregister in onPause. refreshDeviceList then runs against the listView
        // set in onViewCreated.
        listSync.register(getActivity(), this.communicationEndpoint);
        refreshDeviceList();
    }

    @Override
    public void onViewCreated(View view, Bundle inState) {
        super.onViewCreated(view, inState);

        this.addButton = (ButtonSettingView) view.findViewById(R.id.btn_add_new_opener);
        this.addButton.setOnClickListener(this);

        this.listView = view.findViewById(android.R.id.list);
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Authorization device = adapter.getItem(position);
                callback.onDeviceSelected(device.getNukiId());
            }
        });
    }

    public final void refreshDeviceList() {
        // The helper gets the store's result for includeAll and true, not narrowed to type 2; that
        // narrowing happens only in the adapter.
        List<Authorization> deviceList = AuthorizationStore.getFiltered(includeAll, true);
        this.listSync.setDevices(deviceList);
        adapter.refresh(includeAll);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getType() {
        // Returns 4, the same value the door and keyturner list fragments return.
        return 4;
    }

    public class AuthListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("io.obdavia.AUTH_LIST_UPDATED".equals(action)) {
                // The status-updated action is registered too, but only list updates reload the
                // adapter.
                getAdapter(SelectManageOpenerListFragment.this).reload();
            }
        }
    }
}
