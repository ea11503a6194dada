/*
 * Shows a paged list of keypad codes for one device and keeps it in step with the device and with
 * a code editor. Pages of 25 are requested through the abstract fetchPage, starting at
 * nextOffsetId; the subclass then reports back through setTotalCount, addEntry, onFetchFinished or
 * handleError. The entries list and the CodeAdapter hold the same codes and are changed together,
 * and the next offset is always read back from the adapter. Editor and new-code results come back
 * through onActivityResult. A reload is only flagged, then run by loadIfVisible once the fragment
 * is both visible and resumed.
 */
package io.obdavia.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import io.obdavia.CodeAdapter;
import io.obdavia.core.communication.result.KeypadAuthEntry;
import io.obdavia.AuthorizationStore;
import io.obdavia.DividerDecoration;
import io.obdavia.ErrorDialog;
import io.obdavia.ErrorHandler;
import io.obdavia.core.communication.result.CommonAuthEntry;
import io.obdavia.core.communication.result.GeneralKeypadAuthEntry;
import io.obdavia.ListFetchListener;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.slf4j.LoggerFactory;
import io.obdavia.Authorization;
import io.obdavia.R;
import io.obdavia.ui.view.settings.ButtonSettingView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The hosting activity must implement KeypadCodesCallbacks, which onAttach checks. Arguments built
 * by createArguments are required in onCreate.
 */
public abstract class BaseManageKeypadCodesListFragment extends ExtendedSettingsFragment implements View.OnClickListener, CodeAdapter.CodeAdapterListener, ListFetchListener {

    public static final Logger log = TaggedLogger.getLogger(BaseManageKeypadCodesListFragment.class, "ui");

    public ButtonSettingView createCodeButton = null;
    public RecyclerView recyclerView;
    /**
     * Created in onViewCreated, so the list-changing methods below expect the view to exist.
     */
    public CodeAdapter adapter = null;
    /**
     * Mirror of the adapter's rows; it is saved and restored across instance state so a recreated
     * fragment can show codes without fetching again.
     */
    public ArrayList<KeypadAuthEntry> entries;

    public Authorization nukiDevice = null;

    public KeypadCodesCallbacks callbacks;
    public RecyclerView.LayoutManager layoutManager;
    public boolean firstLoad = true;
    public boolean reloadRequested = false;
    public boolean stateRestored = false;
    public boolean hasNoOffset = true;

    /**
     * Offset id for the next page request, taken from the adapter's last entry; 0 means start from
     * the beginning.
     */
    public short nextOffsetId = 0;
    /**
     * -1 means the total has not been received since the last load from offset 0.
     */
    public int totalCount = -1;
    public boolean moreAvailable = true;
    public boolean currentlyLoading = false;
    public int securityPin;
    public byte origin;

    public ListFetchListener.LoadingStateListener listener;

    public static Bundle createArguments(final int nukiId, final int securityPin, final byte origin) {
        final Bundle arguments = new Bundle();
        arguments.putInt("nukiId", nukiId);
        arguments.putInt("securityPin", securityPin);
        arguments.putByte("origin", origin);
        return arguments;
    }

    @Override
    public final void onCodeClicked(final KeypadAuthEntry entry) {
        if (log.isEnabledFor(Level.WARN)) {
            log.warn("selected code, entry = " + entry);
        }

        final KeypadAuthEntry copy = entry.copy();
        // The editor's result returns with request code 166 and is handled in onActivityResult.
        callbacks.openCodeEditor(getParentFragment(), nukiDevice, securityPin, copy, origin, 166);
    }

    public final void addEntry(final KeypadAuthEntry entry) {
        adapter.addEntry(entry);
        entries.add(entry);
    }

    public final void removeEntry(final KeypadAuthEntry entry) {
        final Iterator<KeypadAuthEntry> iterator = entries.iterator();
        while (iterator.hasNext()) {
            // Entries are matched by authorization id, not by object identity, because the editor
            // sends back a different instance.
            if (iterator.next().getAuthorizationId() == entry.getAuthorizationId()) {
                iterator.remove();
                break;
            }
        }

        adapter.removeEntry(entry);
        // The total is clamped at 0 so a removal before any total arrives (-1) cannot leave a
        // negative count.
        if (--totalCount < 0) {
            totalCount = 0;
        }
        // With a row gone, the adapter may report a different last entry, so the next page offset
        // is read again.
        updateNextOffset();
    }

