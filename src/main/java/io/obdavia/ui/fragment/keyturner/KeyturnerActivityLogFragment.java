/*
 * Shows a lock's activity log as a paged list and lets the user switch logging and door sensor
 * logging on or off. requestEntries starts a batch fetch at fetchNextStartIndex through a
 * KeyturnerActivityLogHandler built on the shared bluetoothConnector. onEntry appends each entry,
 * and onComplete, onError or onBadPin end the fetch. onLogState reports the lock's logging state
 * and drives both toggles. A toggle click flips the switch at once and then sends the new state; a
 * failure flips it back, and a bad PIN retries the change through a PIN prompt keyed by
 * GET_LOGGING_STATE or GET_DOOR_SENSOR_STATE.
 */
package io.obdavia.ui.fragment.keyturner;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.obdavia.AccessViewState;
import io.obdavia.LogEntryList;
import io.obdavia.BackPressHandler;
import io.obdavia.KeyturnerService;
import io.obdavia.DateFormatter;
import io.obdavia.ErrorHandler;
import io.obdavia.DateFormats;
import io.obdavia.core.communication.result.LogEntry;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.R;
import io.obdavia.activity_log.smart_lock.SmartLockLogMapper;
import io.obdavia.RowFactory;
import io.obdavia.handler.KeyturnerActivityLogHandler;
import io.obdavia.ui.fragment.BaseActivityLogFragment;
import io.obdavia.ui.view.settings.ToggleSettingView;

public class KeyturnerActivityLogFragment extends BaseActivityLogFragment implements View.OnClickListener, KeyturnerActivityLogHandler.KeyturnerFetchLogCallback, BackPressHandler {

    public static final Logger LOG = TaggedLogger.getLogger(KeyturnerActivityLogFragment.class, "ui");

    /**
     * Action codes passed to requestSecurityPin and matched in onSecurityPinResult, so an accepted
     * PIN repeats the pending toggle change.
     */
    private static final int GET_LOGGING_STATE = 100;
    private static final int GET_DOOR_SENSOR_STATE = 200;

    public ToggleSettingView loggingStateToggle = null;
    public ToggleSettingView doorSensorLoggingStateToggle = null;
    public View doorSensorLoggingStateDivider = null;
    /**
     * Built once in createAdapter; later calls return the same instance.
     */
    public LogEntryList adapter = null;

    public ActivityCallback callback;

    public KeyturnerService bluetoothConnector;
    /**
     * Log index where the next batch starts, taken from the adapter's last log index in
     * setLoading.
     */
    public int fetchNextStartIndex;
    public KeyturnerActivityLogHandler logHandler;
    /**
     * Last values from onLogState, kept so onViewStateRestored can set the toggles again without a
     * new request.
     */
    public boolean doorSensorEnabled = false;
    public boolean doorSensorLoggingState = false;

    /**
     * The host activity must implement this; onAttach casts the context to it.
     */
    public interface ActivityCallback {
        void openResolutionUrl(int requestCode, String url);

        void startFirmwareUpdate(int requestCode, int securityPin);
    }

    /**
     * Packs the request code and security PIN into the arguments through createArguments.
     */
    public static KeyturnerActivityLogFragment newInstance(int requestCode, int securityPin) {
        KeyturnerActivityLogFragment fragment = new KeyturnerActivityLogFragment();

        Bundle args = createArguments(requestCode, securityPin);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        if (adapter == null) {
            // Both formatters use the time zone from the row state, so entries show times in that
            // zone rather than the phone's default zone.
            AccessViewState ctrl = new RowFactory().createRow(getActivity(), device);

            DateFormatter dateFormatter = DateFormats.create(android.text.format.DateFormat.getLongDateFormat(getActivity()), ctrl.getTimeZone());
            DateFormatter timeFormatter = DateFormats.create(android.text.format.DateFormat.getTimeFormat(getActivity()), ctrl.getTimeZone());

            adapter = new LogEntryList(this, ctrl, dateFormatter, timeFormatter, new SmartLockLogMapper(getResources()));

            // A time zone id of -1 skips the label; otherwise a label for the lock's zone is set
            // when it differs from the phone's current zone.
            if (device.getTimezoneId() != -1 && !ctrl.matchesCurrentTimeZone()) {
                adapter.setFilterText(DateFormats.zoneLabel(getActivity(), ctrl.getTimeZone()));
            }
        }

        return adapter;
    }

