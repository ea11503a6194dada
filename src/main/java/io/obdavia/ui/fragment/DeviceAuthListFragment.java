/*
 * Shows a paged, scroll-loaded list of authorization entries for the device, user and access level
 * held by the activity's shared view model. Pages are requested through fetchEntries, whose
 * results come back through addEntry, setTotalCount, updatePaging and handleError. Those methods
 * keep entries, ignoredCount, totalCount and offsetId in step so each next page starts after
 * everything already received. Adding an authorization first checks the security PIN through
 * PinHelper, and picking, adding and PIN setup are passed to the host activity through
 * AuthListCallback. Navigation results for updated, deleted and created entries patch the list in
 * place or clear it so the next resume reloads it.
 */
package io.obdavia.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.Authorization;
import io.obdavia.DataPrivacyDialog;
import io.obdavia.DeviceAuthAdapter;
import io.obdavia.DialogBuilder;
import io.obdavia.ErrorHandler;
import io.obdavia.LayoutIds;
import io.obdavia.PinHelper;
import android.app.ProgressDialog;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import io.obdavia.StringResourceIds2;
import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.securitypin.set.SetSecurityPinActivity;
import io.obdavia.securitypin.set.viewmodel.SetSecurityPinActivityViewModel;
import io.obdavia.viewmodel.DeviceAuthorizationsActivityViewModel;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public abstract class DeviceAuthListFragment extends DeviceAuthListFragmentBase implements View.OnClickListener, DeviceAuthAdapter.Listener {
    /**
     * Contract the host activity must implement; onAttach casts the context to it and fails at
     * once if it does not.
     */
    public static interface AuthListCallback {
        void onAuthEntrySelected(Authorization device, int pin, DeviceAuthEntry deviceAuthEntry, int requestCode);

        void onAddAuthorization(Authorization device, int pin, boolean showDialog, int requestCode);
    }

    /**
     * Shared by subclasses; debug and trace messages are built only when that level is enabled.
     */
    public static final Logger LOGGER = TaggedLogger.getLogger(DeviceAuthListFragment.class,
            "ui");
    public ExtendedFloatingActionButton fab = null;
    public TextView emptyView = null;
    public RecyclerView.LayoutManager layoutManager;
    public DeviceAuthAdapter authAdapter = null;
    public Authorization device = null;
    public DeviceAuthListFragment.AuthListCallback callback;
    /**
     * True until fetchIfNeeded issues the first page load; set false before loading so it happens
     * only once.
     */
    public boolean firstLoad = true;
    /**
     * Set by clearEntries so the next fetchIfNeeded reloads the whole list with reloadAll set.
     */
    public boolean reloadPending = false;
    public boolean restored = false;
    public boolean listEmpty = true;
    /**
     * Position passed to fetchEntries for the next page; recomputed from entries and ignoredCount
     * by updateOffset.
     */
    public short offsetId = 0;
    /**
     * Total reported by setTotalCount; -1 means not yet known, which makes paging report no more
     * pages.
     */
    public int totalCount = -1;
    /**
     * Entries received but dropped by the type filter in addEntry; added to offsets and counts so
     * paging still matches the server's positions.
     */
    public int ignoredCount = 0;
    public boolean hasMore = true;
    public boolean loading = false;
    /**
     * Set by the Retry button of the error dialog so the dismiss listener, which would otherwise
     * finish the activity, skips that once.
     */
    private boolean retryRequested = false;
    public byte mode;
    public int pin;
    public int deviceId;
    public ArrayList<DeviceAuthEntry> entries;
    public DeviceAuthorizationsActivityViewModel viewModel;
    /**
     * Registered in a field initializer because the Activity Result API requires registration
     * before the fragment is started; results go to onPinResult.
     */
    public final ActivityResultLauncher<Intent> pinLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            r -> onPinResult(r));

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Reads device, PIN and access level from the activity-scoped view model, so all fragments
        // of the activity share the same values.
        super.onActivityCreated(savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(DeviceAuthorizationsActivityViewModel.class);
        this.deviceId = viewModel.getDeviceId();
        device = viewModel.getLock();
        pin = viewModel.getUserId();
        mode = viewModel.getAccessLevel();
        // Runs a second time after onCreate, so saved entries and counters are present before the
        // navigation observers can change them.
        restoreState(savedInstanceState);
        observeNavResult("auth_entry_updated", o -> onAuthEntryUpdated(o));
        observeNavResult("auth_entry_deleted", o -> onAuthEntryDeleted(o));
        observeNavResult("created", o -> onEntryCreated(o));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The ClassCastException is rethrown with the context's name so a host that lacks
        // AuthListCallback fails on attach.
        try {
            callback = (DeviceAuthListFragment.AuthListCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement callback");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the add button is handled; the first attempt passes showError false so a PIN
        // failure retries once before showing a dialog.
        if (v.equals(fab)) {
            performAuthRequest(false, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Starts empty; restoreState then replaces it with the saved list when one exists.
        entries = new ArrayList();
        restoreState(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menu.clear();
        menuInflater.inflate(StringResourceIds2.stringIdM, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragmentDeviceAuthList, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item falls through to the superclass unchanged.
        if (item.getItemId() == ResourceIds9.menuDataAndPrivacy) {
            DataPrivacyDialog.newInstance(ResourceIds14.dataAndPrivacyTitle,
                    ResourceIds14.dataAndPrivacyText).show(getParentFragmentManager()
                    , "dataAndPrivacy");
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("resuming fragment");
        }

        // Paired with setUserVisibleHint; whichever of the two runs last passes both checks in
        // fetchIfNeeded and starts the load.
        this.fetchIfNeeded();
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        // These three keys are the ones restoreState reads back; ignoredCount and offsetId are not
        // stored and are rebuilt from entries.
        out.putInt("totalCount", totalCount);
        out.putParcelableArrayList("entries", entries);
        out.putBoolean("currentlyLoading", loading);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fab = view.findViewById(ResourceIds9.addButton);
        fab.setOnClickListener(this);
        emptyView = view.findViewById(ResourceIds9.emptyText);
        emptyView.setText(this.getEmptyMessage());
        RecyclerView recyclerView = view.findViewById(ResourceIds9.authList);
        layoutManager = new LinearLayoutManager(getActivity());
        authAdapter = new DeviceAuthAdapter(this, getAdapterMode());
        SimpleItemAnimator animator = new DefaultItemAnimator();
        // Turning off change animations keeps updateEntry from running a cross-fade on an item
        // that is replaced in place.
        animator.setSupportsChangeAnimations(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int scrollState = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                this.scrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int state = this.scrollState;
                // only react to scrolling driven by the user's finger
                if (state == 1) {
                    // Scrolling up (negative dy) extends the add button to show its label, and
                    // scrolling down shrinks it to the icon.
                    if (dy < 0) {
                        fab.extend();
                        return;
                    }

                    fab.shrink();
                }
            }

        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(authAdapter);
        recyclerView.setItemAnimator(animator);
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Only a non-empty restored list is reinstalled; an empty or missing one leaves the
        // fragment to load from scratch.
        if (entries != null && !entries.isEmpty()) {
            restored = true;
            authAdapter.setEntries(entries);
            // Set directly and then recomputed by updateOffset below, which gives 0 instead of -1
            // for a single entry.
            offsetId = (short) (entries.size() - 1 + ignoredCount);
            boolean more = false;
            listEmpty = entries.size() == 0;
            // Same rule as updatePaging: with 20 entries, 0 ignored and a total of 45, 20 < 45
            // keeps the load-more footer.
            if (entries.size() + ignoredCount < totalCount) {
                more = true;
            }

            hasMore = more;
            authAdapter.setLoading(more, false);
            updateOffset();
            // A save taken during a request brings back the spinner, since the request itself is
            // not restarted here.
            if (loading) {
                authAdapter.showLoading();
            }

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("restored view state");
            }
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("setUserVisibleHint, visible = " + isVisibleToUser);
        }
        fetchIfNeeded();
    }

    @Override
    public void onSecurityPinResult(boolean success, int pin, int errorCode, Object extras) {
        if (success) {
            this.setPin(pin);
        }

        // 2000 is the request code retryLoad passes to requestSecurityPin, so only that flow
        // resumes loading with the new PIN or closes the activity.
        if (errorCode == 2000) {
            if (success) {
                loadEntries(false);
            } else {
                requireActivity().finish();
            }
        }

    }

    @Override
    public CharSequence getScreenTitle() {
        return getString(ResourceIds14.authorizationsTitle);
    }

    @Override
    public int getDialogTitleRes() {
        // The error dialog title depends on whether the device already has a valid PIN.
        return device.isValidPin() ? ResourceIds14.errorTitlePinSet : ResourceIds14.errorTitleNoPin;
    }

    @Override
    public final void onItemClick(DeviceAuthEntry entry) {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("selected auth, entry = " + entry);
        }
        // Passes entry.copy() rather than the listed instance; edits return through the
        // auth_entry_updated and auth_entry_deleted results.
        callback.onAuthEntrySelected(device, pin, entry.copy(), 146);
    }

    @Override
    public final void onLoadMore() {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("fetch more requested");
        }
        // Continues from the current offsetId; reloadAll is false so the known total is kept.
        loadEntries(false);
    }

    public final void addEntry(DeviceAuthEntry entry) {
        int typeFilter = viewModel.getAuthEntryIndex();
        // -1 means no type filter; with a filter set, only entries of that type are shown and the
        // rest are only counted.
        if (typeFilter != -1 && typeFilter != entry.getType()) {
            ++ignoredCount;

            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("received auth entry with ignored type " + entry.getType());
            }

        } else {
            authAdapter.addEntry(entry);
            entries.add(entry);
        }
    }

    public void clearEntries() {
        // Resets the paging position and sets reloadPending so the next fetchIfNeeded fetches the
        // list again from the start.
        offsetId = 0;
        ignoredCount = 0;
        entries.clear();
        authAdapter.clearEntries();
        emptyView.setVisibility(View.GONE);
        reloadPending = true;
    }

    public final Authorization getDevice() {
        return device;
    }

    public final void fetchIfNeeded() {
        // Both visibility and resumed state are required, so a hidden or paused fragment never
        // starts a request.
        if (!getUserVisibleHint()) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("fragment is not visible");
            }

        } else if (!isResumed()) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("fragment is not resumed");
            }

        } else if (firstLoad) {
            firstLoad = false;
            loadEntries(false);
        } else if (reloadPending) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("reloading all entries");
            }

            reloadPending = false;
            loadEntries(true);
        } else {
            // After a state restore the saved entries are shown as they are and no request is
            // made.
            if (restored && LOGGER.isDebugEnabled()) {
                LOGGER.debug("state has been restored, not fetching any auths initially");
            }

        }
    }

    private void loadEntries(boolean reloadAll) {
        // A first page is one starting at offset 0 with nothing loaded and no full reload; only
        // then is the known total discarded.
        boolean firstPage = offsetId == 0 && !reloadAll && entries.isEmpty();
        listEmpty = firstPage;
        loading = true;
        if (firstPage) {
            totalCount = -1;
        }

        authAdapter.showLoading();
        emptyView.setVisibility(View.GONE);
        // Pages are requested 25 entries at a time from the current offsetId.
        fetchEntries(device, offsetId, 25, pin);
    }

    private void onAuthEntryUpdated(Object arg) {
        // Clears the stored navigation result first, then applies it to the list.
        removeNavResult("auth_entry_updated");
        updateEntry((DeviceAuthEntry) arg);
    }

    private void onAuthEntryDeleted(Object arg) {
        removeNavResult("auth_entry_deleted");
        removeEntry((DeviceAuthEntry) arg);
    }

    private void onEntryCreated(Object arg) {
        removeNavResult("created");
        // The flag is read as a Boolean; true empties the list so the next fetchIfNeeded reloads
        // it with the new entry.
        if ((Boolean) arg) {
            clearEntries();
        }
    }

    public final void performAuthRequest(final boolean showError, final boolean forceReload) {
        final ProgressDialog progressDialog = ProgressDialog.show(this.getActivity(), null, this.getResources().getString(ResourceIds14.pleaseWait), true, false);
        // The progress dialog is closed in onSuccess, onCanceled and onRetry; onPinEntered starts
        // a new request with the reload flag it is given.
        PinHelper.checkSecurityPin(this.getActivity(), this.communicationEndpoint, this.device, this.pin, forceReload, new PinHelper.SecurityPinCallback() {
            @Override
            public void onFailure(int errorCode, int errorDetail) {
                // The first failure calls this method again with showError true, so a second
                // failure shows the error dialog.
                if (showError) {
                    showErrorDialog(errorCode, errorDetail);
                } else {
                    performAuthRequest(true, false);
                }
            }

            @Override
            public void onSuccess(int verifiedPin) {
                progressDialog.dismiss();
                // Compares the fragment's pin field, not verifiedPin, to the subclass value; when
                // they match the user chooses between continuing with the current PIN and setting
                // a new one.
                if (pin != DeviceAuthListFragment.this.getRequiredPinLength()) {
                    callback.onAddAuthorization(device, verifiedPin, false, 147);
                } else {
                    (new MaterialAlertDialogBuilder(DeviceAuthListFragment.this.getActivity())).setTitle(DeviceAuthListFragment.this.getConfirmTitleRes()).setNegativeButton(android.R.string.no, this::retryWithCurrentPin).setPositiveButton(ResourceIds14.setSecurityPin, this::startPinSetup).show();
                }

            }

            @Override
            public void onCanceled() {
                progressDialog.dismiss();
            }

            @Override
            public void onPinEntered(boolean reload) {
                performAuthRequest(false, reload);
            }

            @Override
            public void onRetry() {
                progressDialog.dismiss();
            }

            @Override
            public void onPinChanged(int newPin) {
                setPin(newPin);
            }

            private void retryWithCurrentPin(DialogInterface dialog, int which) {
                callback.onAddAuthorization(device, pin, false, 147);
            }

            private void startPinSetup(DialogInterface dialog, int which) {
                startSetPinActivity();
            }
        });
    }

    public final void removeEntry(DeviceAuthEntry entry) {
        // Matches by authId and removes only the first match, then removes the entry from the
        // adapter too.
        Iterator i = entries.iterator();

        while (i.hasNext()) {
            if (((DeviceAuthEntry) i.next()).getAuthId() == entry.getAuthId()) {
                i.remove();
                break;
            }
        }

        authAdapter.removeEntry(entry);
        // With the type filter at 2, removing the last shown item tells the view model and closes
        // the activity instead of showing the empty text.
        if (viewModel.getAuthEntryIndex() == 2 && authAdapter.getItemCount() == 0) {
            viewModel.onLastFobDeleted();
            requireActivity().finish();
        } else {
            emptyView.setVisibility(authAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }

        // Clamped at zero, so an unknown total of -1 becomes 0 rather than -2.
        totalCount--;
        if (totalCount < 0) {
            totalCount = 0;
        }

        updateOffset();
    }

    public void restoreState(Bundle savedInstanceState) {
        // With no saved state the fields keep their defaults; this runs from both onCreate and
        // onActivityCreated.
        if (savedInstanceState != null) {
            totalCount = savedInstanceState.getInt("totalCount");
            entries = savedInstanceState.getParcelableArrayList("entries");
            loading = savedInstanceState.getBoolean("currentlyLoading");
        }
    }

    private void setPin(int pin) {
        this.pin = pin;
    }

    private void startSetPinActivity() {
        // Opens PIN setup for this device with the current PIN as input; the result arrives in
        // onPinResult through pinLauncher.
        Intent intent = SetSecurityPinActivity.newIntent(requireContext(),
                device.getNukiId(),
                this.pin,
                null,
                SetSecurityPinActivityViewModel.PinOrigin.INVITE);
        pinLauncher.launch(intent);
    }

    /**
     * Compared by updatePaging against entries plus ignored entries to decide whether another page
     * exists.
     */
    public final void setTotalCount(int totalCount) {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("total count received, count = " + totalCount);
        }

        this.totalCount = totalCount;
    }

    private void showErrorDialog(int errorCode, int errorDetails) {
        // Skipped when the fragment is detached or its activity is closing, since the dialog needs
        // a live activity.
        if (this.getActivity() != null && !this.getActivity().isFinishing()) {
            (new DialogBuilder(this.getActivity())).setTitle(getDialogTitleRes()).setCounts(errorCode, errorDetails).setPositiveButton(ResourceIds14.retry, this::onReloadClicked)
                    .setNeutralButton(android.R.string.ok, this::onOkClicked).setOnDismissListener(this::onDialogDismissed)
                    .show();
        }
    }

    /**
     * Finds the entry by authId; a changed name clears the whole list for a reload, any other
     * change replaces the entry in place and scrolls to it.
     */
    public final void updateEntry(DeviceAuthEntry newEntry) {
        int index = -1;
        boolean nameChanged = false;

        for (int counter = 0; counter < this.entries.size(); ++counter) {
            DeviceAuthEntry current = this.entries.get(counter);
            if (current.getAuthId() == newEntry.getAuthId()) {
                // Compares against the stored entry's name; a changed name clears the list so it
                // is reloaded from the first page.
                nameChanged = !newEntry.getName().equals(((DeviceAuthEntry) this.entries.get(counter)).getName());
                index = counter;
                break;
            }
        }

        if (nameChanged) {
            this.clearEntries();
        } else {
            // An entry not found in entries is logged, but the adapter is still asked to update
            // it.
            if (index != -1) {
                this.entries.set(index, newEntry);
            } else {
                LOGGER.warn("failed to find entry in list!");
            }

            this.authAdapter.updateEntry(newEntry);
            this.layoutManager.scrollToPosition(this.authAdapter.indexOf(newEntry));
        }

    }

    public final void updateOffset() {
        // Offset is the last entry's index plus ignored entries: 25 shown and 3 ignored give 24 +
        // 3 = 27, and zero or one entry gives only ignoredCount.
        this.offsetId = (short) ((this.entries.size() <= 1 ? 0 : this.entries.size() - 1) + this.ignoredCount);
        if (this.LOGGER.isDebugEnabled()) {
            this.LOGGER.debug("next offset id is " + this.offsetId);
        }

    }

    /**
     * Called when a page has finished arriving; ends the loading state, sets the footer from the
     * counts and shows the empty text only when the adapter has no items.
     */
    public final void updatePaging() {
        boolean more = false;
        if (listEmpty) {
            listEmpty = false;
        }

        loading = false;
        // While totalCount is still -1 the sum can never be smaller, so no further page is
        // offered.
        if (entries.size() + ignoredCount < totalCount) {
            more = true;
        }

        hasMore = more;
        authAdapter.setLoading(more, false);
        updateOffset();
        emptyView.setVisibility(authAdapter.getItemCount() != 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Default is the empty string; subclasses may return the text shown when no entries exist.
     */
    public String getEmptyMessage() {
        return "";
    }

    public final void handleError(int errorCode, int errorDetails) {
        if (listEmpty) {
            listEmpty = false;
        }

        // The adapter is null before onViewCreated, so an early error skips the adapter update.
        if (authAdapter != null) {
            authAdapter.addLoadingItem();
        }

        // For error code 804 the stored PIN is reset to 0 both here and on the device object.
        if (errorCode == 804) {
            this.pin = 0;
            this.device.setPinValue(0);
        }

        // Errors ErrorHandler can handle close the activity through finishActivity when it is
        // done; the rest show the retry dialog and end the loading state.
        if (ErrorHandler.canHandle(errorCode)) {
            ErrorHandler.handle(this.requireActivity(), this.device, errorCode, this::finishActivity);
        } else {
            this.showErrorDialog(errorCode, errorDetails);
            this.updatePaging();
        }

    }

    private void onReloadClicked(DialogInterface dialog, int id) {
        // Set before loading so the dismiss that follows this click keeps the activity open.
        this.retryRequested = true;
        this.loadEntries(false);
    }

    private void onOkClicked(DialogInterface dialog, int id) {
        this.requireActivity().finish();
    }

    private void onDialogDismissed(DialogInterface dialog) {
        // Any dismiss other than one after Retry, for example a back press or OK, finishes the
        // activity.
        if (this.retryRequested) {
            this.retryRequested = false;
            return;
        }
        this.requireActivity().finish();
    }

    /**
     * Ends the current loading state, then asks for the security PIN with request code 2000 so
     * onSecurityPinResult restarts loading.
     */
    public final void retryLoad() {
        this.loading = false;
        this.updatePaging();
        this.requestSecurityPin(this.device, 2000, null);
    }

    private void finishActivity() {
        this.requireActivity().finish();
    }

    private void onPinResult(ActivityResult activityResult) {
        // -1 is Activity.RESULT_OK; without data the result is ignored. The new PIN, or 0 if the
        // extra is absent, is stored and the add flow goes on with request code 147.
        if (activityResult.getResultCode() == -1 && activityResult.getData() != null) {
            this.setPin(activityResult.getData().getIntExtra("pin", 0));
            this.callback.onAddAuthorization(this.device, this.pin, false, 147);
        }

    }

    /**
     * Called by loadEntries with the device, current offset, a page size of 25 and the current
     * PIN.
     */
    public abstract void fetchEntries(Authorization device, short offsetId, int entityCount, int pin);

    /**
     * Compared with the pin field in performAuthRequest's onSuccess to choose between adding
     * directly and offering PIN setup.
     */
    public abstract int getRequiredPinLength();

    /**
     * Title of the dialog offered in performAuthRequest when pin equals getRequiredPinLength.
     */
    public abstract int getConfirmTitleRes();

    /**
     * Passed to the DeviceAuthAdapter constructor in onViewCreated.
     */
    public abstract int getAdapterMode();
}
