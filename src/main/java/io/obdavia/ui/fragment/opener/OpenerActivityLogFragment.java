package io.obdavia.ui.fragment.opener;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.obdavia.AccessViewState;
import io.obdavia.LogEntryList;
import io.obdavia.ActivityLogStrings;
import io.obdavia.BackPressHandler;
import io.obdavia.RowFactory;
import io.obdavia.DateFormatter;
import io.obdavia.NukiDeviceApi;
import io.obdavia.DateFormats;
import io.obdavia.core.communication.result.LogEntry;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.slf4j.LoggerFactory;
import io.obdavia.Authorization;
import io.obdavia.R;
import io.obdavia.handler.OpenerActivityLogHandler;
import io.obdavia.ui.fragment.BaseActivityLogFragment;
import io.obdavia.ui.view.settings.ToggleSettingView;

/**
 * Activity log for an opener: pages log entries and toggles device-side logging. The host activity
 * must implement LogStateListener.
 */
public class OpenerActivityLogFragment extends BaseActivityLogFragment implements View.OnClickListener, OpenerActivityLogHandler.OpenerFetchLogCallback, BackPressHandler {

    public static final Logger log2 = TaggedLogger.getLogger(OpenerActivityLogFragment.class, "ui");

    public interface LogStateListener {
        void startFirmwareUpdate(int nukiId, int securityPin);
    }

    public ToggleSettingView loggingToggle = null;
    public LogEntryList adapter = null;

    public int fetchIndex;
    public LogStateListener listener;
    public OpenerActivityLogHandler handler;
    public NukiDeviceApi activityLogs;

    public static Logger getLog() {
        return log2;
    }

    /**
     * Static accessors give LoggingStateCallback and LoggingStateSettingsCallback access to the
     * fragment's fields and methods.
     */
    public static ToggleSettingView getLoggingToggle(OpenerActivityLogFragment fragment) {
        return fragment.loggingToggle;
    }

    public static Authorization getNukiDevice(OpenerActivityLogFragment fragment) {
        return fragment.device;
    }

    public static LogEntryList getAdapter(OpenerActivityLogFragment fragment) {
        return fragment.adapter;
    }

    public static void reloadItems(OpenerActivityLogFragment fragment) {
        fragment.reloadEntries();
    }

    public static int getSecurityPin(OpenerActivityLogFragment fragment) {
        return fragment.securityPin;
    }

    public static Authorization getNukiDeviceForUpdate(OpenerActivityLogFragment fragment) {
        return fragment.device;
    }

    public static Authorization getNukiDeviceForLog(OpenerActivityLogFragment fragment) {
        return fragment.device;
    }

    /**
     * Returns the value it set, as do setSecurityPin and the other static setters.
     */
    public static boolean setLogEnabled(OpenerActivityLogFragment fragment, boolean logEnabled) {
        fragment.logEnabled = logEnabled;
        return logEnabled;
    }

    public static void refreshLogging(OpenerActivityLogFragment fragment, boolean enabled) {
        fragment.setLoggingEnabled(enabled);
    }

    public static void reportError(OpenerActivityLogFragment fragment, Integer reason, Integer detail) {
        fragment.showError(reason, detail);
    }

    public static int setSecurityPin(OpenerActivityLogFragment fragment, int securityPin) {
        fragment.securityPin = securityPin;
        return securityPin;
    }

    public static OpenerActivityLogFragment newInstance(int nukiId, int errorId) {
        OpenerActivityLogFragment fragment = new OpenerActivityLogFragment();
        fragment.setArguments(createArguments(nukiId, errorId));
        return fragment;
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        // Built once and reused, so entries loaded so far survive repeated calls.
        if (adapter == null) {
            AccessViewState statusController = new RowFactory().createRow(getActivity(), device);
            DateFormatter dateFormatter = DateFormats.create(DateFormat.getLongDateFormat(getActivity()), statusController.getTimeZone());
            DateFormatter timeFormatter = DateFormats.create(DateFormat.getTimeFormat(getActivity()), statusController.getTimeZone());
            adapter = new LogEntryList(this, statusController, dateFormatter, timeFormatter, new ActivityLogStrings(this.getResources()));
            // A zone label is added only when the device's zone differs from the phone's, so times
            // are not misread.
            if (!statusController.matchesCurrentTimeZone()) {
                adapter.setFilterText(DateFormats.zoneLabel(getActivity(), statusController.getTimeZone()));
            }
        }
        return adapter;
    }

