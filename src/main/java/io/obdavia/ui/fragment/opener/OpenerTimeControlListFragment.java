/*
 * Lists a device's time control entries. It fetches them through TimeControlFetcher, which reports
 * back via the FetchCallback methods: onReceiveStart clears, onEntryReceived appends, and
 * onAllEntriesReceived sorts and hands the list to the adapter. A fetch starts on the first
 * onResume, and again on retry, after a PIN prompt, or after an add requested while loading. Edits
 * and deletions made on other screens come back as navigation results and are merged by id.
 * Entries and the loading flag survive in the instance state, and adding or editing is delegated
 * to the host activity's Callback.
 */
package io.obdavia.ui.fragment.opener;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.AccessViewState;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.ErrorDialogPinRequestFragment;
import io.obdavia.DateFormatter;
import io.obdavia.DateFormats;
import io.obdavia.DialogBuilder;
import io.obdavia.DividerDecoration;
import io.obdavia.ErrorHandler;
import io.obdavia.LayoutIds;
import io.obdavia.PinHelper;
import io.obdavia.LabelRes;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds3;
import io.obdavia.ResourceIds9;
import io.obdavia.RowFactory;
import io.obdavia.TimeControlAdapter;
import io.obdavia.TimeControlFetcher;
import io.obdavia.core.communication.result.TimeControlEntry;
import io.obdavia.ui.view.settings.ButtonSettingView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerTimeControlListFragment extends ErrorDialogPinRequestFragment implements TimeControlFetcher.FetchCallback, View.OnClickListener,
    TimeControlAdapter.EntrySelectionListener, TimeControlAdapter.EntryClickListener {

    public static final Logger LOG = TaggedLogger.getLogger(OpenerTimeControlListFragment.class, "ui");
    public ButtonSettingView addButton = null;

    /**
     * Working list shown by the adapter. It is created in onCreate and may be replaced by the list
     * saved in the instance state.
     */
    public ArrayList<TimeControlEntry> entries;
    public View progressView = null;
    public RecyclerView recyclerView;
    public View headerView;
    public Authorization nukiDevice = null;
    public Callback callback;
    /**
     * Starts from the arguments, falling back to the authorization's stored PIN, and is replaced
     * by any PIN entered at the prompt.
     */
    public int securityPin;
    /**
     * True initially so the first onResume fetches. onAddClicked sets it again during a load, so
     * returning to this screen fetches afresh.
     */
    public boolean fetchPending = true;
    /**
     * Only affects the debug log in onResume.
     */
    public boolean stateRestored = false;
    public boolean currentlyLoading = false;
    public TimeControlAdapter adapter = null;

    /**
     * Writes the two keys that onCreate reads back: the authorization id and the security PIN.
     */
    public static Bundle newArguments(int nukiId, int securityPin) {
        Bundle bundle = new Bundle();
        bundle.putInt("nukiId", nukiId);
        bundle.putInt("securityPin", securityPin);
        return bundle;
    }

    public static OpenerTimeControlListFragment newInstance(int nukiId, int securityPin) {
        OpenerTimeControlListFragment fragment = new OpenerTimeControlListFragment();
        fragment.setArguments(newArguments(nukiId, securityPin));
        return fragment;
    }

    private void onRetryClicked(DialogInterface dialog, int which) {
        fetchEntries();
    }

    /**
     * The progress view shows until a fetcher callback calls updateViews(false):
     * onAllEntriesReceived or onError, or the PIN prompt's cancel. Entering a PIN calls this
     * again.
     */
    private void fetchEntries() {

        if (LOG.isDebugEnabled()) {
            LOG.debug("fetchEntries");
        }

        entries.clear();

        currentlyLoading = true;
        updateViews(true);

        new TimeControlFetcher(getActivity(), communicationEndpoint).fetch(nukiDevice, securityPin, this);
    }

    /**
     * Results arrive via the observers registered in onActivityCreated. After merging, the stored
     * result under the same key is removed.
     */
    private void onEntryUpdated(final Object entry) {
        updateEntry((TimeControlEntry) entry);
        removeNavResult("entry_updated");
    }

    private void onEntryDeleted(final Object entry) {
        deleteEntry((TimeControlEntry) entry);
        removeNavResult("entry_deleted");
    }

    /**
     * Called from both onCreate and onActivityCreated. With no saved state (a fresh start) nothing
     * changes.
     */
    private void restoreEntries(Bundle savedInstanceState) {

        if (savedInstanceState == null) {
            return;
        }

        entries = savedInstanceState.getParcelableArrayList("entries");
        currentlyLoading = savedInstanceState.getBoolean("currentlyLoading");
    }

    private void showError(Integer errorMessageResId, Integer errorReason) {

        // Skips the dialog when the activity is gone or finishing. The retry button refetches; OK
        // just dismisses.
        if (getActivity() != null && !getActivity().isFinishing()) {
            DialogBuilder builder = new DialogBuilder(getActivity());
            builder
                .setTitle(getDialogTitleRes())
                .setCounts(errorMessageResId, errorReason)
                .setNegativeButton(ResourceIds14.retry, this::onRetryClicked)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        }
    }

    @Override
    public void onError(int errorMessageResId, int errorReason) {

        // Loading stops and both list and adapter are emptied before reporting, so no partial
        // results stay on screen.
        currentlyLoading = false;
        clearEntries();
        updateViews(false);

        // Error codes that ErrorHandler recognises get its handling. Every other code gets the
        // retry dialog.
        if (ErrorHandler.canHandle(errorMessageResId)) {
            ErrorHandler.handle(getActivity(), nukiDevice, errorMessageResId);
        } else {
            showError(errorMessageResId, errorReason);
        }
    }

    private void sortEntries() {
        // Every adapter update is preceded by this sort, so the adapter never receives the list
        // out of comparator order.
        Collections.sort(entries, TimeControlEntry.COMPARATOR);
    }

    @Override
    public void onSecurityPinRequired() {

        clearEntries();
        currentlyLoading = false;

        // The progress view stays up until the prompt is answered. The third argument is whether
        // the current PIN is non-zero.
        PinHelper.askForNewPinLegacy(getActivity(), false, securityPin != 0, 4, new PinHelper.LegacyPinCallback() {
            @Override
            public void onPinEntered(int result, int pin, boolean persistPin) {
                // the user entered a pin, save it if requested and retry the request
                securityPin = pin;

                // A persisted PIN is written into the authorization's PIN slot and saved through
                // AuthorizationStore, so later screens can use it.
                if (persistPin) {
                    nukiDevice.setPinSlot(pin);
                    AuthorizationStore.save(nukiDevice);
                }

                fetchEntries();
            }

            @Override
            public void onCanceled() {
                updateViews(false);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.equals(addButton)) {
            onAddClicked();
        }
    }

    @Override
    public void onEntryReceived(TimeControlEntry entry) {

        if (LOG.isDebugEnabled()) {
            LOG.debug("received entry, entry = " + entry);
        }

        // Entries only accumulate here. The adapter sees them after onAllEntriesReceived sorts the
        // list.
        entries.add(entry);
    }

    @Override
    public void onReceiveStart() {

        if (LOG.isDebugEnabled()) {
            LOG.debug("start receiving entries, clearing known entries");
        }

        // Clears both the list and the adapter, so a restarted transfer does not add duplicates to
        // old rows.
        clearEntries();
    }

    @Override
    public void onEntryClick(TimeControlEntry entry) {

        if (LOG.isDebugEnabled()) {
            LOG.debug("onTimeControlEntrySelected, entry = " + entry);
        }

        callback.onEditEntryRequested(
            nukiDevice.getNukiId(),
            securityPin,
            entry);
    }

    @Override
    public int getPriority(TimeControlEntry entry) {

        // Maps the entry's mode to a string resource: for example, mode 3 gives
        // time_control_door_closed_only. Any value outside 1 to 5 gives time_control_other.
        switch (entry.getTimeControlMode()) {
            case 1:
                return ResourceIds14.time_control_normal;
            case 2:
                return ResourceIds14.time_control_door_open_only;
            case 3:
                return ResourceIds14.time_control_door_closed_only;
            case 4:
                return ResourceIds14.time_control_opening_once;
            case 5:
                return ResourceIds14.time_control_continuous;
            default:
                return ResourceIds14.time_control_other;
        }
    }

    @Override
    public void onAllEntriesReceived(int total) {

        if (LOG.isDebugEnabled()) {
            LOG.debug("onAllEntriesReceived, totalCount = " + total);
        }

        // The total is only logged. Whatever was collected is sorted and shown, regardless of that
        // count.
        currentlyLoading = false;
        sortEntries();
        adapter.setEntries(entries);
        updateViews(false);
    }

    public void updateEntry(TimeControlEntry entry) {

        if (LOG.isDebugEnabled()) {
            LOG.debug("updating time control entry = " + entry);
        }

        // The first entry with the same id is replaced. With no match the entry is appended. For
        // example, with ids [1, 4], updating id 4 replaces it, while id 7 is added and then sorted
        // into place.
        boolean updated = false;
        for (int i = 0; i < entries.size(); ++i) {
            if (entries.get(i).getId() == entry.getId()) {
                entries.set(i, entry);
                updated = true;
                break;
            }
        }

        if (!updated) {
            entries.add(entry);
        }

        sortEntries();
        adapter.setEntries(entries);
    }

    public void deleteEntry(TimeControlEntry entry) {

        if (LOG.isDebugEnabled()) {
            LOG.debug("deleting time control entry = " + entry);
        }

        // Removes only the first entry with a matching id. An unknown id leaves the list
        // unchanged, but it is still re-sorted and re-shown.
        for (Iterator<TimeControlEntry> it = entries.iterator(); it.hasNext(); ) {
            TimeControlEntry existing = it.next();
            if (existing.getId() == entry.getId()) {
                it.remove();
                break;
            }
        }

        sortEntries();
        adapter.setEntries(entries);
        // Refreshing the views here hides the header once the last entry is deleted.
        updateViews(false);
    }

    public void clearEntries() {
        entries.clear();
        // The adapter receives null, not the now-empty list.
        adapter.setEntries(null);
    }

    public CharSequence getEmptyMessage() {
        return getString(ResourceIds14.time_control_empty);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        restoreEntries(savedInstanceState);

        observeNavResult("entry_updated", this::onEntryUpdated);
        observeNavResult("entry_deleted", this::onEntryDeleted);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement Callback. Any failed cast is rethrown as
            // ClassCastException naming the activity.
            callback = (Callback) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString() + " must implement callback");
        }
    }

    public void onAddClicked() {

        // The limit of 10 is enforced only when loading has finished, because a partial list
        // undercounts. For example, 10 loaded entries show the dialog, while 9, or any count
        // mid-load, forwards the request.
        if (!currentlyLoading && entries.size() >= 10) {

            LOG.warn("already too many entries");

            if (getActivity() != null && !getActivity().isFinishing()) {
                new MaterialAlertDialogBuilder(getActivity())
                    .setMessage(getString(ResourceIds14.time_control_too_many_entries, 10))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            }

        } else {
            callback.onAddEntryRequested(nukiDevice.getNukiId(), securityPin);

            // An add started mid-load leaves the current fetch incomplete, so a full refetch is
            // queued for the next onResume.
            if (currentlyLoading) {
                fetchPending = true;
            }
        }
    }

    @Override
    public CharSequence getScreenTitle() {
        return getString(LabelRes.time_control_title);
    }

    @Override
    public int getDialogTitleRes() {
        // The error dialog title depends on whether the authorization reports a valid PIN.
        return nukiDevice.isValidPin() ? ResourceIds14.time_control_error_title_pin : ResourceIds14.time_control_error_title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must be present and must hold an id that AuthorizationStore resolves,
        // otherwise later calls on the authorization throw.
        Bundle args = getArguments();
        nukiDevice = AuthorizationStore.getById(args.getInt("nukiId"));
        // Stores the device id in the inherited field that onPause uses to release the
        // communication endpoint.
        nukiId = nukiDevice.getNukiId();
        securityPin = args.getInt("securityPin", nukiDevice.getSecurityPin());
        entries = new ArrayList<>();

        restoreEntries(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutIds.fragment_opener_time_control_list, container, false);

        addButton = view.findViewById(ResourceIds9.add_button);
        progressView = view.findViewById(ResourceIds9.progress);
        recyclerView = view.findViewById(ResourceIds9.recycler_view);
        headerView = view.findViewById(ResourceIds9.header);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Nothing is released when the inherited device id is 0.
        if (nukiId == 0) {
            return;
        }

        // Releases the endpoint for this device whenever the fragment pauses.
        communicationEndpoint.release(nukiId);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before fetching, so a later resume does not refetch unless
        // onAddClicked sets it again.
        if (fetchPending) {
            fetchPending = false;
            fetchEntries();
        } else if (stateRestored) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("state has been restored, not fetching any time control entries initially");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        // Saves the same two keys that restoreEntries reads back.
        outState.putParcelableArrayList("entries", entries);
        outState.putBoolean("currentlyLoading", currentlyLoading);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        addButton.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        // Change animations are finished at once and reported as not running, so rebound rows swap
        // in without the default cross-fade.
        androidx.recyclerview.widget.DefaultItemAnimator animator = new androidx.recyclerview.widget.DefaultItemAnimator() {
            @Override
            public boolean animateChange(RecyclerView.ViewHolder oldHolder,
                             RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
                dispatchChangeFinished(oldHolder, true);
                return false;
            }
        };
        // Entry times are formatted with the system's time format and the time zone taken from the
        // row built for this device.
        AccessViewState viewState = new RowFactory().createRow(getActivity(), nukiDevice);

        DateFormatter formatter = DateFormats.create(
            DateFormat.getTimeFormat(getActivity()),
            viewState.getTimeZone());

        adapter = new TimeControlAdapter(this, formatter, this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(animator);
        recyclerView.addItemDecoration(new DividerDecoration(getActivity(), ResourceIds3.list_divider));
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // A restored non-empty list is shown at once. The progress view stays up if a load was in
        // progress when state was saved.
        if (entries != null && !entries.isEmpty()) {
            stateRestored = true;
            adapter.setEntries(entries);
            updateViews(currentlyLoading);

            if (LOG.isDebugEnabled()) {
                LOG.debug("restored view state");
            }
        }
    }

    /**
     * With show true, only the progress view is visible. With show false, the list is visible, and
     * the header appears only when the adapter has at least one item.
     */
    private void updateViews(boolean show) {
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        headerView.setVisibility(adapter.getItemCount() == 0 || show ? View.GONE : View.VISIBLE);
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Implemented by the host activity, as onAttach enforces. It receives add and edit requests
     * together with the device id and the PIN in use.
     */
    public interface Callback {

        void onAddEntryRequested(int nukiId, int securityPin);

        void onEditEntryRequested(int nukiId, int securityPin, TimeControlEntry entry);
    }
}
