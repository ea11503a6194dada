/*
 * Shows a door device's activity log in a paged list and lets the user turn logging and
 * door-sensor logging on or off. For each page, requestEntries creates a DoorActivityLogHandler,
 * registers it as a lifecycle observer and asks for entries starting at startIndex. The handler
 * reports the log state through onEntries and delivers rows through onEntry, then ends with
 * onComplete, onCancel or onError, and each of these removes the observer. A toggle tap flips the
 * toggle first and then sends the change under a non-cancelable progress dialog. A cancelled
 * change asks for the security PIN with request code 100 or 200 and carries the requested state,
 * and onSecurityPinResult replays the change once the PIN is accepted. The hosting context must
 * implement ActivityLogCallback, or attaching fails.
 */
package io.obdavia.ui.fragment.door;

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
import io.obdavia.BackPressHandler;
import io.obdavia.RowFactory;
import io.obdavia.DateFormatter;
import io.obdavia.DoorService;
import io.obdavia.ErrorHandler;
import io.obdavia.DateFormats;
import io.obdavia.core.communication.result.LogEntry;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.slf4j.LoggerFactory;
import io.obdavia.Authorization;
import io.obdavia.R;
import io.obdavia.LogEntryFormatter3;
import io.obdavia.handler.DoorActivityLogHandler;
import io.obdavia.ui.fragment.BaseActivityLogFragment;
import io.obdavia.ui.view.settings.ToggleSettingView;

