package io.obdavia.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import io.obdavia.ErrorDialog;
import io.obdavia.ErrorHandler;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.AuthorizationStore;
import org.slf4j.LoggerFactory;
import io.obdavia.Authorization;
import io.obdavia.PagingListener;
import io.obdavia.DialogBuilder;
import io.obdavia.EntryActionListener;
import io.obdavia.activity_log.smart_lock.SmartLockActivityLogFragment;
import io.obdavia.R;
import androidx.recyclerview.widget.SimpleItemAnimator;

/**
 * This fragment allows for viewing the activity log.
 */
public abstract class BaseActivityLogFragment extends ExtendedSettingsFragment implements PagingListener, EntryActionListener {

    public static final Logger log = TaggedLogger.getLogger(BaseActivityLogFragment.class, "ui");

    private static final String PARAM_NUKI_ID = "nukiId";
    private static final String PARAM_PIN = "securityPin";

    /**
     * Only valid between onViewCreated and the view's destruction.
     */
    public TextView emptyView = null;

    public Authorization device = null;

    /**
     * indicates if an initial fetch on resume needs to be done
     */
    public boolean initialFetchPending = true;

    /**
     * indicates if the next fetch is a refresh
     */
    public boolean refreshEnabled = true;

    /**
     * indicates if the log is currently being fetched
     */
    public boolean fetchInProgress = false;

    /**
     * indicates if the log is enabled on the device
     */
    public boolean logEnabled = false;

    /**
     * indicates if the fragment's state has just been restored
     */
    public boolean stateRestored = false;

    /**
     * indicates the number of entries stored in the log
     */
    public int logCount = -1;

    /**
     * indicates the offset for the next fetch
     */
    public int fetchOffset = 0;

    /**
     * keeps a security pin alive between asking a user for a pin and fetching log entries
     */
    public int securityPin;

    /**
     * The PIN passed here is preferred over the one stored on the device, see onCreate.
     */
    public static Bundle createArguments(int nukiId, int securityPin) {
        Bundle args = new Bundle();
        args.putInt(BaseActivityLogFragment.PARAM_NUKI_ID, nukiId);
        args.putInt(BaseActivityLogFragment.PARAM_PIN, securityPin);
        return args;
    }