    public final void updateEntry(final KeypadAuthEntry entry) {
        boolean dataChanged = false;

        int index = -1;
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getAuthorizationId() == entry.getAuthorizationId()) {
                index = i;
                // A changed name or code can move the entry's place in the list, so the whole list
                // is fetched again instead of patching one row.
                if (!entry.getName().equals(entries.get(i).getName())
                        || entry.getCode() != entries.get(i).getCode()) {

                    dataChanged = true;
                }
                break;
            }
        }

        if (dataChanged) {
            resetAndReload();
        } else {
            // For any other change (for example only the enabled flag) the row is replaced in
            // place and scrolled into view.
            if (index != -1) {
                entries.set(index, entry);
            } else {
                log.error("failed to find entry in list!");
            }
            adapter.updateEntry(entry);
            layoutManager.scrollToPosition(adapter.getPosition(entry));
        }
    }

    public final void loadCodes(final boolean reloadAll) {
        recyclerView.setVisibility(View.VISIBLE);
        // Only a paged load from offset 0 counts as a fresh start; a forced full reload or a later
        // page keeps hasNoOffset false.
        hasNoOffset = nextOffsetId == 0 && !reloadAll;
        currentlyLoading = true;
        if (hasNoOffset) {
            // Example: the first load with nextOffsetId 0 resets totalCount to -1, so
            // moreAvailable stays false until setTotalCount supplies the real total.
            totalCount = -1;
        }
        adapter.showLoading();

        if (listener != null) {
            listener.onLoadingStateChanged(this, true);
        }
        // Always asks for at most 25 entries from the current offset.
        fetchPage(nukiDevice, nextOffsetId, 25, securityPin);
    }

    public abstract void fetchPage(final Authorization nukiDevice, final short nextOffsetId, final int queryCount, final int securityPin);

    @Override
    public final void loadMore() {
        if (log.isDebugEnabled()) {
            log.debug("onRequestFetchMore");
        }
        loadCodes(false);
    }

    public final void handleError(final int errorCode, final int requestId) {
        if (hasNoOffset) {
            hasNoOffset = false;
        }

        // error 804 invalidates the stored security PIN
        if (errorCode == 804) {
            securityPin = -1;
            nukiDevice.setSecurityPin(-1);

            if (listener != null) {
                listener.onSecurityPinChanged(securityPin);
            }
        }

        // Errors ErrorHandler cannot take show a retry dialog; every error ends the loading state.
        if (ErrorHandler.canHandle(errorCode)) {
            ErrorHandler.handle(getActivity(), nukiDevice, errorCode);
            updateVisibility();
        } else {
            showErrorDialog(errorCode, requestId);
            updateVisibility();
        }
    }

    public final void showErrorDialog(final int errorCode, final int requestId) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            ErrorDialog errorDialog = new ErrorDialog(getActivity());
            errorDialog.setMessage(getMessageId());
            errorDialog.setError(errorCode, requestId);
            // Retry continues from the current nextOffsetId rather than starting over.
            errorDialog.setPositiveButton(R.string.text_dialog_retry, (dialog, which) -> loadCodes(false));
            errorDialog.setNeutralButton(android.R.string.ok, null);
            errorDialog.show();
        }
    }

    public final void setTotalCount(final int count) {
        if (log.isInfoEnabled()) {
            log.info("onCodesTotalCountReceived, count = " + count);
        }

        totalCount = count;
    }

    public void setSecurityPin(final int securityPin) {
        this.securityPin = securityPin;
    }

    @Override
    public byte getOrigin() {
        return origin;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the saved state again here, after the same call in onCreate.
        restoreState(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 166 is the editor result; the returned entry tells this list what changed on the device.
        if (requestCode == 166 && resultCode == Activity.RESULT_OK && data != null) {
            final String mode = data.getStringExtra("mode");
            if (log.isDebugEnabled()) {
                log.debug("received result from other fragment, mode = " + mode);
            }

            final KeypadAuthEntry entry = data.getParcelableExtra("entry");
            if (entry == null) {
                log.error("received empty entry data!");
                return;
            }

            if ("updated".equals(mode)) {
                updateEntry(entry);
            } else if ("deleted".equals(mode)) {
                removeEntry(entry);
            } else if ("created".equals(mode)) {
                // A new code's place in the list is not known here, so the list is cleared and
                // refetched.
                resetAndReload();
            }
        } else if (requestCode == 167 && resultCode == Activity.RESULT_OK) {
            if (log.isDebugEnabled()) {
                log.debug("received initial code for creating a new keypad code, redirecting");
            }

            final String chosenKeyCode = data.getStringExtra("chosenKeyCode");

            final GeneralKeypadAuthEntry keypadCode = new GeneralKeypadAuthEntry(new CommonAuthEntry());
            // The chosen code arrives as a string and must parse as an int, or parseInt throws
            // NumberFormatException.
            keypadCode.setCode(Integer.parseInt(chosenKeyCode));
            keypadCode.setEnabled(true);
            keypadCode.setAuthorizationId(0); // not stored on the device yet

            callbacks.prepareCodeCreation();
            // Uses request code 166 so saving the new code lands in the "created" branch above.
            callbacks.openCodeEditor(getParentFragment(), nukiDevice, securityPin, keypadCode, origin, 166);
        }
    }

    @Override
    public void onAttach(final Context activity) {
        super.onAttach(activity);

        try {
            callbacks = (KeypadCodesCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement callback");
        }
    }

    @Override
    public void onClick(final View view) {
        if (view.equals(createCodeButton)) {
            openCreateCode();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = getArguments();
        // Arguments are required; they identify the device, PIN and origin.
        if (arguments == null) {
            throw new IllegalStateException();
        }

        nukiDevice = AuthorizationStore.getById(arguments.getInt("nukiId"));
        // Falls back to the device's stored PIN only when the argument is absent.
        securityPin = arguments.getInt("securityPin", nukiDevice.getSecurityPin());
        requestId = arguments.getInt("nukiId");
        origin = arguments.getByte("origin");
        entries = new ArrayList<>();

        restoreState(savedInstanceState);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_keypad_codes_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (log.isDebugEnabled()) {
            log.debug("resuming fragment");
        }

        loadIfVisible();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("totalCount", totalCount);
        outState.putParcelableArrayList("entries", entries);
        outState.putBoolean("currentlyLoading", currentlyLoading);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        createCodeButton = view.findViewById(R.id.create_code);
        createCodeButton.setOnClickListener(this);

        recyclerView = view.findViewById(R.id.list);
        layoutManager = new LinearLayoutManager(getActivity());
        adapter = new CodeAdapter(this);

        SimpleItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerDecoration(getActivity(), R.drawable.divider));
    }

    @Override
    public void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Nothing was saved, or the list was empty, so the normal first load in loadIfVisible
        // applies.
        if (entries == null || entries.isEmpty()) {
            return;
        }

        stateRestored = true;
        adapter.setEntries(entries);
        // The offset is derived from the restored rows, so the next page continues where the saved
        // list ended.
        nextOffsetId = (short) adapter.getNextOffsetId();
        hasNoOffset = nextOffsetId == 0;
        // Example: 25 restored entries with totalCount 40 gives true, and an unknown total (-1)
        // also gives true so paging can go on.
        moreAvailable = entries.size() < totalCount || totalCount == -1;
        adapter.setMoreAvailable(moreAvailable, false);
        updateNextOffset();
        // A load that was running when state was saved is shown as still loading.
        if (currentlyLoading) {
            recyclerView.setVisibility(View.VISIBLE);
            adapter.showLoading();
        }
        if (listener != null) {
            listener.onLoadingStateChanged(this, currentlyLoading);
        }

        if (log.isDebugEnabled()) {
            log.debug("restored view state");
        }
    }

    public final void updateSecurityPin(int securityPin) {
        this.securityPin = securityPin;

        if (listener != null) {
            listener.onSecurityPinChanged(securityPin);
        }
    }

    @Override
    public CharSequence getTitle() {
        return getString(R.string.title_manage_users);
    }

    @Override
    public int getMessageId() {
        // The no-connection message differs when the device is reached through a bridge.
        return nukiDevice.usesBridge() ? R.string.text_manage_keypad_codes_no_connection_bridge : R.string.text_manage_keypad_codes_no_connection;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (log.isDebugEnabled()) {
            log.debug("setUserVisibleHint, visible = " + isVisibleToUser);
        }

        // Visibility changes can trigger the first load or a pending reload, not only onResume.
        loadIfVisible();
    }

    public final void openCreateCode() {
        callbacks.requestNewCode(nukiDevice, 167);
    }

    public final void updateVisibility() {
        if (hasNoOffset) {
            hasNoOffset = false;
        }

        currentlyLoading = false;
        // Unlike onViewStateRestored, an unknown total (-1) gives false here. Example: 25 rows and
        // totalCount 60 gives true, and 60 of 60 gives false.
        moreAvailable = adapter.getEntryCount() < totalCount;

        if (listener != null) {
            listener.onLoadingStateChanged(this, false);
        }

        adapter.setMoreAvailable(moreAvailable, false);
        updateNextOffset();
        // Hides the list when nothing is loaded, so only the create-code button is shown.
        recyclerView.setVisibility(entries.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public final void onFetchFinished() {
        currentlyLoading = false;
        updateVisibility();
        // Request code 2000 makes a successful PIN result load the next page in
        // onSecurityPinResult; it is only requested while more codes remain.
        if (moreAvailable) {
            requestSecurityPin(nukiDevice, 2000, null);
        }
    }

    public final void loadIfVisible() {
        // Loading needs both a visible hint and the resumed state, so pages that are off screen or
        // paused fetch nothing.
        if (!getUserVisibleHint()) {
            if (log.isDebugEnabled()) {
                log.debug("fragment is not visible");
            }
            return;
        }

        if (!isResumed()) {
            if (log.isDebugEnabled()) {
                log.debug("fragment is not resumed");
            }
            return;
        }

        // The first load takes priority; after it, a reload flagged by resetAndReload fetches
        // everything again with reloadAll set.
        if (firstLoad) {
            firstLoad = false;
            loadCodes(false);
        } else if (reloadRequested) {
            if (log.isDebugEnabled()) {
                log.debug("reloading all entries");
            }

            reloadRequested = false;
            loadCodes(true);
        } else {
            if (stateRestored) {
                if (log.isDebugEnabled()) {
                    log.debug("state has been restored, not fetching any codes initially");
                }
            }
        }
    }

    /**
     * Does not fetch by itself; the flag is used by the next loadIfVisible, from onResume or a
     * visibility change.
     */
    public final void resetAndReload() {
        if (log.isDebugEnabled()) {
            log.debug("reset and reload");
        }

        nextOffsetId = 0;
        entries.clear();
        adapter.clear();
        reloadRequested = true;
    }

    public final void updateNextOffset() {
        // The adapter works out the offset from its rows; the value is narrowed to short, matching
        // fetchPage's offset parameter.
        nextOffsetId = (short) adapter.getNextOffsetId();

        if (log.isDebugEnabled()) {
            log.debug("next offset id is " + nextOffsetId);
        }
    }

    public final void setListener(final ListFetchListener.LoadingStateListener listener) {
        this.listener = listener;
    }

    public final void restoreState(final Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }

        // Replaces the entries list with the saved one; it runs in both onCreate and
        // onActivityCreated.
        totalCount = savedInstanceState.getInt("totalCount");
        entries = savedInstanceState.getParcelableArrayList("entries");
        currentlyLoading = savedInstanceState.getBoolean("currentlyLoading");
    }

    @Override
    public void onSecurityPinResult(boolean success, int securityPin, int requestCode, Object extra) {
        if (success) {
            // Any successful PIN result is stored and passed on to the listener, whatever the
            // request code.
            updateSecurityPin(securityPin);
        }
        // Only request 2000, made from onFetchFinished, continues paging after the PIN prompt.
        if (requestCode == 2000 && success) {
            loadCodes(false);
        }
    }

    public interface KeypadCodesCallbacks {
        void prepareCodeCreation();

        void openCodeEditor(final Fragment parentFragment, final Authorization nukiDevice, final int securityPin, final KeypadAuthEntry entry, byte origin, final int requestCode);

        void requestNewCode(final Authorization nukiDevice, int requestCode);
    }
}
