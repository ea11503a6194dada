/*
 * Runs the main bridge set-up screen, picking which bridge lists and option rows to show from the
 * kinds of entries in the shared authorization. It also reboots the bridge before several
 * navigation steps. onCreateView binds the views and sends every click to onClick.
 * onActivityCreated then fetches the activity-scoped BridgeViewModel and the host's endpoint and
 * calls refreshViewState, so list and click code needs both set first. startBridgeAction stores an
 * action code, shows a blocking dialog and asks the endpoint to reboot. The result arrives as a
 * local broadcast at RebootResultReceiver, whose handler dismisses the dialog and runs the stored
 * action through runPendingAction.
 */
package io.obdavia.bridge.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.obdavia.Authorization;
import io.obdavia.Authorization2;
import io.obdavia.AuthorizationStore;
import io.obdavia.BridgeAuthKinds;
import io.obdavia.BridgeListAdapter;
import io.obdavia.CommunicationServiceHost;
import io.obdavia.LayoutIds;
import android.app.Activity;
import android.app.ProgressDialog;
import io.obdavia.MenuIds;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import io.obdavia.ResourceIds13;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.bridge.BridgeSetupActivity;
import io.obdavia.bridge.BridgeViewModel;
import io.obdavia.bridge.network.BridgeWifiNetwork;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.core.communication.result.bridge.BridgeAuthEntry;
import io.obdavia.core.communication.result.bridge.BridgeRebootResult;
import androidx.core.content.ContextCompat;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.log4j.Logger;

public class BridgeSetupMainFragment extends BridgeSetupMainFragmentBase implements View.OnClickListener, BridgeListAdapter.SetupListener {

    public static final Logger LOG;

    static {
        LOG = Logger.getLogger(BridgeSetupMainFragment.class);
    }

    /**
     * Codes that startBridgeAction stores in pendingAction and runPendingAction reads back after
     * the reboot result; onSetupRequested passes the literal 0, which equals actionNone.
     */
    final public int actionNone = 0;
    final public int actionBridgeSetup = 1;
    final public int actionFinish = 2;
    public RecyclerView remoteBridgeList;
    public RecyclerView wifiBridgeList;
    public ImageView statusImage;
    public LinearLayout contentContainer;
    public View secondOptionView;
    public View thirdOptionView;
    public View firstOptionView;
    public RecyclerView nukiBridgeList;
    public FloatingActionButton addFab;
    public View emptyStateView;
    public View loadingView;
    public RebootResultReceiver rebootReceiver;
    /**
     * Fixed lists of the main layout, filled by the single-kind layouts; the multi-kind layouts
     * use the nuki, wifi and remote lists found after inflating into contentContainer.
     */
    public RecyclerView pendingBridgeList;
    public RecyclerView doneBridgeList;
    public RecyclerView errorBridgeList;
    public ProgressDialog progressDialog;
    // the bridge set-up's shared state and the host's communication endpoint
    public BridgeViewModel viewModel;
    public CommunicationServiceEndpoint communicationEndpoint;
    /**
     * Starts at -1, matching none of the three codes, so a result arriving before any action was
     * started leads runPendingAction to do nothing.
     */
    public int pendingAction;

    public BridgeSetupMainFragment() {
        this.pendingAction = -1;
    }

    /**
     * Static entry points that let the anonymous dialog listener and RebootResultReceiver reach
     * this instance's methods.
     */
    public static void runPendingActionOf(final BridgeSetupMainFragment instance) {
        instance.runPendingAction();
    }

    public static void handleRebootResultOf(final BridgeSetupMainFragment instance, final BridgeRebootResult bridgeRebootResult) {
        instance.handleRebootResult(bridgeRebootResult);
    }

    public static Logger getLogger() {
        return BridgeSetupMainFragment.LOG;
    }