    @Override
    public void onFirmwareInfoClicked() {
        if (log2.isDebugEnabled())
            log2.debug("user clicked on firmware update infos");
        listener.startFirmwareUpdate(requestId, securityPin);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // Fails fast on attach if the host does not implement the callback, rather than
            // failing later on a click.
            listener = (LogStateListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement callback");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(loggingToggle)) {
            // The toggle flips at once. LoggingStateCallback.onError reverts it if the device
            // rejects the change.
            loggingToggle.setToggleChecked(!loggingToggle.isToggleChecked());
            setLoggingEnabled(loggingToggle.isToggleChecked());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_opener_activity_log, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loggingToggle = (ToggleSettingView) view.findViewById(R.id.logging_state);
        // Stays disabled until the device reports its logging state in onFetchState.
        loggingToggle.setEnabled(false);
        loggingToggle.setToggleChecked(false);
        loggingToggle.setOnClickListener(this);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // With no adapter or an empty one the toggle stays disabled, and no loading indicator is
        // shown.
        if (!hasMoreEntries())
            return;
        loggingToggle.setEnabled(true);
        loggingToggle.setToggleChecked(logEnabled);
        if (fetchInProgress) {
            adapter.showLoadMoreSection();
        }
    }

    @Override
    public int getMessageId() {
        return device.usesBridge() ? R.string.text_activity_log_no_connection_bridge : R.string.text_activity_log_no_connection;
    }

    @Override
    public boolean isLogEmpty() {
        return adapter != null && adapter.getEntryCount() > 0;
    }

    @Override
    public boolean hasMoreEntries() {
        return adapter != null && !adapter.isEmpty();
    }

    public final void setLoggingEnabled(final boolean enabled) {
        int stringId = (enabled ? R.string.progress_update_activity_log_state_enable : R.string.progress_update_activity_log_state_disable);
        final ProgressDialog dialog = ProgressDialog.show(getActivity(), null, getString(stringId), true, false);
        // Assumes handler was created by an earlier requestEntries; the dialog cannot be cancelled
        // and closes in the callback.
        handler.requestLogState(device, enabled, securityPin, new LoggingStateCallback(this, dialog, enabled));
    }

    @Override
    public void onComplete() {
        getLifecycle().removeObserver(handler);
        finishLoading();
    }

    @Override
    public void setLoading(boolean enabled) {
        // More pages are offered while fewer entries than logCount are loaded, or while the count
        // is unknown (-1).
        adapter.setSectionShown(adapter.getEntryCount() < logCount || logCount == -1, enabled);
        fetchIndex = adapter.getLastLogIndex();
        if (log2.isDebugEnabled()) {
            log2.debug("updateFetchNextStates, future startIndex = " + fetchIndex);
        }
    }

    @Override
    public void requestEntries(short items) {
        adapter.showLoadMoreSection();
        // A new handler per page, registered with the lifecycle and unregistered on complete or
        // error.
        handler = new OpenerActivityLogHandler(activityLogs);
        getLifecycle().addObserver(handler);
        handler.fetchLog(device, fetchIndex, items, securityPin, this);
    }

    @Override
    public void onEntry(LogEntry entry) {
        // The offset moves before the entry is added, so it matches the number of entries
        // received.
        incrementOffset();
        adapter.addEntry(entry);
    }

    @Override
    public void onFetchState(boolean enabled, int count) {
        setLogCountState(enabled, count);
        loggingToggle.setEnabled(true);
        loggingToggle.setToggleChecked(enabled);
    }

    @Override
    public void onBadPin() {
        // A bad PIN restarts fetching from the first entry.
        refreshFromStart();
    }

    @Override
    public void onError(int nukiId, int error) {
        getLifecycle().removeObserver(handler);
        handleFetchError(nukiId, error);
    }
}
