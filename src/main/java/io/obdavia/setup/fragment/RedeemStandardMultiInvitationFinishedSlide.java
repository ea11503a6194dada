/*
 * Final screen after invitations for several devices are redeemed together. It lists the device
 * names in a RecyclerView, shows the remote-access state and a time-limit child for the first
 * authorization, and offers start-demo and skip buttons sending codes 18 and 19. onViewCreated
 * finds the views, builds the list with the nested DeviceListAdapter and sets up the child.
 * bindAuthorizations then copies the entries' names into the list, makes the first entry the one
 * getAuthEntry reports, and refreshes the child. getAccessLimit forwards to the AccessProvider
 * given to newInstance.
 */
package io.obdavia.setup.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.obdavia.AccessHost;
import io.obdavia.AccessViewState;
import io.obdavia.core.communication.result.AuthEntry;
import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.DividerDecoration;
import io.obdavia.R;
import io.obdavia.SetupNavigator;
import androidx.fragment.app.FragmentTransaction;
import io.obdavia.ui.fragment.TimeLimitedAccessFragment;
import io.obdavia.ui.view.settings.TextSettingView;

import java.util.ArrayList;
import java.util.List;

public class RedeemStandardMultiInvitationFinishedSlide extends BaseSlideFragment implements View.OnClickListener, AccessHost {

    public interface AccessProvider {
        AccessViewState getAccessLimit();
    }

    public TextView skipDemoView;
    public Button startDemoButton;

    public View authContainer;

    public TextSettingView remoteAllowedSetting;
    public View remoteAllowedDivider;

    /**
     * Set in setupTimeLimitFragment and refreshed at the end of bindAuthorizations.
     */
    public TimeLimitedAccessFragment timeLimitFragment;

    /**
     * The first entry of the last visible bind; null until bindAuthorizations runs with visible
     * true.
     */
    public DeviceAuthEntry selectedAuthorization;

    /**
     * Created in onViewCreated; bindAuthorizations pushes the device names into it.
     */
    public RedeemStandardMultiInvitationFinishedSlide.DeviceListAdapter deviceAdapter;

    public AccessProvider accessProvider;