    /**
     * Linear scan of the view model's entries, false when there are none; startSingleBridgeSetup
     * uses it to skip an authorization that already has an entry.
     */
    private boolean hasEntryForNukiId(final int nukiId) {
        for (final BridgeAuthEntry bridgeAuthEntry : this.viewModel.authorization.getEntries()) {
            if (bridgeAuthEntry.getNukiId() == nukiId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSetupRequested() {
        this.startBridgeAction(0);
    }

    /**
     * Runs once per reboot result, at once on success and after the user taps OK on error. For
     * actionNone the bridge origin decides: 7 ends the set-up through the activity, which must be
     * a BridgeSetupActivity, and any other origin navigates to actionAfterReboot.
     * actionBridgeSetup ends the set-up the same way, actionFinish goes to the finish destination,
     * and any other value, such as the initial -1, does nothing.
     */
    public final void runPendingAction() {

        int pendingAction = this.pendingAction;

        if (pendingAction == this.actionNone) {
            if (viewModel.getBridgeOrigin() == 7) {
                ((BridgeSetupActivity) getActivity()).finishSetup(true, -1);
                return;
            }
            getNavController().navigate(ResourceIds9.actionAfterReboot);
            return;

        } if (pendingAction == this.actionBridgeSetup) {
            ((BridgeSetupActivity) getActivity()).finishSetup(true, -1);
            return;

        } if (pendingAction != this.actionFinish) {
            return;
        }
        // Marks the activity result as RESULT_OK before navigating to the finish destination.
        getActivity().setResult(Activity.RESULT_OK);
        getNavController().navigate(ResourceIds9.actionFinishSetup);
    }

    /**
     * Each init method finds its RecyclerView inside the given container, so the layout holding
     * that id must already be added there; it gets a vertical LinearLayoutManager before an
     * adapter is set.
     */
    public final void initRemoteBridgeList(final View rootContainer) {
        (this.remoteBridgeList = (RecyclerView) rootContainer.findViewById(ResourceIds9.remoteBridgeList)).setLayoutManager(new LinearLayoutManager(this.getActivity()));
    }

    public final void initNukiBridgeList(final View rootContainer) {
        (this.nukiBridgeList = (RecyclerView) rootContainer.findViewById(ResourceIds9.nukiBridgeList)).setLayoutManager(new LinearLayoutManager(this.getActivity()));
    }

    public final void initWifiBridgeList(final View rootContainer) {
        (this.wifiBridgeList = (RecyclerView) rootContainer.findViewById(ResourceIds9.wifiBridgeList)).setLayoutManager(new LinearLayoutManager(this.getActivity()));
    }

    /**
     * Types 0 and 4 together filter the nuki list in every layout that has one; each call builds a
     * new list.
     */
    public final List<Byte> createTypeFilterList() {
        final List<Byte> list = new ArrayList<Byte>();
        list.add((byte) 0);
        list.add((byte) 4);
        return list;
    }

    /**
     * Each of these three scans returns true on the first entry whose type passes the matching
     * BridgeAuthKinds check, and false for an empty list; refreshViewState combines them to pick a
     * layout.
     */
    public final boolean hasBridgeKindB() {
        for (final BridgeAuthEntry bridgeAuthEntry : this.viewModel.authorization.getEntries()) {
            if (BridgeAuthKinds.checker.isKindB(bridgeAuthEntry.getType())) {
                return true;
            }
        }
        return false;
    }

    public final boolean hasBridgeKindE() {
        for (final BridgeAuthEntry bridgeAuthEntry : this.viewModel.authorization.getEntries()) {
            if (BridgeAuthKinds.checker.isKindE(bridgeAuthEntry.getType())) {
                return true;
            }
        }
        return false;
    }

    public final boolean hasBridgeKindD() {
        for (final BridgeAuthEntry bridgeAuthEntry : this.viewModel.authorization.getEntries()) {
            if (BridgeAuthKinds.checker.isKindD(bridgeAuthEntry.getType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prepares the screen before a multi-list layout is added: option rows, FAB, loading and empty
     * views hidden, content container shown to receive the inflated lists.
     */
    public final void hideAllSections() {
        this.firstOptionView.setVisibility(View.GONE);
        this.secondOptionView.setVisibility(View.GONE);
        this.thirdOptionView.setVisibility(View.GONE);
        this.addFab.hide();
        this.contentContainer.setVisibility(View.VISIBLE);
        this.loadingView.setVisibility(View.GONE);
        this.emptyStateView.setVisibility(View.GONE);
    }

    /**
     * Only one stored authorization whose nuki id has no entry yet leads to a per-device set-up;
     * zero, several, or one already present all go to the device list.
     */
    public final void startSingleBridgeSetup() {
        if (AuthorizationStore.getAll(false).size() == 1 && !this.hasEntryForNukiId(((Authorization) AuthorizationStore.getAll(false).get(0)).getNukiId())) {
            final Authorization authorize = (Authorization) AuthorizationStore.getAll(false).get(0);
            final Bundle args = new Bundle();
            args.putInt("nuki_id", authorize.getNukiId());
            // Kind checks run before the regional check, so a kind D or B device reaches its own
            // set-up even if Authorization2 would wrap it as regional. Example: one authorization,
            // nuki id 5, absent from the entries, kind B, navigates to actionSetupKindB with
            // nuki_id 5.
            if (BridgeAuthKinds.checker.isKindD(authorize.getDeviceType())) {
                getNavController().navigate(ResourceIds9.actionSetupKindD, args);
            } else if (BridgeAuthKinds.checker.isKindB(authorize.getDeviceType())) {
                getNavController().navigate(ResourceIds9.actionSetupKindB, args);
            } else if ((Authorization2.create(authorize)) instanceof Authorization2.RegionalAuthorization) {
                // The regional path navigates without the nuki_id bundle.
                getNavController().navigate(ResourceIds9.actionDeviceList);
            } else {
                getNavController().navigate(ResourceIds9.actionSetupOther, args);
            }
        } else {
            getNavController().navigate(ResourceIds9.actionDeviceList);
        }
    }

    /**
     * The dialog is dismissed in every case. On error the pending action still runs, but only
     * after OK is tapped; if the activity is gone or finishing, no dialog appears and the action
     * never runs.
     */
    public final void handleRebootResult(final BridgeRebootResult bridgeRebootResult) {
        this.progressDialog.dismiss();
        if (!bridgeRebootResult.isError()) {
            this.runPendingAction();
            return;
        }
        if (this.getActivity() == null || this.getActivity().isFinishing()) {
            return;
        }
        // Only the OK button runs the action; closing the dialog any other way leaves it unrun.
        new MaterialAlertDialogBuilder(this.getActivity()).setTitle(ResourceIds14.rebootErrorTitle).setMessage(ResourceIds14.rebootErrorMessage).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int which) {
                BridgeSetupMainFragment.runPendingActionOf(BridgeSetupMainFragment.this);
            }
        }).show();
    }

    /**
     * Hides everything but the loading view; the single-kind layouts call it after picking their
     * option row, so their content container ends up hidden.
     */
    public final void showLoadingState() {
        addFab.hide();
        contentContainer.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyStateView.setVisibility(View.GONE);
    }

    /**
     * Called by refreshViewState when kind B is the only kind present: shows the third option row
     * and fills errorBridgeList with type-3 entries.
     */
    public final void showErrorListLayout() {
        thirdOptionView.setVisibility(View.VISIBLE);
        secondOptionView.setVisibility(View.GONE);
        firstOptionView.setVisibility(View.GONE);
        showLoadingState();

        errorBridgeList.setAdapter(new BridgeListAdapter(getActivity(), filterEntriesByType((byte) 3), BridgeSetupMainFragment.this));
    }

    /**
     * Chosen when all three kinds are present; only here do the adapters get the extra true
     * argument.
     */
    public final void showAllListsLayout() {
        hideAllSections();
        // Inflating with a null parent drops the root layout parameters of the inflated layout,
        // and addView appends it after any children the container already holds.
        contentContainer.addView(this.getLayoutInflater().inflate(LayoutIds.allBridgeLists, null));
        initNukiBridgeList(contentContainer);
        initWifiBridgeList(contentContainer);
        initRemoteBridgeList(contentContainer);
        nukiBridgeList.setAdapter(new BridgeListAdapter(getActivity(), filterEntriesByTypes(createTypeFilterList()), this, true));
        wifiBridgeList.setAdapter(new BridgeListAdapter(getActivity(), filterEntriesByType((byte) 2), this, true));
        remoteBridgeList.setAdapter(new BridgeListAdapter(getActivity(), filterEntriesByType((byte) 3), this, true));
    }

    /**
     * Chosen for kinds D and B without E: wifi list (type 2) and remote list (type 3).
     */
    public final void showAuthAndRemoteLayout() {
        hideAllSections();
        contentContainer.addView(this.getLayoutInflater().inflate(LayoutIds.wifiAndRemoteLists, null));
        initWifiBridgeList(contentContainer);
        initRemoteBridgeList(contentContainer);
        wifiBridgeList.setAdapter(new BridgeListAdapter(getActivity(), filterEntriesByType((byte) 2), this));
        remoteBridgeList.setAdapter(new BridgeListAdapter(getActivity(), filterEntriesByType((byte) 3), this));
    }

    /**
     * Chosen for kinds D and E without B: nuki list (types 0 and 4) and wifi list (type 2).
     */
    public final void showAuthAndNukiLayout() {
        hideAllSections();
        contentContainer.addView(this.getLayoutInflater().inflate(LayoutIds.nukiAndWifiLists, null));
        initNukiBridgeList(contentContainer);
        initWifiBridgeList(contentContainer);
        wifiBridgeList.setAdapter(new BridgeListAdapter(getActivity(), filterEntriesByType((byte) 2), this));
        nukiBridgeList.setAdapter(new BridgeListAdapter(getActivity(), filterEntriesByTypes(createTypeFilterList()), this));
    }

    @Override
    public void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        // The provider is scoped to the activity, so other fragments of that activity share this
        // BridgeViewModel. The host must implement CommunicationServiceHost or the next cast
        // throws. refreshViewState runs here because it needs both these fields and the views
        // bound in onCreateView.
        viewModel = new ViewModelProvider(requireActivity()).get(BridgeViewModel.class);
        communicationEndpoint = ((CommunicationServiceHost) requireActivity()).getCommunicationEndpoint();
        this.refreshViewState();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds9.primaryButton) {
            getNavController().navigate(ResourceIds9.actionPrimaryButton);
        } else if (id == ResourceIds9.secondaryButton) {
            getNavController().navigate(ResourceIds9.actionSecondaryButton);
        } else if (id == ResourceIds9.firstOption) {
            // For each option row, exactly one entry is stored as viewModel.authEntry and opens
            // that row's own destination; zero or several entries open the entry list instead.
            if (viewModel.authorization.getEntries().size() == 1) {
                viewModel.authEntry = viewModel.authorization.getEntries().get(0);
                getNavController().navigate(ResourceIds9.actionFirstOptionEntry);
            } else {
                getNavController().navigate(ResourceIds9.actionEntryList);
            }
        } else if (id == ResourceIds9.thirdOption) {
            if (viewModel.authorization.getEntries().size() == 1) {
                viewModel.authEntry = viewModel.authorization.getEntries().get(0);
                getNavController().navigate(ResourceIds9.actionThirdOptionEntry);
            } else {
                getNavController().navigate(ResourceIds9.actionEntryList);
            }
        } else if (id == ResourceIds9.secondOption) {
            if (viewModel.authorization.getEntries().size() == 1) {
                viewModel.authEntry = viewModel.authorization.getEntries().get(0);
                getNavController().navigate(ResourceIds9.actionSecondOptionEntry);
            } else {
                getNavController().navigate(ResourceIds9.actionEntryList);
            }
        } else if (id == ResourceIds9.contentContainer) {
            getNavController().navigate(ResourceIds9.actionEntryList);
        } else if (id == ResourceIds9.addButton || id == ResourceIds9.addFab) {
            // When the authorization is ready, the add action starts the set-up directly.
            // Otherwise the bridge is rebooted first, and actionFinish then sets RESULT_OK and
            // navigates to the finish destination.
            if (viewModel.authorization.isReady()) {
                startSingleBridgeSetup();
            } else {
                startBridgeAction(actionFinish);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        menuInflater.inflate(MenuIds.bridgeSetupMain, menu);
        MenuItem settingsItem = menu.findItem(ResourceIds9.menuReboot);
        // mutate() gives this item its own drawable state, so the tint does not spread to other
        // users of the same icon resource.
        final Drawable icon = settingsItem.getIcon().mutate();
        icon.setColorFilter(this.getResources().getColor(ResourceIds13.menuIconTint), PorterDuff.Mode.SRC_ATOP);
        settingsItem.setIcon(icon);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = inflater.inflate(LayoutIds.bridgeSetupMain, viewGroup, false);
        // Needed for onCreateOptionsMenu to be called, which adds the reboot item.
        this.setHasOptionsMenu(true);
        this.contentContainer = (LinearLayout) inflate.findViewById(ResourceIds9.contentContainer);
        this.firstOptionView = inflate.findViewById(ResourceIds9.firstOption);
        this.secondOptionView = inflate.findViewById(ResourceIds9.secondOption);
        this.thirdOptionView = inflate.findViewById(ResourceIds9.thirdOption);

        this.addFab = (FloatingActionButton) inflate.findViewById(ResourceIds9.addFab);
        this.emptyStateView = inflate.findViewById(ResourceIds9.emptyState);
        this.pendingBridgeList = (RecyclerView) inflate.findViewById(ResourceIds9.pendingBridgeList);
        this.doneBridgeList = (RecyclerView) inflate.findViewById(ResourceIds9.doneBridgeList);
        this.errorBridgeList = (RecyclerView) inflate.findViewById(ResourceIds9.errorBridgeList);
        this.loadingView = inflate.findViewById(ResourceIds9.loadingView);
        // The three fixed lists get their layout managers once here; the multi-list layouts' lists
        // get theirs in the init methods after inflation.
        this.pendingBridgeList.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        this.doneBridgeList.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        this.errorBridgeList.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        inflate.findViewById(ResourceIds9.primaryButton).setOnClickListener(this);
        inflate.findViewById(ResourceIds9.secondaryButton).setOnClickListener(this);
        this.addFab.setOnClickListener(this);
        inflate.findViewById(ResourceIds9.addButton).setOnClickListener(this);
        this.contentContainer.setOnClickListener(this);
        this.firstOptionView.setOnClickListener(this);
        this.secondOptionView.setOnClickListener(this);
        this.thirdOptionView.setOnClickListener(this);
        this.statusImage = (ImageView) inflate.findViewById(ResourceIds9.statusImage);
        this.setToolbarTitle(this.getString(ResourceIds14.bridgeSetupTitle));

        return inflate;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // The reboot item stores actionBridgeSetup, so a finished reboot, successful or
        // acknowledged after an error, ends the set-up through the activity.
        if (menuItem.getItemId() == ResourceIds9.menuReboot) {
            this.startBridgeAction(actionBridgeSetup);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Kept while this page's reboot runs (its progress dialog shows), so a result sent while
        // the app is in the background still ends it; otherwise unregistered.
        if (this.rebootReceiver != null && (this.progressDialog == null || !this.progressDialog.isShowing())) {
            LocalBroadcastManager.getInstance(this.requireActivity()).unregisterReceiver(this.rebootReceiver);
            this.rebootReceiver = null;
        }
    }

    @Override
    public void onDestroyView() {
        // A receiver kept through the pause goes with the page's view.
        if (this.rebootReceiver != null) {
            LocalBroadcastManager.getInstance(this.requireActivity()).unregisterReceiver(this.rebootReceiver);
            this.rebootReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new receiver on each resume, paired with the unregister in onPause, unless the one
        // kept through the pause is still registered.
        if (this.rebootReceiver != null) {
            return;
        }
        this.rebootReceiver = new RebootResultReceiver();
        final IntentFilter intentFilter = new IntentFilter();
        // onReceive checks the same action string again before handling the result.
        intentFilter.addAction("io.obdavia.DELIVER_BRIDGE_REBOOT_RESULT");
        LocalBroadcastManager.getInstance(this.requireActivity()).registerReceiver(this.rebootReceiver, intentFilter);
    }

    /**
     * Called when kind D is the only kind present: shows the first option row and fills
     * doneBridgeList with type-2 entries.
     */
    public final void showRemoteListLayout() {
        firstOptionView.setVisibility(View.VISIBLE);
        secondOptionView.setVisibility(View.GONE);
        thirdOptionView.setVisibility(View.GONE);
        showLoadingState();
        doneBridgeList.setAdapter(new BridgeListAdapter(getActivity(), filterEntriesByType((byte) 2), BridgeSetupMainFragment.this));
    }

    /**
     * Chosen for kinds E and B without D: nuki list (types 0 and 4) and remote list (type 3).
     */
    public final void showNukiAndRemoteLayout() {
        hideAllSections();
        contentContainer.addView(this.getLayoutInflater().inflate(LayoutIds.nukiAndRemoteLists, null));
        initNukiBridgeList(contentContainer);
        initRemoteBridgeList(contentContainer);
        nukiBridgeList.setAdapter(new BridgeListAdapter(getActivity(), filterEntriesByTypes(createTypeFilterList()), this));
        remoteBridgeList.setAdapter(new BridgeListAdapter(getActivity(), filterEntriesByType((byte) 3), this));
    }

    /**
     * Called when kind E is the only kind present: shows the second option row and fills
     * pendingBridgeList with types 0 and 4.
     */
    public final void showNukiOnlyLayout() {
        secondOptionView.setVisibility(View.VISIBLE);
        firstOptionView.setVisibility(View.GONE);
        thirdOptionView.setVisibility(View.GONE);
        showLoadingState();
        pendingBridgeList.setAdapter(new BridgeListAdapter(getActivity(), filterEntriesByTypes(createTypeFilterList()), this));
    }

    @SuppressLint("RestrictedApi")
    public final void refreshViewState() {
        // The status image gets the active tint only when a network is returned, connected and
        // hidden; every other case, including no network, gets the inactive tint.
        BridgeWifiNetwork bridgeWifiNetwork = viewModel.authorization.getConnectedNetwork();
        if (bridgeWifiNetwork != null && bridgeWifiNetwork.isConnected() && bridgeWifiNetwork.isHidden()) {
            statusImage.setColorFilter(ContextCompat.getColor(BridgeSetupMainFragment.this.getActivity(), ResourceIds13.statusActive), PorterDuff.Mode.MULTIPLY);
        } else {
            statusImage.setColorFilter(ContextCompat.getColor(BridgeSetupMainFragment.this.getActivity(), ResourceIds13.statusInactive), PorterDuff.Mode.MULTIPLY);
        }
        // Layouts are tried from three kinds down to one, and the first match wins. Example:
        // entries of kinds D and E only fail the first test (no B) and pass the second, giving
        // showAuthAndNukiLayout. A ready, non-empty authorization with none of the three kinds
        // leaves the views untouched.
        if (viewModel.authorization.isReady() && !viewModel.authorization.getEntries().isEmpty()) {
            if (hasBridgeKindD() && hasBridgeKindE() && hasBridgeKindB()) {
                showAllListsLayout();
            } else if (hasBridgeKindD() && hasBridgeKindE()) {
                showAuthAndNukiLayout();
            } else if (hasBridgeKindD() && hasBridgeKindB()) {
                showAuthAndRemoteLayout();
            } else if (hasBridgeKindE() && hasBridgeKindB()) {
                showNukiAndRemoteLayout();
            } else if (hasBridgeKindE()) {
                showNukiOnlyLayout();
            } else if (hasBridgeKindD()) {
                showRemoteListLayout();
            } else if (hasBridgeKindB()) {
                showErrorListLayout();
            }
        } else {
            // Not ready or no entries: the empty state and the loading view are both shown and
            // everything else is hidden.
            contentContainer.setVisibility(View.GONE);
            firstOptionView.setVisibility(View.GONE);
            secondOptionView.setVisibility(View.GONE);
            thirdOptionView.setVisibility(View.GONE);
            addFab.setVisibility(View.GONE);
            emptyStateView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    // Shows a progress dialog and triggers the bridge reboot; the result arrives via broadcast.
    public void startBridgeAction(int action) {
        // The code is stored before the request so the result handler can read it. The dialog is
        // indeterminate and not cancelable, so only handleRebootResult dismisses it. Each request
        // carries a fresh random int.
        this.pendingAction = action;
        this.progressDialog = ProgressDialog.show(this.getActivity(), null, this.getResources().getString(ResourceIds14.rebootProgressMessage), true, false);
        communicationEndpoint.rebootBridge(this.viewModel.authorization, new Random().nextInt());
    }

    /**
     * Wraps one type in a one-element filter.
     */
    public final List<BridgeAuthEntry> filterEntriesByType(byte type) {
        final List<Byte> list = new ArrayList<Byte>();
        list.add(type);
        return this.filterEntriesByTypes(list);
    }

    /**
     * Keeps the entries' order, adding an entry once for each filter element equal to its type, so
     * a repeated type repeats the entry and an empty filter gives an empty list. Example: entries
     * of types 0, 2, 4 with filter [0, 4] give the first and third entries.
     */
    public final List<BridgeAuthEntry> filterEntriesByTypes(final List<Byte> list) {
        final List<BridgeAuthEntry> list2 = new ArrayList<BridgeAuthEntry>(2);
        for (final BridgeAuthEntry bridgeAuthEntry : this.viewModel.authorization.getEntries()) {
            for (final Byte b : list) {
                if (bridgeAuthEntry.getType() == b.byteValue()) {
                    list2.add(bridgeAuthEntry);
                }
            }
        }
        return list2;
    }

    /**
     * Registered in onResume for the reboot result action; LocalBroadcastManager calls it on the
     * main thread, and the result extra goes to handleRebootResult.
     */
    public class RebootResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Checking first skips building the log string when info logging is off.
            if (BridgeSetupMainFragment.getLogger().isInfoEnabled()) {
                BridgeSetupMainFragment.getLogger().info("received intent " + intent.getAction());
            }
            if ("io.obdavia.DELIVER_BRIDGE_REBOOT_RESULT".equals(intent.getAction())) {
                handleRebootResultOf(BridgeSetupMainFragment.this, (BridgeRebootResult) intent.getParcelableExtra("result"));
            }
        }
    }
}
