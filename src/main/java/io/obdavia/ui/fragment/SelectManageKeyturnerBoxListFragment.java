/*
 * Lists stored authorizations of device type 0 or 1 and reports either a tapped entry's id or a
 * request to add a keyturner to the host through ManageDeviceCallback. On attach it binds the
 * callback and registers a local receiver that reloads the adapter when the authorization list
 * changes, and on detach it unregisters that receiver. setRetainInstance keeps the adapter and
 * sync helper built in onCreate. Resume registers the helper with the service endpoint and
 * refreshes the list, pause unregisters the helper, and onViewCreated connects the add button and
 * list item clicks.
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

public class SelectManageKeyturnerBoxListFragment extends BaseNukiServiceFragment implements View.OnClickListener {

    public ManageDeviceCallback callback;

    public ListView listView = null;
    public FilteredDeviceAdapter adapter = null;
    public ListSyncHelper listSync;
    public AuthListReceiver authReceiver = null;
    public boolean includeAll = false;

    public ButtonSettingView addButton;

    // Gives the broadcast receiver access to the list adapter
    public static FilteredDeviceAdapter getAdapter(SelectManageKeyturnerBoxListFragment fragment) {
        return fragment.adapter;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only the first attach creates the receiver, so every later register and unregister uses
        // the same object.
        if (authReceiver == null) {
            authReceiver = new AuthListReceiver();
        }
        if (activity instanceof ManageDeviceCallback) {
            callback = (ManageDeviceCallback) activity;
        } else {
            // The host activity must implement ManageDeviceCallback, because both click paths
            // below call it without a null check.
            throw new IllegalStateException("Activity must implement callback");
        }

        IntentFilter statusFiler = new IntentFilter();
        statusFiler.addAction("io.obdavia.AUTH_STATUS_UPDATED");
        statusFiler.addAction("io.obdavia.AUTH_LIST_UPDATED");
        LocalBroadcastManager.getInstance(activity).registerReceiver(authReceiver, statusFiler);
    }

    @Override
    public void onClick(View view) {
        if (view.equals(this.addButton)) {
            // Only the add button is registered with this listener; clicks from any other view do
            // nothing.
            callback.addNewKeyturner();
        }
    }

    @Override
    public void onCreate(Bundle inState) {
        super.onCreate(inState);
        setRetainInstance(true);
        // Accepts an authorization if its device type is 0 or 1; every other type is left out of
        // the list.
        adapter = new FilteredDeviceAdapter(includeAll, device -> device.getDeviceType() == 0 || device.getDeviceType() == 1);
        listSync = new ListSyncHelper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_keyturner_device_list, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(authReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the registration from onResume, so the helper is active only while the fragment
        // is resumed.
        listSync.unregister(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        TitleHost activity = (TitleHost) getActivity();
        activity.setTitle(getString(R.string.manage_smartlock_title));

        listSync.register(getActivity(), this.communicationEndpoint);
        // Safe to call here because listView was assigned in onViewCreated before the fragment
        // resumed.
        refreshDeviceList();
    }

    @Override
    public void onViewCreated(View view, Bundle inState) {
        super.onViewCreated(view, inState);

        this.addButton = (ButtonSettingView) view.findViewById(R.id.btn_add_new_keyturner);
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
        // includeAll and true go to the store. The type predicate is applied only inside the
        // adapter, so the helper gets the unfiltered result.
        List<Authorization> deviceList = AuthorizationStore.getFiltered(includeAll, true);
        this.listSync.setDevices(deviceList);
        adapter.refresh(includeAll);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getType() {
        // Returns 4, matching the door and opener list fragments.
        return 4;
    }

    public class AuthListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("io.obdavia.AUTH_LIST_UPDATED".equals(action)) {
                // Only the list-updated action triggers this reload; status updates reach the
                // receiver and are ignored.
                getAdapter(SelectManageKeyturnerBoxListFragment.this).reload();
            }
        }
    }
}
