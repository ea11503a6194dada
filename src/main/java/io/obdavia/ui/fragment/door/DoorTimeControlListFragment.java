/*
 * Lists the time-control entries of one device in a RecyclerView and hands creating and editing
 * entries to the host activity. fetchEntries starts a TimeControlApi request whose callbacks drive
 * the shared entries list: onReceiveStart clears it, onEntryReceived appends to it, and
 * onAllEntriesReceived sorts it and gives it to the adapter. onError and onPinRequired end loading
 * and either report the error or ask for a PIN, and a successful PIN result in onSecurityPinResult
 * fetches again. Updated or deleted entries come back as navigation results that patch the list in
 * place instead of refetching. The views and the adapter exist only after onCreateView and
 * onViewCreated, so fetching, clearing and updateVisibility must not run earlier; onResume starts
 * the first fetch.
 */
package io.obdavia.ui.fragment.door;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.obdavia.AccessViewState;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.Authorization;
import io.obdavia.DateFormats;
import io.obdavia.DateFormatter;
import io.obdavia.DialogBuilder;
import io.obdavia.DoorService;
import io.obdavia.ErrorHandler;
import io.obdavia.LabelRes;
import io.obdavia.LayoutIds;
import io.obdavia.ListDividerDecoration;
import io.obdavia.AuthorizationStore;
import io.obdavia.ResourceIds;
import io.obdavia.RowFactory;
import io.obdavia.TimeControlAdapter;
import io.obdavia.TimeControlApi;
import io.obdavia.ViewIds;
import io.obdavia.core.communication.result.TimeControlEntry;
import io.obdavia.ui.view.settings.ButtonSettingView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorTimeControlListFragment extends DoorTimeControlListFragmentBase implements TimeControlApi.Callback,
    View.OnClickListener, TimeControlAdapter.EntrySelectionListener, TimeControlAdapter.EntryClickListener {

    public static final Logger LOG = TaggedLogger.getLogger(DoorTimeControlListFragment.class, "ui");

    /**
     * Implemented by the host activity, which onAttach enforces by casting. Both calls receive the
     * id from nukiDevice and the PIN currently held in securityPin.
     */
    public interface TimeControlCallbacks {
        void createEntry(int nukiId, int securityPin);
        void editEntry(int nukiId, int securityPin, TimeControlEntry timeControlEntry);
    }

    /**
     * Starts as the securityPin argument, or the device's stored pin value when that argument is
     * missing. A PIN accepted in onSecurityPinResult replaces it, and every request and host
     * callback uses the current value.
     */
    public int securityPin;

    /**
     * Shared list that the API callbacks fill and the navigation results patch. It is created in
     * onCreate, but restoreState replaces it with the saved list whenever it gets a bundle.
     */
    public ArrayList<TimeControlEntry> entries;
    public DoorService connection;
    public ButtonSettingView addButton = null;
    public View loadingView = null;

    public RecyclerView recyclerView;
    public Authorization nukiDevice = null;

    /**
     * Makes the next onResume fetch. It starts true so the first resume loads entries, onResume
     * clears it, and addEntry sets it again when a create is started during loading.
     */
    public boolean fetchOnResume = true;
    /**
     * Set only when a non-empty list came back from saved state; its only effect is the debug log
     * in onResume.
     */
    public boolean stateRestored = false;
    /**
     * True from fetchEntries until onAllEntriesReceived, onError or onPinRequired runs. It is
     * saved as currentlyLoading and lifts the entry limit in addEntry.
     */
    public boolean loading = false;
    public View hintView;
    public TimeControlCallbacks listener;
    public TimeControlAdapter adapter = null;

    /**
     * onCreate reads these same keys: nukiId selects the device and securityPin overrides its
     * stored PIN.
     */
    public static Bundle createArguments(int nukiId, int securityPin) {
        Bundle arguments = new Bundle();
        arguments.putInt("nukiId", nukiId);
        arguments.putInt("securityPin", securityPin);
        return arguments;
    }

    /**
     * Empties the list and shows the loading view before sending the request; the rows then arrive
     * through the callbacks. It needs the adapter and the views, so it is only valid after
     * onViewCreated.
     */
    private void fetchEntries() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("fetchEntries");
        }
        this.entries.clear();
        this.loading = true;
        updateVisibility(true);
        new TimeControlApi(this.connection).requestEntries(this.nukiDevice, this.securityPin, this);
    }

    /**
     * Applies an entry reported back after editing or creating, then removes the stored result
     * under the same key.
     */
    private void handleEntryUpdated(Object result) {
        updateEntry((TimeControlEntry) result);
        removeNavResult("entry_updated");
    }

    private void handleEntryDeleted(Object result) {
        deleteEntry((TimeControlEntry) result);
        removeNavResult("entry_deleted");
    }

    private void onRetryClicked(DialogInterface dialog, int which) {
        fetchEntries();
    }

    /**
     * Runs from both onCreate and onActivityCreated with the same bundle. With a bundle it
     * replaces the entries list and the loading flag; with null it leaves both as they are.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.entries = savedInstanceState.getParcelableArrayList("entries");
            this.loading = savedInstanceState.getBoolean("currentlyLoading");
        }
    }

    /**
     * Skipped when there is no activity or it is finishing. The positive button retries through
     * fetchEntries.
     */
    private void showError(Integer result, Integer reason) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            new DialogBuilder(getActivity())
                .setTitle(getDialogTitleRes())
                .setCounts(result, reason)
                .setPositiveButton(LabelRes.retry, this::onRetryClicked)
                .setNegativeButton(android.R.string.ok, (DialogInterface.OnClickListener) null)
                .show();
        }
    }

    /**
     * Maps the entry's mode code to a label resource. Codes 2 and 6 share one label and 4 and 5
     * share another, 1 and 3 each have their own, and any other code gets the default; for
     * example, mode 5 yields time_control_mode_4.
     */
    @Override
    public int getPriority(TimeControlEntry entry) {
        switch (entry.getTimeControlMode()) {
            case 1:
                return LabelRes.time_control_mode_1;
            case 2:
            case 6:
                return LabelRes.time_control_mode_2;
            case 3:
                return LabelRes.time_control_mode_3;
            case 4:
            case 5:
                return LabelRes.time_control_mode_4;
            default:
                return LabelRes.time_control_mode_default;
        }
    }

    /**
     * Nothing happens on failure. On success the new PIN is stored and the list is loaded again
     * with it.
     */
    @Override
    public void onSecurityPinResult(boolean success, int newPin, int reason, Object result) {
        if (success) {
            this.securityPin = newPin;
            fetchEntries();
        }
    }

    @Override
    public CharSequence getScreenTitle() {
        return getString(LabelRes.time_control_title);
    }

    /**
     * Relies on nukiDevice, which onCreate sets.
     */
    @Override
    public int getDialogTitleRes() {
        return this.nukiDevice.isValidPin() ? LabelRes.dialog_title_valid_pin : LabelRes.dialog_title_invalid_pin;
    }

    /**
     * Loading ends and the list is emptied before the error is reported. Reasons that ErrorHandler
     * can handle go to it; any other reason shows the retry dialog, with reason and pin passed as
     * its two count arguments.
     */
    @Override
    public void onError(int reason, int pin) {
        this.loading = false;
        clearEntries();
        updateVisibility(false);
        if (ErrorHandler.canHandle(reason)) {
            ErrorHandler.handle(getActivity(), this.nukiDevice, reason);
        } else {
            showError(reason, pin);
        }
    }

    /**
     * The list is emptied and loading ends before the PIN request starts. The PIN result reaches
     * onSecurityPinResult, which refetches.
     */
    @Override
    public void onPinRequired() {
        clearEntries();
        this.loading = false;
        updateVisibility(false);
        requestSecurityPin(this.nukiDevice, 0, null);
    }

    /**
     * At most 10 entries are allowed once loading has finished. While loading, creation is always
     * allowed and a refetch is queued for the next resume. Example: when not loading, 9 entries
     * open the create screen, while 10 log a warning and show the too-many-entries dialog instead.
     */
    public void addEntry() {
        if (loading || entries.size() < 10) {
            this.listener.createEntry(this.nukiDevice.getNukiId(), this.securityPin);
            if (this.loading) {
                this.fetchOnResume = true;
                return;
            }
            return;
        }
        LOG.warn("already too many entries");
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        new MaterialAlertDialogBuilder(getActivity())
            .setMessage(getString(LabelRes.time_control_too_many_entries, Integer.valueOf(10)))
            .setPositiveButton(android.R.string.ok, (DialogInterface.OnClickListener) null)
            .show();
    }

    /**
     * Appends without sorting and without touching the adapter; onAllEntriesReceived does both
     * once at the end.
     */
    @Override
    public void onEntryReceived(TimeControlEntry entry) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("received entry, entry = " + entry);
        }
        this.entries.add(entry);
    }

    /**
     * Removes only the first entry with the same id. With no match the list stays unchanged but is
     * still re-sorted and pushed to the adapter, and updateVisibility(false) recomputes the hint
     * from the new item count.
     */
    public void deleteEntry(TimeControlEntry entry) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("deleting time control entry = " + entry);
        }

        Iterator<TimeControlEntry> iterator = this.entries.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            if (iterator.next().getId() == entry.getId()) {
                iterator.remove();
                break;
            }
        }

        sortEntries();
        this.adapter.setEntries(this.entries);
        updateVisibility(false);
    }

    /**
     * Replaces the first entry with a matching id, or appends the entry when none matches, so an
     * entry with an id not yet listed is added. The list is then re-sorted and pushed to the
     * adapter.
     */
    public void updateEntry(TimeControlEntry entry) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("updating time control entry = " + entry);
        }
        int i = 0;
        while (true) {
            if (i >= this.entries.size()) {
                this.entries.add(entry);
                break;
            } else if (this.entries.get(i).getId() == entry.getId()) {
                this.entries.set(i, entry);
                break;
            } else {
                ++i;
            }
        }
        sortEntries();
        this.adapter.setEntries(this.entries);
    }

    /**
     * Discards anything left from an earlier transfer before the new entries arrive.
     */
    @Override
    public void onReceiveStart() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("start receiving entries, clearing known entries");
        }
        clearEntries();
    }

    /**
     * The adapter is given null rather than the emptied list.
     */
    public void clearEntries() {
        entries.clear();
        this.adapter.setEntries(null);
    }

    /**
     * totalCount is only logged. The collected entries are sorted once, given to the adapter and
     * shown, which ends the loading state.
     */
    @Override
    public void onAllEntriesReceived(int totalCount) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("onAllEntriesReceived, totalCount = " + totalCount);
        }
        this.loading = false;
        sortEntries();
        this.adapter.setEntries(this.entries);
        updateVisibility(false);
    }

    /**
     * Sorts the shared list in place in TimeControlEntry.COMPARATOR order; it runs before every
     * adapter update that passes the list.
     */
    public final void sortEntries() {
        Collections.sort(this.entries, TimeControlEntry.COMPARATOR);
    }

    /**
     * A true argument means loading: the list and hint are hidden and the loading view is shown.
     */
    public final void updateVisibility(boolean showLoading) {
        this.recyclerView.setVisibility(showLoading ? View.GONE : View.VISIBLE);
        // The hint shows only when not loading and the adapter has at least one item; for example,
        // after loading with 0 entries the hint stays hidden.
        if (this.adapter.getItemCount() == 0 || showLoading) {
            this.hintView.setVisibility(View.GONE);
        } else {
            this.hintView.setVisibility(View.VISIBLE);
        }
        this.loadingView.setVisibility(showLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * Restores the saved state a second time, after onCreate, then starts handling updated and
     * deleted entries reported back as navigation results.
     */
    @Override // androidx.fragment.app.Fragment
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        restoreState(savedInstanceState);
        observeNavResult("entry_updated", this::handleEntryUpdated);
        observeNavResult("entry_deleted", this::handleEntryDeleted);
    }

    /**
     * Any failure of the cast is rethrown as a ClassCastException naming the context. A host
     * without TimeControlCallbacks therefore fails at attach time rather than on the first add or
     * click.
     */
    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            this.listener = (TimeControlCallbacks) context;
        } catch (Exception e) {
            throw new ClassCastException(context.toString() + " must implement callback");
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (view.equals(this.addButton)) {
            addEntry();
        }
    }

    /**
     * Needs arguments with a nukiId that AuthorizationStore can resolve. The device's own id is
     * copied into the inherited nukiId field that onPause checks.
     */
    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        this.nukiDevice = AuthorizationStore.getById(arguments.getInt("nukiId"));
        this.nukiId = this.nukiDevice.getNukiId();
        this.securityPin = arguments.getInt("securityPin", this.nukiDevice.getPinValue());
        this.entries = new ArrayList<>();
        restoreState(savedInstanceState);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_time_control_list, container, false);
        this.addButton = (ButtonSettingView) view.findViewById(ViewIds.add_button);
        this.loadingView = view.findViewById(ViewIds.loading_view);
        this.recyclerView = (RecyclerView) view.findViewById(ViewIds.recycler_view);
        this.hintView = view.findViewById(ViewIds.hint_view);
        return view;
    }

    /**
     * Releases the communication endpoint for this device; a nukiId of 0 skips the release.
     */
    @Override // androidx.fragment.app.Fragment
    public void onPause() {
        super.onPause();
        if (this.nukiId != 0) {
            this.communicationEndpoint.release(this.nukiId);
        }
    }

    /**
     * Fetches only when fetchOnResume is set, and clears it first, so later resumes do not refetch
     * unless addEntry sets it again.
     */
    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        if (this.fetchOnResume) {
            this.fetchOnResume = false;
            fetchEntries();
        } else if (this.stateRestored && LOG.isDebugEnabled()) {
            LOG.debug("state has been restored, not fetching any time control entries initially");
        }
    }

    /**
     * Uses the same keys that restoreState reads.
     */
    @Override // androidx.fragment.app.Fragment
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelableArrayList("entries", this.entries);
        savedInstanceState.putBoolean("currentlyLoading", this.loading);
    }

    /**
     * The adapter is created here, so updateVisibility, clearEntries and the API callbacks that
     * use it must run after this point.
     */
    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.addButton.setOnClickListener(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

        // Change animations are not run; the change is reported right away
        DefaultItemAnimator animator = new DefaultItemAnimator() {
            @Override
            public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
                dispatchChangeFinished(oldHolder, true);
                return false;
            }
        };

        AccessViewState authorizedRow = new RowFactory().createRow(requireActivity(), this.nukiDevice);
        // Times are formatted with the system 12/24-hour setting, in the time zone reported by the
        // device's row.
        DateFormatter formatter = DateFormats.create(DateFormat.getTimeFormat(requireActivity()), authorizedRow.getTimeZone());
        // This fragment is passed twice, as both listener arguments of the adapter.
        this.adapter = new TimeControlAdapter(this, formatter, this);

        this.recyclerView.setLayoutManager(mLayoutManager);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setItemAnimator(animator);
        this.recyclerView.addItemDecoration(new ListDividerDecoration(getActivity(), ResourceIds.list_divider));
    }

    /**
     * Runs after onViewCreated, so the adapter exists. A restored non-empty list is shown at once
     * with the saved loading state; an empty or null list leaves the views as they were inflated.
     */
    @Override // androidx.fragment.app.Fragment
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (this.entries != null && !this.entries.isEmpty()) {
            this.stateRestored = true;
            this.adapter.setEntries(this.entries);
            updateVisibility(this.loading);
            if (LOG.isDebugEnabled()) {
                LOG.debug("restored view state");
            }
        }
    }

    /**
     * Hands the tapped entry to the host's edit flow together with the current PIN.
     */
    @Override
    public void onEntryClick(TimeControlEntry entry) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("onTimeControlEntrySelected, entry = " + entry);
        }
        this.listener.editEntry(this.nukiDevice.getNukiId(), this.securityPin, entry);
    }
}
