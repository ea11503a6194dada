/*
 * Lists the stored devices that users can be invited to and reports the tapped one to the hosting
 * activity. onCreate builds an adapter that keeps only authorizations whose Authorization2 form is
 * one of four kinds, plus a NukiStateUpdates refresher; onViewCreated binds that adapter to the
 * list. onResume sets the activity title, starts the refresher and refreshes the list, while
 * onPause stops the refresher. onAttach and onDetach register and unregister a local broadcast
 * receiver that reloads the adapter when the authorization list changes. The host activity must
 * implement both TextChangeListener and InviteUserCallback.
 */
package io.obdavia.ui.fragment;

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
import io.obdavia.ResourceIds9;
import io.obdavia.TextChangeListener;

import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class InviteUsersDeviceListFragment extends NavResultFragment {

    public static final Logger LOG = TaggedLogger.getLogger(InviteUsersDeviceListFragment.class, "ui");

    /**
     * Set only in onViewCreated; refreshList uses it, so refreshList must not run before the view
     * exists.
     */
    public ListView deviceList = null;
    /**
     * Created in onCreate, which runs before onViewCreated, so the list is always bound to a
     * non-null adapter.
     */
    public FilteredDeviceAdapter adapter = null;
    public NukiStateUpdates listRefresher;

    public AuthListUpdatedReceiver authReceiver = null;

    /**
     * Stays false here, so the same false flag goes to the adapter and to every getFiltered call.
     */
    public boolean showHidden = false;

    public InviteUserCallback callback;

    public interface InviteUserCallback {
        void onUserSelected(Authorization nuki, int withModel, boolean bluetooth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.invite_users_device_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        deviceList = (ListView)view.findViewById(ResourceIds9.deviceList);
        deviceList.setAdapter(adapter);
        deviceList.setOnItemClickListener((parent, view1, position, id) -> InviteUsersDeviceListFragment.this.onItemClick(parent, view1, position, id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (LOG.isDebugEnabled()) {
            LOG.debug("onCreate");
        }

        // Each device is mapped to its Authorization2 form; a device of any kind other than these
        // four is left out of the list.
        adapter = new FilteredDeviceAdapter(showHidden, nuki -> {
            Authorization2 authorization2 = Authorization2.create(nuki);
            return authorization2 instanceof Authorization2.ModernAuthorization
                    || authorization2 instanceof Authorization2.LockAuthorization
                    || authorization2 instanceof Authorization2.TimedBaseAuthorization
                    || authorization2 instanceof Authorization2.SimpleAuthorization;
        });
        listRefresher = new NukiStateUpdates();
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Authorization device = adapter.getItem(position);
        // The device's own type is passed as withModel, and the bluetooth flag is always true.
        callback.onUserSelected(device, device.getDeviceType(), true);
    }

    public final void refreshList() {
        // The filtered devices feed the state refresher, while the adapter re-reads its own data
        // in refresh; both use the same showHidden value.
        final List<Authorization> nukis = AuthorizationStore.getFiltered(showHidden, true);
        this.listRefresher.setDevices(nukis);
        this.adapter.refresh(showHidden);
        this.deviceList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cast is unchecked: an activity that doesn't implement TextChangeListener fails here
        // with ClassCastException.
        TextChangeListener textChangeListener = (TextChangeListener)getActivity();
        textChangeListener.onTextChanged2(getString(ResourceIds14.inviteUsersTitle));

        // communicationEndpoint comes from NavResultFragment; this start is paired with the stop
        // in onPause.
        this.listRefresher.start(getActivity(), communicationEndpoint);
        refreshList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Rethrown with a message that names the context, so a host lacking the callback is
            // easy to spot.
            this.callback = (InviteUserCallback)context;
        } catch (ClassCastException ignored) {
            throw new ClassCastException(context.toString() + " must implement callback");
        }

        // The receiver is created once and reused if the fragment attaches again.
        if (this.authReceiver == null) {
            this.authReceiver = new AuthListUpdatedReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        // Both actions are delivered, but onReceive reloads the adapter only for
        // AUTH_LIST_UPDATED; status updates cause no reload.
        intentFilter.addAction("io.obdavia.AUTH_STATUS_UPDATED");
        intentFilter.addAction("io.obdavia.AUTH_LIST_UPDATED");
        LocalBroadcastManager.getInstance(context).registerReceiver(this.authReceiver, intentFilter);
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
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.authReceiver);
    }

    public class AuthListUpdatedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("io.obdavia.AUTH_LIST_UPDATED".equals(intent.getAction())) {
                // LocalBroadcastManager delivers on the main thread, so the adapter can be
                // reloaded here directly.
                adapter.reload();
            }
        }
    }

    /** The host's part of the user management screens: the user list, the invite and a user's data. */
    public interface Listener {
        void onShowUsersList(int nukiId, int securityPin, byte inviteType);
        void onManageUsersRequested(io.obdavia.Authorization device, int securityPin, boolean backstacked);
        void onShowInvite(io.obdavia.Authorization device, int securityPin, boolean backstacked, int requestCode);
        void onShowUserBasicData(io.obdavia.Authorization device, int securityPin, io.obdavia.core.communication.result.AuthEntry entry, int requestCode);
    }
}
