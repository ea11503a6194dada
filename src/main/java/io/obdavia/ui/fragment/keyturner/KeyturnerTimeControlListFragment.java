/*
 * Shows the time control entries of one smartlock authorization in a list and lets the user add or
 * edit them through the host activity. The lock, authorization and user id come from the
 * activity-scoped view model in onCreateView. fetchEntries starts a TimeControlFetcher with this
 * fragment as callback: onReceiveStart clears, onEntryReceived appends, and onAllEntriesReceived
 * sorts and shows the list, while onError and onSecurityPinRequired end loading early. Edits made
 * elsewhere come back as "entry_updated" and "entry_deleted" results and are merged by id. Entries
 * and the loading flag survive recreation through the saved instance state.
 */
package io.obdavia.ui.fragment.keyturner;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.FragmentHelpers;
import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.DateFormatter;
import io.obdavia.DateFormats;
import io.obdavia.DialogBuilder;
import io.obdavia.DividerDecoration;
import io.obdavia.ErrorHandler;
import io.obdavia.LayoutIds;
import io.obdavia.PinHelper;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds3;
import io.obdavia.ResourceIds9;
import io.obdavia.RowFactory;
import io.obdavia.TimeControlAdapter;
import io.obdavia.TimeControlFetcher;
import io.obdavia.core.communication.result.TimeControlEntry;
import io.obdavia.ui.view.settings.ButtonSettingView;
import io.obdavia.viewmodel.SmartlockAdminSettingsActivityViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class KeyturnerTimeControlListFragment extends KeyturnerTimeControlListFragmentBase implements TimeControlFetcher.FetchCallback, View.OnClickListener, TimeControlAdapter.EntrySelectionListener, TimeControlAdapter.EntryClickListener {
    public static final Logger LOGGER = TaggedLogger.getLogger(KeyturnerTimeControlListFragment.class, "ui");

    /**
     * Implemented by the host activity, which opens the screens for adding and editing an entry.
     */
    public interface Callback {
        void onAddTimeControl(int smartlockId, int userId);

        void onEditTimeControl(int smartlockId, int userId, TimeControlEntry entry);
    }

    public SmartlockAdminSettingsActivityViewModel viewModel;
    public int userId;

    public RecyclerView recyclerView;
    public ButtonSettingView addEntryButton = null;
    public View loadingView = null;
    public View infoView;
    public TimeControlAdapter adapter = null;
    public Authorization smartlock = null;
    /**
     * Working list shared by the fetch callbacks and the update/delete merges; sorted before each
     * handover to the adapter.
     */
    public ArrayList<TimeControlEntry> entries;

    /**
     * Starts true so the first onResume fetches; onAddEntry sets it again when an add starts
     * during loading.
     */
    public boolean pendingFetch = true;
    /**
     * Only set when saved state had entries; onResume then merely logs instead of fetching.
     */
    public boolean stateRestored = false;
    public boolean loading = false;

    public KeyturnerTimeControlListFragment.Callback listener;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        try {
            // Any failure of the cast is rethrown as a ClassCastException naming the activity.
            listener = (KeyturnerTimeControlListFragment.Callback) activity;
        } catch (final Exception e) {
            throw new ClassCastException(activity.toString() + " must implement callback");
        }
    }

    private void onEntryUpdated(final Object entry) {
        updateEntry((TimeControlEntry) entry);
        // Removing the key after merging keeps the same result from being applied again.
        FragmentHelpers.removeStackString(this, "entry_updated");
    }

    private void onEntryDeleted(final Object entry) {
        deleteEntry((TimeControlEntry) entry);
        FragmentHelpers.removeStackString(this, "entry_deleted");
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restoring again here means the saved entries are back before the view state is restored.
        restoreState(savedInstanceState);

        FragmentHelpers.getStackString(this, "entry_updated", e -> { onEntryUpdated(e); return kotlin.Unit.INSTANCE; });
        FragmentHelpers.getStackString(this, "entry_deleted", e -> { onEntryDeleted(e); return kotlin.Unit.INSTANCE; });
    }

    @Override
    public void onClick(final View v) {
        if (v.equals(addEntryButton)) {
            onAddEntry();
        }
    }

    private void onRetryClick(final DialogInterface dialog, final int which) {
        fetchEntries();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts empty; restoreState replaces it when a saved bundle exists.
        entries = new ArrayList<TimeControlEntry>();

        restoreState(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View root = inflater.inflate(LayoutIds.timeControlList, container, false);

        // Scoped to the activity, so this fragment reads the same lock and authorization as the
        // activity.
        viewModel = new ViewModelProvider(requireActivity()).get(SmartlockAdminSettingsActivityViewModel.class);

        nukiId = viewModel.getLockValue();
        smartlock = viewModel.getAuthorization();
        userId = viewModel.getPinValue();

        addEntryButton = root.findViewById(ResourceIds9.addEntryButton);
        loadingView = root.findViewById(ResourceIds9.loadingView);
        recyclerView = root.findViewById(ResourceIds9.recyclerView);
        infoView = root.findViewById(ResourceIds9.emptyView);
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();

        // A lock id of 0 means there is no endpoint to release.
        if (nukiId == 0) {
            return;
        }
        communicationEndpoint.release(nukiId);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (pendingFetch) {
            // Cleared before fetching so later resumes do not refetch.
            pendingFetch = false;
            fetchEntries();
        } else if (stateRestored) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("state has been restored, not fetching any time control entries initially");
            }
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Read back under the same keys by restoreState.
        outState.putParcelableArrayList("entries", entries);
        outState.putBoolean("currentlyLoading", loading);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        addEntryButton.setOnClickListener(this);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // change animations are ended right away instead of being played
        final RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator() {
            @Override
            public boolean animateChange(final RecyclerView.ViewHolder oldHolder, final RecyclerView.ViewHolder newHolder, final int fromLeft, final int fromTop, final int toLeft, final int toTop) {
                // Ends the change animation at once and reports that no animation is pending.
                dispatchChangeFinished(oldHolder, true);
                return false;
            }
        };

        // Times are formatted in the device's time format but in the time zone of the row built
        // for this smartlock.
        final DateFormatter dateFormatter = DateFormats.create(DateFormat.getTimeFormat(getActivity()), new RowFactory().createRow(getActivity(), smartlock).getTimeZone());
        adapter = new TimeControlAdapter(this, dateFormatter, this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.addItemDecoration(new DividerDecoration(getActivity(), ResourceIds3.divider));
    }

    @Override
    public void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Restoring with an empty list leaves the initial fetch in onResume in charge.
        if (entries != null && !entries.isEmpty()) {
            stateRestored = true;
            adapter.setEntries(entries);
            updateViews(loading);

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("restored view state");
            }
        }
    }

    private void fetchEntries() {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("fetchEntries");
        }

        // The list is cleared and the spinner shown before the fetcher starts calling back.
        entries.clear();
        loading = true;
        updateViews(true);

        new TimeControlFetcher(getActivity(), communicationEndpoint).fetch(smartlock, userId, this);
    }

    private void restoreState(final Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }

        entries = savedInstanceState.getParcelableArrayList("entries");
        loading = savedInstanceState.getBoolean("currentlyLoading");
    }

    private void showError(final Integer errorCode, final Integer errorDetail) {
        // No dialog is shown when the fragment has no activity or the activity is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        new DialogBuilder(getActivity())
                .setTitle(getTitleResId())
                .setCounts(errorCode, errorDetail)
                .setPositiveButton(ResourceIds14.retry, this::onRetryClick)
                .setNegativeButton(android.R.string.ok, null)
                .show();
    }

    private void sortEntries() {
        Collections.sort(entries, TimeControlEntry.COMPARATOR);
    }

    private void updateViews(final boolean loading) {
        recyclerView.setVisibility(loading ? View.GONE : View.VISIBLE);
        // While loading only the spinner shows; otherwise the list shows, and the empty view also
        // shows when the adapter has no items.
        infoView.setVisibility(adapter.getItemCount() == 0 && !loading ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getPriority(final TimeControlEntry entry) {
        // Modes 2 and 6 share the daily icon and modes 4 and 5 share the special icon; any
        // unlisted mode gets the default icon.
        switch (entry.getTimeControlMode()) {
            case 1:
                return ResourceIds14.iconOnce;
            case 2:
            case 6:
                return ResourceIds14.iconDaily;
            case 3:
                return ResourceIds14.iconWeekly;
            case 4:
            case 5:
                return ResourceIds14.iconSpecial;
            default:
                return ResourceIds14.iconDefault;

        }
    }

    public CharSequence getEmptyText() {
        return getString(ResourceIds14.emptyTimeControlText);
    }

    @Override
    public int getTitleResId() {
        // The title depends on whether the authorization has a valid PIN.
        return smartlock.isValidPin() ? ResourceIds14.titleWithPin : ResourceIds14.titleDefault;
    }

    @Override
    public void onError(final int errorCode, final int errorDetail) {
        loading = false;

        clearEntries();
        updateViews(false);

        // Errors ErrorHandler cannot handle get a dialog with a retry button that fetches again.
        if (!ErrorHandler.canHandle(errorCode)) {
            showError(errorCode, errorDetail);
        } else {
            ErrorHandler.handle(getActivity(), smartlock, errorCode);
        }
    }

    @Override
    public void onSecurityPinRequired() {
        clearEntries();
        loading = false;

        // The third argument tells the PIN prompt whether a user id is already set.
        PinHelper.askForNewPinLegacy(getActivity(), false, userId != 0, PinHelper.pinLength(smartlock), new PinHelper.LegacyPinCallback() {
            @Override
            public void onCanceled() {
                // Loading is already false here, so this hides the spinner and shows the list or
                // empty view.
                updateViews(false);
            }

            @Override
            public void onPinEntered(final int smartlockId, final int newUserId, final boolean save) {
                // The new user id is used for the refetch; it is only stored on the authorization
                // when the user chose to save it.
                userId = newUserId;

                if (save) {
                    smartlock.setUserId(newUserId);
                    AuthorizationStore.save(smartlock);
                }

                fetchEntries();
            }
        });
    }

    public void onAddEntry() {
        // At most 10 entries are allowed; while loading, the count is still incomplete, so adding
        // is always allowed. For example, 9 entries allow an add, and 10 show the limit message
        // instead.
        if (loading || entries.size() < 10) {
            listener.onAddTimeControl(smartlock.getNukiId(), userId);

            if (loading) {
                // The running fetch is not trusted to include the new entry, so the list is
                // fetched again on the next resume.
                pendingFetch = true;
            }

            return;
        }

        LOGGER.warn("already too many entries");

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        new MaterialAlertDialogBuilder(getActivity())
                .setMessage(getString(ResourceIds14.maxEntriesMessage, 10))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void onEntryReceived(final TimeControlEntry entry) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("received entry, entry = " + entry);
        }

        // Only collected here; sorting and display happen in onAllEntriesReceived.
        entries.add(entry);
    }

    @Override
    public void onEntryClick(final TimeControlEntry entry) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("onTimeControlEntrySelected, entry = " + entry);
        }

        listener.onEditTimeControl(smartlock.getNukiId(), userId, entry);
    }

    @Override
    public void onReceiveStart() {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("start receiving entries, clearing known entries");
        }

        // Clearing at the start keeps a restarted transfer from duplicating entries.
        clearEntries();
    }

    public void deleteEntry(final TimeControlEntry entry) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("deleting time control entry = " + entry);
        }

        // Only the first entry with a matching id is removed; with no match the list is left as is
        // but still re-sorted and redisplayed.
        for (final Iterator<TimeControlEntry> iterator = entries.iterator(); iterator.hasNext(); ) {
            if (iterator.next().getId() == entry.getId()) {
                iterator.remove();
                break;
            }
        }

        sortEntries();
        adapter.setEntries(entries);
        // Refreshing the views shows the empty view when the last entry was removed.
        updateViews(false);
    }

    public void updateEntry(final TimeControlEntry entry) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("updating time control entry = " + entry);
        }

        int i = 0;
        for (; i < entries.size(); ++i) {
            if (entries.get(i).getId() == entry.getId()) {
                entries.set(i, entry);
                break;
            }
        }

        // not known yet
        if (i == entries.size()) {
            entries.add(entry);
        }
        sortEntries();
        adapter.setEntries(entries);
    }

    @Override
    public void onAllEntriesReceived(final int totalCount) {
        if (LOGGER.isDebugEnabled()) {
            // totalCount is only logged; the list shown is whatever was collected.
            LOGGER.debug("onAllEntriesReceived, totalCount = " + totalCount);
        }

        loading = false;

        sortEntries();
        adapter.setEntries(entries);
        updateViews(false);
    }

    public void clearEntries() {
        entries.clear();
        // The adapter is emptied too, so it does not keep showing entries the list no longer
        // holds.
        adapter.setEntries(null);
    }

}
