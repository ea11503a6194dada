/*
 * Lists stored authorizations of device type 3 and passes either the tapped entry's id or an
 * add-door request to the host through ManageDeviceCallback. onAttach binds the callback and
 * registers a local receiver that reloads the adapter on list updates, and onDetach unregisters
 * it. The adapter and sync helper are built in onCreate and kept across activity recreation by
 * setRetainInstance. onResume registers the helper and refreshes the list, onPause unregisters the
 * helper, and onViewCreated wires the add button and the list taps.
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

public class SelectManageDoorListFragment extends BaseNukiServiceFragment implements View.OnClickListener {

    public ManageDeviceCallback callback;

    public ListView listView = null;
    public FilteredDeviceAdapter adapter = null;
    public ListSyncHelper listSync;
    public AuthListReceiver authReceiver = null;
    public boolean includeAll = false;

    public ButtonSettingView addButton;

    // Gives the broadcast receiver access to the list adapter
    public static FilteredDeviceAdapter getAdapter(SelectManageDoorListFragment fragment) {
        return fragment.adapter;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created on the first attach only, so the retained instance registers and later
        // unregisters one receiver object.
        if (authReceiver == null) {
            authReceiver = new AuthListReceiver();
        }
        if (activity instanceof ManageDeviceCallback) {
            callback = (ManageDeviceCallback) activity;
        } else {
            throw new IllegalStateException("Activity must implement SelectDeviceSettingsCallback");
        }

        IntentFilter statusFiler = new IntentFilter();
        statusFiler.addAction("io.obdavia.AUTH_STATUS_UPDATED");
        statusFiler.addAction("io.obdavia.AUTH_LIST_UPDATED");
        // The status-updated action is also delivered, but the receiver below reloads only on the
        // list-updated action.
        LocalBroadcastManager.getInstance(activity).registerReceiver(authReceiver, statusFiler);
    }

    @Override
    public void onClick(View view) {
        // The add button is the only view given this listener, so any other view is ignored.
        if (view.equals(this.addButton)) {
            callback.addNewDoor();
        }
    }

    @Override
    public void onCreate(Bundle inState) {
        super.onCreate(inState);
        setRetainInstance(true);
        // The adapter shows only authorizations with device type 3. includeAll is passed again on
        // each refresh.
        adapter = new FilteredDeviceAdapter(includeAll, device -> device.getDeviceType() == 3);
        listSync = new ListSyncHelper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootLayout = inflater.inflate(R.layout.fragment_manage_door_device_list, container, false);

        return rootLayout;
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
        activity.setTitle(getString(R.string.manage_door_title));

        listSync.register(getActivity(), this.communicationEndpoint);
        // Runs after onViewCreated has set listView, which refreshDeviceList dereferences.
        refreshDeviceList();
    }

    @Override
    public void onViewCreated(View view, Bundle inState) {
        super.onViewCreated(view, inState);

        this.addButton = (ButtonSettingView) view.findViewById(R.id.btn_add_new_door);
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
        // The sync helper receives the list exactly as the store returns it. The type-3 predicate
        // belongs to the adapter and is not applied to this list.
        List<Authorization> deviceList = AuthorizationStore.getFiltered(includeAll, true);
        this.listSync.setDevices(deviceList);
        adapter.refresh(includeAll);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getType() {
        // Returns 4, the same value as the keyturner and opener list fragments.
        return 4;
    }

    public class AuthListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("io.obdavia.AUTH_LIST_UPDATED".equals(action)) {
                // The adapter is reached through the enclosing instance, so the reload hits
                // whichever adapter the retained fragment currently holds.
                getAdapter(SelectManageDoorListFragment.this).reload();
            }
        }
    }
}