    public static RedeemStandardMultiInvitationFinishedSlide newInstance(SetupNavigator navigator, AccessProvider accessProvider) {
        RedeemStandardMultiInvitationFinishedSlide fragment = new RedeemStandardMultiInvitationFinishedSlide();
        fragment.navigator = navigator;
        fragment.accessProvider = accessProvider;
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Stored views are compared directly; clicks from other views do nothing.
        if (v.equals(startDemoButton)) {
            navigator.navigate(this, 18);
        } else if (v.equals(skipDemoView)) {
            navigator.navigate(this, 19);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.setup_slide_redeem_standard_multi_invitation_finished, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        startDemoButton = (Button) view.findViewById(R.id.start_demo);
        startDemoButton.setOnClickListener(this);

        skipDemoView = (TextView) view.findViewById(R.id.skip_demo);
        skipDemoView.setPaintFlags(skipDemoView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        skipDemoView.setOnClickListener(this);

        authContainer = view.findViewById(R.id.redeemed_auth_container);
        remoteAllowedSetting = (TextSettingView) view.findViewById(R.id.remote_allowed);
        remoteAllowedDivider = view.findViewById(R.id.remote_allowed_divider);

        // Device rows are built by the nested adapter from names only.
        RecyclerView deviceList = (RecyclerView) view.findViewById(R.id.device_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        deviceAdapter = new RedeemStandardMultiInvitationFinishedSlide.DeviceListAdapter();

        deviceList.setLayoutManager(layoutManager);
        deviceList.setAdapter(deviceAdapter);
        // No item animator, so setDevices' full refresh redraws rows without change animations.
        deviceList.setItemAnimator(null);
        // A fixed size lets RecyclerView skip measuring itself again when the adapter's content
        // changes.
        deviceList.setHasFixedSize(true);

        deviceList.addItemDecoration(new DividerDecoration(getActivity(), R.drawable.divider));

        setupTimeLimitFragment();
    }

    @Override
    public AccessViewState getAccessLimit() {
        // Forwards to the provider from newInstance, which must be set by then.
        return accessProvider.getAccessLimit();
    }

    public final void setupTimeLimitFragment() {
        // A restored child is reused for a null field; a missing child or a still-null field
        // causes a new instance to be added.
        Fragment existing = getChildFragmentManager().findFragmentById(R.id.time_limit_fragment);
        if (timeLimitFragment == null && existing instanceof TimeLimitedAccessFragment) {
            timeLimitFragment = (TimeLimitedAccessFragment) existing;
        }
        // Example: field null and no child gives a new child; field set but no child present also
        // adds a new one; field set and child present does nothing.
        if ((existing == null || timeLimitFragment == null) && getActivity() != null) {
            timeLimitFragment = (TimeLimitedAccessFragment) Fragment.instantiate(getActivity(), TimeLimitedAccessFragment.class.getName(), null);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.animator.keep_child_fragment, 0, 0, 0);
            transaction.add(R.id.time_limit_fragment, timeLimitFragment);
            transaction.commit();
        }
    }

    @Override
    public AuthEntry getAuthEntry() {
        return selectedAuthorization;
    }

    /**
     * When visible, authList must hold at least one entry because get(0) is read; names keep list
     * order, so row 0 is the entry whose remote flag and limits are shown.
     */
    public void bindAuthorizations(boolean visible, boolean remoteModeAllowed, List<DeviceAuthEntry> authList) {
        // When hidden, the list, the selection and the child are all left as they were.
        if (!visible) {
            remoteAllowedSetting.setVisibility(View.GONE);
            remoteAllowedDivider.setVisibility(View.GONE);

            authContainer.setVisibility(View.GONE);
            return;
        }

        // Presized to the entry count; each entry adds exactly one name, duplicates included.
        List<String> listItems = new ArrayList<>(authList.size());

        for (AuthEntry auth : authList) {
            listItems.add(auth.getName());
        }

        // Replaces the adapter's rows rather than appending, so repeated binds do not pile up
        // names.
        deviceAdapter.setDevices(listItems);

        // Only this first entry drives the remote summary and what getAuthEntry returns; the rest
        // appear only as names.
        selectedAuthorization = authList.get(0);

        remoteAllowedSetting.setVisibility(remoteModeAllowed ? View.VISIBLE : View.GONE);
        remoteAllowedDivider.setVisibility(remoteModeAllowed ? View.VISIBLE : View.GONE);

        authContainer.setVisibility(View.VISIBLE);

        // The summary reads the entry's own flag, while remoteModeAllowed only decides if the row
        // is visible.
        remoteAllowedSetting.setSummary(selectedAuthorization.isRemoteAllowed() ? R.string.setup_redeem_invitation_finished_remote_access_allowed_yes : R.string.setup_redeem_invitation_finished_remote_access_allowed_no);

        // Needs setupTimeLimitFragment to have set the field, which only happens when an activity
        // was present.
        timeLimitFragment.refreshView();
    }

    /** A redeemed invitation's limits are shown as the inviter set them. */
    @Override
    public boolean isReadOnly() {
        return true;
    }

    @Override
    public boolean isCreatingEntry() {
        return false;
    }

    public boolean isMultiDevice() {
        // Always false, even though this slide lists several devices.
        return false;
    }

    @Override
    public int getPageType() {
        return 2;
    }

    @Override
    public Class<? extends BaseSlideFragment> getNextSlideClass() {
        return null;
    }

    /**
     * Holds one row's name view, found once when the row is created and reused whenever the row is
     * recycled.
     */
    public static class DeviceViewHolder extends RecyclerView.ViewHolder {

        public TextView deviceNameView;

        public DeviceViewHolder(View view) {
            super(view);

            deviceNameView = (TextView) view.findViewById(R.id.device_name);
        }

        /**
         * Inflates with attachToRoot false because RecyclerView attaches the row itself.
         */
        public static RedeemStandardMultiInvitationFinishedSlide.DeviceViewHolder create(ViewGroup parent) {
            return new RedeemStandardMultiInvitationFinishedSlide.DeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R
                            .layout.view_device_list_item,

                    parent, false));
        }

        public void bindName(String deviceName) {
            deviceNameView.setText(deviceName);
        }
    }

    /**
     * Adapter over its own list of names with a single row type.
     */
    public static class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Filled by copying in setDevices, so later changes to the caller's list do not reach the
         * rows.
         */
        public List<String> devices = new ArrayList<>();

        public DeviceListAdapter() {}

        public void setDevices(List<String> data) {
            devices.clear();
            devices.addAll(data);
            // Notifies a full change, so every visible row binds again.
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row is created through DeviceViewHolder.create, so each holder has a name
            // view.
            return RedeemStandardMultiInvitationFinishedSlide.DeviceViewHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The type check skips holders not made by create, though onCreateViewHolder always builds
            // DeviceViewHolder.
            if (holder instanceof RedeemStandardMultiInvitationFinishedSlide.DeviceViewHolder) {
                ((RedeemStandardMultiInvitationFinishedSlide.DeviceViewHolder) holder).bindName(devices.get(position));
            }
        }

        @Override
        public int getItemCount() {
            // Row count equals the number of names, which is 0 before the first visible bind.
            return devices.size();
        }
    }
}