public class DoorActivityLogFragment extends BaseActivityLogFragment implements View.OnClickListener, DoorActivityLogHandler.LogEntriesCallback,
        BackPressHandler {

    public static final Logger logger = TaggedLogger.getLogger(DoorActivityLogFragment.class, "ui");

    /**
     * Handler of the page fetch that is running now. It is replaced on every requestEntries call
     * and unregistered from the lifecycle when that fetch ends.
     */
    public DoorActivityLogHandler logHandler;
    public DoorService lockSession;

    /**
     * Log index that the next requestEntries call starts from. setLoading recomputes it from the
     * adapter after every load.
     */
    public int startIndex;

    public ToggleSettingView loggingToggle = null;
    public ToggleSettingView doorSensorToggle = null;
    public View doorSensorDivider = null;

    public LogEntryList adapter = null;
    /**
     * These last reported values come from onEntries or from a successful update, and
     * onViewStateRestored rebuilds the toggles from them.
     */
    public boolean doorSensorVisible = false;
    public boolean doorSensorLoggingEnabled = false;

    public ActivityLogCallback callback;

    public static DoorActivityLogFragment newInstance(int nukiId, int securityPin) {
        DoorActivityLogFragment fragment = new DoorActivityLogFragment();
        fragment.setArguments(createArguments(nukiId, securityPin));
        return fragment;
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        // The adapter is built only once and then reused, so entries already loaded survive when
        // the view is recreated. Dates and times are formatted in the row controller's time zone
        // rather than the phone's.
        if(adapter == null) {
            RowFactory controllerFactory = new RowFactory();
            AccessViewState logEntryController = controllerFactory.createRow(getActivity(), device);
            DateFormatter dateFormatter = DateFormats.create(DateFormat.getLongDateFormat(getActivity()),
                    logEntryController.getTimeZone());
            DateFormatter timeFormatter = DateFormats.create(DateFormat.getTimeFormat(getActivity()),
                    logEntryController.getTimeZone());
            adapter = new LogEntryList(this, logEntryController, dateFormatter, timeFormatter,
                    new LogEntryFormatter3(getResources()));
            // When the device's zone differs from the phone's, the zone label is passed to
            // setFilterText so the list shows which zone its times use.
            if(!logEntryController.matchesCurrentTimeZone()) {
                adapter.setFilterText(DateFormats.zoneLabel(getActivity(), logEntryController.getTimeZone()));
            }
        }
        return adapter;
    }

    public final boolean isDoorSensorPresent() {
        // A door sensor state of 0 counts as no sensor, and any other value counts as a sensor
        // being present.
        return device.getDoorSensorState() != 0;
    }

    @Override
    public void onFirmwareInfoClicked() {
        if (logger.isDebugEnabled()) {
            logger.debug("user clicked on firmware update infos");
        }

        callback.startFirmwareUpdate(requestId, securityPin);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The cast is done at attach time, so a host without the interface fails here instead
            // of at a later callback.
            callback = (ActivityLogCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement callback");
        }
    }

    @Override
    public void onClick(View view) {
        // The toggle is flipped locally before the request is sent, so it already shows the
        // requested state. The error handlers flip it back.
        if (view.equals(loggingToggle)) {
            loggingToggle.setToggleChecked(!loggingToggle.isToggleChecked());
            updateLogging(loggingToggle.isToggleChecked());

        } else if (view.equals(doorSensorToggle)) {
            doorSensorToggle.setToggleChecked(!doorSensorToggle.isToggleChecked());
            updateDoorSensorLogging(doorSensorToggle.isToggleChecked());

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_door_activity_log, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loggingToggle = (ToggleSettingView) view.findViewById(R.id.logging_state);
        doorSensorToggle = (ToggleSettingView) view.findViewById(R.id.door_sensor_logging_state);
        doorSensorDivider = view.findViewById(R.id.door_sensor_logging_state_divider);

        // Both toggles stay disabled and unchecked until onEntries reports the device's real
        // state, so no update can be sent before that state is known.
        loggingToggle.setEnabled(false);
        loggingToggle.setToggleChecked(false);
        loggingToggle.setOnClickListener(this);

        doorSensorToggle.setEnabled(false);
        doorSensorToggle.setToggleChecked(false);
        doorSensorToggle.setOnClickListener(this);

        // The sensor row is shown only when the device reports a sensor and supports sensor
        // logging. onEntries later narrows this using the presence flag it receives.
        setDoorSensorVisibility(isDoorSensorPresent() && device.isDoorSensorLoggingSupported());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // When the adapter is null or empty, the toggles keep the disabled state that
        // onViewCreated gave them.
        if(!hasMoreEntries()) {
            return;
        }

        loggingToggle.setEnabled(true);
        loggingToggle.setToggleChecked(logEnabled);
        setDoorSensorVisibility(isDoorSensorPresent() && doorSensorVisible);
        doorSensorToggle.setEnabled(logEnabled);
        doorSensorToggle.setToggleChecked(doorSensorLoggingEnabled);

        // If a fetch was still running when the view was recreated, the load-more section is shown
        // again so the pending state stays visible.
        if(fetchInProgress) {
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

    @Override
    public void onComplete() {
        // Unregistering here stops the finished handler from receiving lifecycle events of this
        // fragment.
        getLifecycle().removeObserver(logHandler);

        finishLoading();
    }

    public final void updateDoorSensorLogging(final boolean checked) {
        int progressStringId = checked ?
                R.string.progress_update_activity_log_door_sensor_state_enable : R.string.progress_update_activity_log_door_sensor_state_disable;
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null, getString(progressStringId), true, false);

        new DoorActivityLogHandler(lockSession).updateDoorSensorLogState(device, checked, securityPin, new DoorActivityLogHandler.DoorLogStateCallback() {
            @Override
            public void onState(LogEntry entry) {
                progressDialog.dismiss();
                if(logger.isDebugEnabled()) {
                    logger.debug("successfully updated door sensor logging state to " + checked);
                }

                // The stored flag changes only after the device confirms the change. The toggle
                // itself was already flipped in onClick.
                doorSensorLoggingEnabled = checked;

                // The state-change entry the device returns is put at the top of the list, because
                // it is the newest event.
                if(entry != null) {
                    adapter.prependEntry(entry);
                }
                else {
                    logger.warn("expected door sensor logging state entry was null!");
                }

                refreshEmptyState(DoorActivityLogFragment.this);
            }

            @Override
            public void onCancel() {
                progressDialog.dismiss();

                // Request code 200 and the requested state go with the PIN request, and
                // onSecurityPinResult calls updateDoorSensorLogging(checked) again once the PIN
                // succeeds.
                fetchLog(DoorActivityLogFragment.this, device, 200, checked);
            }

            @Override
            public void onError(int errorCode, int errorDetail) {
                progressDialog.dismiss();
                doorSensorToggle.setToggleChecked(!checked);

                logger.error("failed to update door sensor logging state");
                // Error 500 always ends in the result dialog. Any other code is first given to
                // ErrorHandler.handle, and the dialog appears only when that call returns false.
                if(errorCode != 500 && ErrorHandler.handle(getActivity(), device, errorCode)) {
                    return;
                }
                showError(DoorActivityLogFragment.this, errorCode, errorDetail);
            }
        });
    }

    public final void setDoorSensorVisibility(boolean visible) {
        doorSensorToggle.setVisibility(visible ? View.VISIBLE : View.GONE);
        doorSensorDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void updateLogging(final boolean checked) {
        int progressStringId = checked ?
                R.string.progress_update_activity_log_state_enable : R.string.progress_update_activity_log_state_disable;
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null, getString(progressStringId), true, false);

        // The sensor toggle is enabled only while logging is on, and this takes effect before the
        // request is sent. The error path recomputes it from the reverted logging toggle.
        doorSensorToggle.setEnabled(checked);

        new DoorActivityLogHandler(lockSession).updateLogState(device, checked, securityPin, new DoorActivityLogHandler.DoorLogStateCallback() {
            @Override
            public void onState(LogEntry entry) {
                progressDialog.dismiss();
                if(logger.isDebugEnabled()) {
                    logger.debug("successfully updated logging state to " + checked);
                }

                logEnabled = checked;
                if(entry != null) {
                    adapter.prependEntry(entry);
                }
                else {
                    logger.warn("expected logging state entry was null!");
                }

                // After a confirmed logging change, this only redraws the empty state.
                reloadLog(DoorActivityLogFragment.this);
            }

            @Override
            public void onCancel() {
                progressDialog.dismiss();

                // Request code 100 makes onSecurityPinResult call updateLogging with the same
                // checked value once the PIN is accepted.
                fetchLogAfterUpdate(DoorActivityLogFragment.this, getLockModel(DoorActivityLogFragment.this), 100, checked);
            }

            @Override
            public void onError(int errorCode, int errorDetail) {
                progressDialog.dismiss();
                // The logging toggle is reverted first, then the sensor toggle's enabled state is
                // set to match the reverted value.
                getLoggingToggle(DoorActivityLogFragment.this).setToggleChecked(!checked);
                getDoorSensorToggle(DoorActivityLogFragment.this).setEnabled(getLoggingToggle(DoorActivityLogFragment.this).isToggleChecked());

                logger.error("failed to update logging state");
                if(errorCode != 500 && ErrorHandler.handle(getActivity(), getLockSettings(DoorActivityLogFragment.this), errorCode)) {
                    return;
                }
                showErrorAfterUpdate(DoorActivityLogFragment.this, errorCode, errorDetail);
            }
        });
    }

    /**
     * The static helpers below only forward to the fragment or read its fields.
     */
    public static void fetchLog(DoorActivityLogFragment fragment, Authorization device, int requestCode, Object state) {
        fragment.requestSecurityPin(device, requestCode, state);
    }

    public static void fetchLogAfterUpdate(DoorActivityLogFragment fragment, Authorization lockModel, int requestCode, Object state) {
        fragment.requestSecurityPin(lockModel, requestCode, state);
    }

    public static void reloadLog(DoorActivityLogFragment fragment) {
        fragment.showEmptyState();
    }

    public static void refreshEmptyState(DoorActivityLogFragment fragment) {
        fragment.showEmptyState();
    }

    public static void showError(DoorActivityLogFragment fragment, Integer errorCode, Integer errorDetail) {
        fragment.showResultDialog(errorCode, errorDetail);
    }

    public static void showErrorAfterUpdate(DoorActivityLogFragment fragment, Integer errorCode, Integer errorDetail) {
        fragment.showResultDialog(errorCode, errorDetail);
    }

    public static Authorization getLockSettings(DoorActivityLogFragment fragment) {
        return fragment.device;
    }

    public static ToggleSettingView getLoggingToggle(DoorActivityLogFragment fragment) {
        return fragment.loggingToggle;
    }

    public static ToggleSettingView getDoorSensorToggle(DoorActivityLogFragment fragment) {
        return fragment.doorSensorToggle;
    }

    public static Authorization getLockModel(DoorActivityLogFragment fragment) {
        return fragment.device;
    }

    /**
     * The stored value is written and then read back, so the return always equals the argument.
     */
    public static boolean setLoggingEnabled(DoorActivityLogFragment fragment, boolean loggingEnabled) {
        fragment.logEnabled = loggingEnabled;
        return fragment.logEnabled;
    }

    public static boolean setDoorSensorLoggingEnabled(DoorActivityLogFragment fragment, boolean enabled) {
        fragment.doorSensorLoggingEnabled = enabled;
        return fragment.doorSensorLoggingEnabled;
    }

    public static Authorization getLock(DoorActivityLogFragment fragment) {
        return fragment.device;
    }

    public static LogEntryList getAdapter(DoorActivityLogFragment fragment) {
        return fragment.adapter;
    }

    public static Logger getLogger() {
        return logger;
    }

    public static Authorization getDevice(DoorActivityLogFragment fragment) {
        return fragment.device;
    }

    @Override
    public void setLoading(boolean loading) {
        // The load-more section stays while fewer entries are held than logCount, or while
        // logCount is -1. With logCount 50 and 20 entries it is shown; with 50 entries it is
        // hidden.
        adapter.setSectionShown(adapter.getEntryCount() < logCount || logCount == -1, loading);

        // The next requestEntries call starts from the adapter's last log index.
        startIndex = adapter.getLastLogIndex();

        if (logger.isDebugEnabled()) {
            logger.debug("updateFetchNextStates, future startIndex = " + startIndex);
        }
    }

    @Override
    public void requestEntries(short count) {
        adapter.showLoadMoreSection();

        // A new handler is made for each request and registered as a lifecycle observer, so
        // lifecycle events reach it while the fetch runs.
        logHandler = new DoorActivityLogHandler(lockSession);
        getLifecycle().addObserver(logHandler);
        logHandler.readLogEntries(device, startIndex, count, securityPin, this);
    }

    @Override
    public void onEntries(boolean logEnabled, int logCount, boolean doorSensorPresent, boolean doorSensorLogging) {
        setLogCountState(logEnabled, logCount);

        doorSensorVisible = doorSensorPresent;
        doorSensorLoggingEnabled = doorSensorLogging;

        loggingToggle.setEnabled(true);
        loggingToggle.setToggleChecked(logEnabled);
        // The sensor row needs both the device-level sensor state and the handler's presence flag.
        setDoorSensorVisibility(isDoorSensorPresent() && doorSensorPresent);

        // The sensor toggle can be changed only while logging is enabled, which is the same rule
        // updateLogging applies.
        doorSensorToggle.setEnabled(logEnabled);
        doorSensorToggle.setToggleChecked(doorSensorLogging);
    }

    @Override
    public void onSecurityPinResult(boolean success, int errorCode, int command, Object state) {
        super.onSecurityPinResult(success, errorCode, command, state);

        // 100: logging state update, 200: door sensor logging state update
        switch(command) {
            case 100:
                if(success) {
                    // state is the Boolean given to fetchLogAfterUpdate or fetchLog. A failed PIN
                    // entry replays nothing here.
                    updateLogging((boolean)state);
                }
                break;

            case 200:
                if(success) {
                    updateDoorSensorLogging((boolean)state);
                }
                break;
        }
    }

    @Override
    public void onEntry(LogEntry entry) {
        // The offset is counted up once for each entry received, before that entry is added to the
        // list.
        incrementOffset();
        adapter.addEntry(entry);
    }

    @Override
    public void onCancel() {
        getLifecycle().removeObserver(logHandler);

        refreshFromStart();
    }

    @Override
    public void onError(int command, int errorCode) {
        getLifecycle().removeObserver(logHandler);

        handleFetchError(command, errorCode);
    }

    @Override
    public void onStatusChanged(String error) {
        if(logger.isDebugEnabled()) {
            logger.debug("user clicked resolve error, url = " + error);
        }
        // The string from onStatusChanged is passed to the host unchanged as the resolution URL.
        callback.openResolutionUrl(requestId, error);
    }

    /**
     * The hosting context implements this interface, and onAttach checks that it does.
     */
    public interface ActivityLogCallback {
        void startFirmwareUpdate(int requestId, int securityPin);
        void openResolutionUrl(int requestId, String url);
    }
}