    public final boolean hasDoorSensor() {
        // A door sensor state of 0 counts as no sensor, and any other value counts as present.
        return device.getDoorSensorState() != 0;
    }

    @Override
    public void onFirmwareInfoClicked() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("user clicked on firmware update infos");
        }

        callback.startFirmwareUpdate(requestId, securityPin);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            callback = (ActivityCallback) context;
        } catch (ClassCastException e) {
            // The context is named in the message so the missing interface is plain from the stack
            // trace.
            throw new ClassCastException(context.toString() + " must implement callback");
        }
    }

    @Override
    public void onClick(View v) {
        // The switch flips locally before the request is sent; the onError handlers in the update
        // methods set it back if the change fails.
        if (v.equals(loggingStateToggle)) {
            loggingStateToggle.setToggleChecked(!loggingStateToggle.isToggleChecked());
            updateLoggingState(loggingStateToggle.isToggleChecked());
        } else if (v.equals(doorSensorLoggingStateToggle)) {
            doorSensorLoggingStateToggle.setToggleChecked(!doorSensorLoggingStateToggle.isToggleChecked());
            updateDoorSensorLoggingState(doorSensorLoggingStateToggle.isToggleChecked());
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_keyturner_activity_log, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loggingStateToggle = (ToggleSettingView) view.findViewById(R.id.logging_state);
        doorSensorLoggingStateToggle = (ToggleSettingView) view.findViewById(R.id.door_sensor_logging_state);
        doorSensorLoggingStateDivider = view.findViewById(R.id.door_sensor_logging_state_divider);

        // Both toggles stay disabled and unchecked until onLogState delivers the lock's state.
        loggingStateToggle.setEnabled(false);
        loggingStateToggle.setToggleChecked(false);
        loggingStateToggle.setOnClickListener(this);

        doorSensorLoggingStateToggle.setEnabled(false);
        doorSensorLoggingStateToggle.setToggleChecked(false);
        doorSensorLoggingStateToggle.setOnClickListener(this);

        // The door sensor row needs both a sensor and device support; onLogState narrows this
        // further with the flag the lock reports.
        setDoorSensorVisible(hasDoorSensor() && device.supportsDoorSensorLogging());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // The cached state is reapplied only while hasMoreEntries is true; otherwise the toggles
        // stay as onViewCreated left them.
        if (!hasMoreEntries()) {
            return;
        }

        loggingStateToggle.setEnabled(true);
        loggingStateToggle.setToggleChecked(logEnabled);
        setDoorSensorVisible(hasDoorSensor() && doorSensorEnabled);
        doorSensorLoggingStateToggle.setEnabled(logEnabled);
        doorSensorLoggingStateToggle.setToggleChecked(doorSensorLoggingState);

        // A fetch still running when the view was rebuilt shows the load-more row again.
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

    @Override
    public void setLoading(boolean moreEntries) {
        // The section stays shown while fewer entries are loaded than logCount, or whenever
        // logCount is -1. Example: logCount 50 with 30 entries gives true; logCount 30 with 30
        // entries gives false.
        adapter.setSectionShown(adapter.getEntryCount() < logCount || logCount == -1, moreEntries);
        fetchNextStartIndex = adapter.getLastLogIndex();

        if (LOG.isDebugEnabled()) {
            LOG.debug("updateFetchNextStates, future startIndex = " + fetchNextStartIndex);
        }
    }

    @Override
    public void requestEntries(short batchSize) {
        adapter.showLoadMoreSection();

        // A new handler is built for each fetch and replaces the field, so the removeObserver
        // calls in the callbacks act on the one that just ran.
        logHandler = new KeyturnerActivityLogHandler(bluetoothConnector);
        // The handler is observed by the lifecycle only while a fetch runs. onComplete, onError and
        // onBadPin remove it again, so every exit path of a fetch must remove the observer.
        getLifecycle().addObserver(logHandler);

        logHandler.fetchLog(device, fetchNextStartIndex, batchSize, securityPin, this);
    }

    @Override
    public void onEntry(LogEntry entry) {
        // The offset moves once for each received entry.
        incrementOffset();
        adapter.addEntry(entry);
    }

    @Override
    public void onStatusChanged(String url) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("user clicked resolve error, url = " + url);
        }

        callback.openResolutionUrl(requestId, url);
    }

    @Override
    public void onComplete() {
        getLifecycle().removeObserver(logHandler);
        finishLoading();
    }

    @Override
    public void onSecurityPinResult(boolean accepted, int requestCode, int action, Object param) {
        // Only this class's action codes lead to a retry; param holds the on or off value that was
        // passed to requestSecurityPin.
        super.onSecurityPinResult(accepted, requestCode, action, param);

        switch (action) {
            case GET_LOGGING_STATE:
                if (accepted) {
                    updateLoggingState((boolean) param);
                }
                break;
            case GET_DOOR_SENSOR_STATE:
                if (accepted) {
                    updateDoorSensorLoggingState((boolean) param);
                }
                break;
        }
    }

    @Override
    public void onLogState(boolean logEnabled, int logCount, boolean doorSensorLogging, boolean doorSensorLoggingState) {
        // The lock's reply replaces the cached flags before the toggles are set from them.
        setLogCountState(logEnabled, logCount);
        this.doorSensorEnabled = doorSensorLogging;
        this.doorSensorLoggingState = doorSensorLoggingState;
        loggingStateToggle.setEnabled(true);
        loggingStateToggle.setToggleChecked(logEnabled);
        setDoorSensorVisible(hasDoorSensor() && doorSensorLogging);
        // The door sensor toggle can be used only while logging as a whole is on.
        doorSensorLoggingStateToggle.setEnabled(logEnabled);
        doorSensorLoggingStateToggle.setToggleChecked(doorSensorLoggingState);
    }

    @Override
    public void onBadPin() {
        getLifecycle().removeObserver(logHandler);
        // A wrong PIN during a fetch reloads the list from the start.
        refreshFromStart();
    }

    @Override
    public void onError(boolean firmwareTooOld, int gattStatus, int reason) {
        getLifecycle().removeObserver(logHandler);

        // Too-old firmware stops loading and shows a dialog, which is skipped when no activity is
        // attached or it is finishing; every other failure goes to handleFetchError.
        if (firmwareTooOld) {
            stopLoading();

            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            new AlertDialog.Builder(getActivity()).setMessage(R.string.text_activity_log_firmware_too_old).setPositiveButton(android.R.string.ok, null).show();
        } else {
            handleFetchError(gattStatus, reason);
        }
    }

    public final void setDoorSensorVisible(boolean visible) {
        // The toggle and its divider are always shown or hidden together.
        doorSensorLoggingStateToggle.setVisibility(visible ? View.VISIBLE : View.GONE);
        doorSensorLoggingStateDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void updateLoggingState(boolean enabled) {
        final int messageId;

        if (enabled) {
            messageId = R.string.progress_update_activity_log_state_enable;
        } else {
            messageId = R.string.progress_update_activity_log_state_disable;
        }

        // The dialog has an indeterminate spinner and cannot be cancelled, so it blocks input
        // until a callback dismisses it.
        final ProgressDialog progressBar = ProgressDialog.show(getActivity(), null, getString(messageId), true, false);
        // The door sensor toggle follows the requested main state right away.
        doorSensorLoggingStateToggle.setEnabled(enabled);

        // A local handler, separate from the fetch handler field and never added as a lifecycle
        // observer.
        KeyturnerActivityLogHandler logHandler = new KeyturnerActivityLogHandler(bluetoothConnector);
        logHandler.setLogState(device, enabled, securityPin, new KeyturnerActivityLogHandler.KeyturnerLogStateCallback() {
            @Override
            public void onUpdated(LogEntry entry) {
                progressBar.dismiss();

                if (LOG.isDebugEnabled()) {
                    LOG.debug("successfully updated logging state to " + enabled);
                }

                // logEnabled changes only on success; the entry the lock returns goes to the top
                // of the list before reloading.
                logEnabled = enabled;

                if (entry != null) {
                    adapter.prependEntry(entry);
                } else {
                    LOG.warn("expected logging state entry was null!");
                }

                reloadEntries();
            }

            @Override
            public void onBadPin() {
                progressBar.dismiss();
                // The requested value is passed as param so an accepted PIN calls
                // updateLoggingState again with the same value.
                requestSecurityPin(device, GET_LOGGING_STATE, enabled);
            }

            @Override
            public void onError(int ex, int errorCode) {
                progressBar.dismiss();
                // Sets the switch back to the state before the click, and the door sensor toggle's
                // enabled state follows it.
                loggingStateToggle.setToggleChecked(!enabled);
                doorSensorLoggingStateToggle.setEnabled(loggingStateToggle.isToggleChecked());

                LOG.error("failed to update logging state");

                // Code 500 skips ErrorHandler and always reaches showError; other codes reach
                // showError only when ErrorHandler.handle returns false.
                if (ex != 500 && ErrorHandler.handle(getActivity(), device, ex)) {
                    return;
                }

                showError(ex, errorCode);
            }
        });
    }

    /**
     * Same flow as updateLoggingState, but it leaves the main toggle and the door sensor toggle's
     * enabled state unchanged.
     */
    public final void updateDoorSensorLoggingState(boolean enabled) {
        final int messageId;

        if (enabled) {
            messageId = R.string.progress_update_activity_log_door_sensor_state_enable;
        } else {
            messageId = R.string.progress_update_activity_log_door_sensor_state_disable;
        }

        final ProgressDialog progressBar = ProgressDialog.show(getActivity(), null, getString(messageId), true, false);

        KeyturnerActivityLogHandler logHandler = new KeyturnerActivityLogHandler(bluetoothConnector);
        logHandler.setDoorSensorLogState(device, enabled, securityPin, new KeyturnerActivityLogHandler.KeyturnerLogStateCallback() {
            @Override
            public void onUpdated(LogEntry entry) {
                progressBar.dismiss();

                if (LOG.isDebugEnabled()) {
                    LOG.debug("successfully updated door sensor logging state to " + enabled);
                }

                // doorSensorLoggingState changes only on success, so a restored view shows the
                // last confirmed value.
                doorSensorLoggingState = enabled;

                if (entry != null) {
                    adapter.prependEntry(entry);
                } else {
                    LOG.warn("expected door sensor logging state entry was null!");
                }

                reloadEntries();
            }

            @Override
            public void onBadPin() {
                progressBar.dismiss();
                // The requested value travels as param so onSecurityPinResult can repeat the door
                // sensor change.
                requestSecurityPin(device, GET_DOOR_SENSOR_STATE, enabled);
            }

            @Override
            public void onError(int ex, int errorCode) {
                progressBar.dismiss();
                // Only the door sensor switch is set back; the main logging toggle is not touched.
                doorSensorLoggingStateToggle.setToggleChecked(!enabled);

                LOG.error("failed to update door sensor logging state");

                if (ex != 500 && ErrorHandler.handle(getActivity(), device, ex)) {
                    return;
                }

                showError(ex, errorCode);
            }
        });
    }
}