    public void showEmptyState() {
        // The empty view is shown only when isLogEmpty returns false, as that method's contract
        // states.
        emptyView.setVisibility(isLogEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setText(R.string.text_activity_log_no_items);
    }


    public final void showError(Integer errorCode, Integer period) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            ErrorDialog errorDialog = new ErrorDialog(getActivity());
            errorDialog.setMessage(getMessageId());
            errorDialog.setError(errorCode, period);
            errorDialog.setPositiveButton(R.string.text_dialog_retry, (d, i) -> reloadEntries());
            errorDialog.setNeutralButton(android.R.string.ok, null);
            errorDialog.show();
        }
    }

    @Override
    public void onLoadMore() {
        if (log.isDebugEnabled()) {
            log.debug("onRequestFetchMore");
        }
        refreshEnabled = false;
        fetchInProgress = true;
        requestEntries((short) 25);
    }

    public final void handleFetchError(int errorCode, int period) {
        stopLoading();

        // Code 500 skips both the PIN reset and ErrorHandler and always ends in the retry dialog.
        if (errorCode != 500) {
            if (errorCode == 804) {
                // 804 clears the cached PIN both here and on the device, so the next attempt must
                // ask for it again.
                securityPin = -1;
                device.setSecurityPin(securityPin);
            }

            // If ErrorHandler takes the error, no dialog of this fragment is shown.
            if (ErrorHandler.handle(getActivity(), device, errorCode)) {
                return;
            }
        }
        showError(errorCode, period);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept across configuration changes so fetch state and offsets survive rotation.
        setRetainInstance(true);

        Bundle args = getArguments();

        device = AuthorizationStore.getById(args.getInt(PARAM_NUKI_ID));
        requestId = args.getInt(PARAM_NUKI_ID);
        // Uses the device's stored PIN when the arguments carry none.
        securityPin = args.getInt(PARAM_PIN, device.getSecurityPin());
    }

    @Override
    public void onPause() {
        super.onPause();

        if (log.isDebugEnabled()) {
            log.debug("onPause");
        }

        if (refreshEnabled) {
            refreshEnabled = false;
        }
        fetchInProgress = false;

        // Hides the loading state while paused; fetchInProgress is cleared because a running fetch
        // may not finish for this instance.
        setLoading(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (log.isDebugEnabled()) {
            log.debug("onResume");
        }

        // Only the first resume starts a fetch; later resumes, such as after a restore, keep the
        // loaded entries.
        if (initialFetchPending) {
            initialFetchPending = false;
            reloadEntries();
        } else {
            if (stateRestored && log.isDebugEnabled()) {
                log.debug("state has been restored, not fetching any entries initially");
            }
        }
    }

    /**
     * fetches log entries, starting at offset zero
     */
    public final void reloadEntries() {
        // Refresh is on only when the offset was already 0, and it picks the page size: 15 for a
        // refresh, 25 otherwise.
        refreshEnabled = fetchOffset == 0;

        // reset the offset pointer
        fetchOffset = 0;

        fetchInProgress = true;
        short count = !refreshEnabled ? (short) 25 : (short) 15;
        requestEntries(count);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view.findViewById(R.id.log_list);
        emptyView = view.findViewById(R.id.log_no_entries);

        FragmentActivity activity = getActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        SimpleItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(createAdapter());
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration divider = new DividerItemDecoration(activity, layoutManager.getOrientation());
        divider.setDrawable(ContextCompat.getDrawable(activity, R.drawable.divider));
        recyclerView.addItemDecoration(divider);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Nothing is changed when no more entries can be loaded.
        if (!hasMoreEntries()) {
            return;
        }

        stateRestored = true;

        setLoading(false);

        // Rebuilt from the retained offset, since refreshEnabled is not saved with the view state.
        refreshEnabled = fetchOffset == 0;
        if (log.isDebugEnabled()) {
            log.debug("restored view state");
        }
    }

    @Override
    public void onStatusChanged(String message) {
        // intentionally does nothing
    }

    @Override
    public CharSequence getTitle() {
        return getString(R.string.title_activity_log);
    }

    /**
     * requests entries from the device
     *
     * @param count the desired number of entries
     */
    public abstract void requestEntries(short count);

    /**
     * creates the view adapter
     *
     * @return the view adapter
     */
    public abstract RecyclerView.Adapter createAdapter();

    /**
     * shows/hides a progress bar
     *
     * @param loading true if the progress indicator should be shown
     */
    public abstract void setLoading(boolean loading);

    /**
     * queries the state of the internal log data, the empty view is only shown if this returns false
     */
    public abstract boolean isLogEmpty();

    /**
     * queries if more entries can be loaded from the device
     *
     * @return true if more entries can be loaded
     */
    public abstract boolean hasMoreEntries();

    public final void finishLoading() {
        if (refreshEnabled) {
            refreshEnabled = false;
        }

        fetchInProgress = false;
        showEmptyState();
        setLoading(false);
    }

    public final void incrementOffset() {
        // Subclasses call this per fetched entry or page; reloadEntries sets it back to 0.
        fetchOffset++;
    }

    public final void refreshFromStart() {
        fetchInProgress = false;
        if (refreshEnabled) {
            refreshEnabled = false;
        }

        // asks for the security pin before the entries are fetched
        setLoading(securityPin == -1);
        requestSecurityPin(device, 51, null);
    }

    public final void stopLoading() {
        if (refreshEnabled) {
            refreshEnabled = false;
        }

        fetchInProgress = false;
        setLoading(false);
    }

    @Override
    public void onSecurityPinResult(boolean success, int securityPin, int actionIdentifier, Object actionData) {
        // The PIN is kept on success whatever the identifier; only 51 goes on to reload.
        if (success) {
            this.securityPin = securityPin;
        }
        switch (actionIdentifier) {
            case 51:
                if (success) {
                    reloadEntries();
                } else {
                    setLoading(false);
                }
        }
    }

    public final void setLogCountState(boolean enabled, int logCount) {
        if (log.isDebugEnabled()) {
            log.debug("handleOnLogCountStateReceived(), enabled = " + enabled + ", count = " + logCount);
        }
        this.logEnabled = enabled;
        this.logCount = logCount;
    }

    /** The load-more row of the log list asks for the next page. */
    @Override
    public void onLoadMoreClicked() {
        onLoadMore();
    }

    /** A tapped error entry shows what the error means and how to resolve it (and its resolving action, if any). */
    @Override
    public void onErrorClicked(SmartLockActivityLogFragment.ErrorCode errorCode) {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        SmartLockActivityLogFragment.ErrorCode.ResolvingAction action = errorCode.getResolvingAction(activity, device, securityPin);
        DialogBuilder dialog = new DialogBuilder(activity);
        dialog.setTitle(action.getTitleRes());
        dialog.setMessage(action.getDescriptionRes());
        if (action.getButton() != null) {
            final SmartLockActivityLogFragment.ErrorCode.ButtonAction button = action.getButton();
            dialog.setPositiveButton(button.getLabelRes(), (d, i) -> button.getAction().invoke());
            dialog.setNegativeButton(android.R.string.cancel, null);
        } else {
            dialog.setPositiveButton(android.R.string.ok, null);
        }
        dialog.show();
    }
}
