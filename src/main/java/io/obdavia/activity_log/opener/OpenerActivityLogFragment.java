/*
 * Shows an opener's activity log as a paged list and lets the user switch device logging on or
 * off. setPageSize starts a fetch through a new OpenerActivityLogHandler, which reports back
 * through onEntry, setLoading, onFetchState, onError, onBadPin and onComplete; these fill the
 * LogEntryList adapter and update the toggle. A toggle click goes through updateLoggingState. Its
 * LogStateCallback dismisses the progress dialog and then reverts or records the new state, or on
 * a bad PIN passes to OptionCallback, which repeats the change. Much of the state, such as
 * logService, currentPage, logEnabled and logCountTotal, comes from BaseActivityLogFragment.
 */
package io.obdavia.activity_log.opener;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.obdavia.AccessViewState;
import io.obdavia.AuthorizationStore;
import io.obdavia.DateFormatter;
import io.obdavia.DateFormats;
import io.obdavia.NukiDeviceApi;
import io.obdavia.ErrorHandler;
import io.obdavia.LayoutIds;
import android.app.ProgressDialog;
import io.obdavia.LogEntryList;
import io.obdavia.handler.OpenerActivityLogHandler;
import io.obdavia.PinHelper;
import io.obdavia.LogEntryFormatter2;
import io.obdavia.RowFactory;
import io.obdavia.StringIds;
import io.obdavia.ViewIds;
import io.obdavia.core.communication.result.LogEntry;
import io.obdavia.ui.view.settings.ToggleSettingView;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerActivityLogFragment extends HiltBaseFragment implements View.OnClickListener, OpenerActivityLogHandler.OpenerFetchLogCallback {

    public static final Logger logger = TaggedLogger.getLogger(OpenerActivityLogFragment.class, "ui");

    public interface Listener {
        void onFirmwareUpdateInfoRequested(int lockManagerId, int requestCode);
    }

    public NukiDeviceApi logRepository;
    public Listener listener;

    // views
    public ToggleSettingView loggingToggle = null;

    public OpenerActivityLogHandler presenter;
    public LogEntryList adapter = null;
    /**
     * Start index for the next page; setLoading takes it from the adapter's last log index, and
     * the next fetchLog call uses it.
     */
    public int nextStartIndex;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host activity must implement Listener; a failed cast is thrown again with the
            // context's text, so the mismatch is easy to spot.
            listener = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement callback");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(loggingToggle)) {
            // The toggle is flipped before the request is sent; LogStateCallback.onError flips it
            // back if the change fails.
            loggingToggle.setToggleChecked(!loggingToggle.isChecked());
            updateLoggingState(loggingToggle.isChecked());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.opener_activity_log, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // find views
        loggingToggle = (ToggleSettingView) view.findViewById(ViewIds.logging_toggle);

        // Stays disabled and unchecked until onFetchState reports the device's actual logging
        // state.
        loggingToggle.setEnabled(false);
        loggingToggle.setToggleChecked(false);
        loggingToggle.setOnClickListener(this);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Only when the adapter already holds entries is the earlier state reused: the toggle is
        // enabled again with the stored logEnabled, and the load-more row comes back if a fetch
        // was still running.
        if (canRestoreViewState()) {
            loggingToggle.setEnabled(true);
            loggingToggle.setToggleChecked(logEnabled);
            if (fetchInProgress) {
                adapter.showLoadMoreSection();
            }
        }
    }

    @Override
    public int getHintResId() {
        return logService.isValidPin() ? StringIds.activity_log_title_pin : StringIds.activity_log_title;
    }

    @Override
    public void setPageSize(short pageSize) {
        adapter.showLoadMoreSection();
        // A new handler is made for each page and observes the lifecycle until onError or
        // onComplete removes it; presenter is assigned only here, so updateLoggingState needs a
        // fetch to have started first.
        presenter = new OpenerActivityLogHandler(logRepository);
        getLifecycle().addObserver(presenter);
        presenter.fetchLog(logService, nextStartIndex, pageSize, currentPage, this);
    }

    @Override
    public void onError(final int errorCode, final int opfStatus) {
        getLifecycle().removeObserver(presenter);
        handleErrorCode(errorCode, opfStatus);
    }

    @Override
    public void onBadPin() {
        retryFetch();
    }

    @Override
    public void onComplete() {
        getLifecycle().removeObserver(presenter);
        resetFetchState();
    }

    @Override
    public boolean hasNoEntries() {
        return adapter != null && adapter.getEntryCount() > 0;
    }

    @Override
    public boolean canRestoreViewState() {
        return adapter != null && !adapter.isEmpty();
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        // Built once and then reused; both date formatters use the row's time zone, and when that
        // zone differs from the phone's, its name is set as the adapter's filter text.
        if (adapter == null) {
            AccessViewState row = new RowFactory().createRow(getActivity(), logService);
            DateFormatter monthView = DateFormats.createFormatter(DateFormat.getLongDateFormat(getActivity()), row.getTimeZone());
            DateFormatter timeFormat = DateFormats.createFormatter(DateFormat.getTimeFormat(getActivity()), row.getTimeZone());

            adapter = new LogEntryList(this, row, monthView, timeFormat, new LogEntryFormatter2(getResources()));

            if (!row.matchesCurrentTimeZone()) {
                adapter.setFilterText(DateFormats.getTimezoneName(getActivity(), row.getTimeZone()));
            }
        }
        return adapter;
    }

    @Override
    public void setLoading(boolean value) {
        // The load-more section stays visible while the total is unknown (-1) or not every entry
        // is loaded: with a total of 50, 20 loaded entries keep it shown and 50 hide it.
        adapter.setSectionShown(adapter.getEntryCount() != logCountTotal || logCountTotal == -1, value);
        nextStartIndex = adapter.getLastLogIndex();
        if (logger.isDebugEnabled()) {
            logger.debug("updateFetchNextStates, future startIndex = " + nextStartIndex);
        }
    }

    @Override
    public void onEntry(LogEntry logEntry) {
        incrementRequestCount();
        adapter.addEntry(logEntry);
    }

    @Override
    public void onFetchState(boolean enabled, int serviceVersion) {
        onLogCountStateReceived(enabled, serviceVersion);
        loggingToggle.setEnabled(true);
        loggingToggle.setToggleChecked(enabled);
    }

    private void updateLoggingState(final boolean enable) {
        // Indeterminate progress dialog that the user cannot cancel; each LogStateCallback outcome
        // dismisses it.
        final ProgressDialog dialog = ProgressDialog.show(getActivity(), null, getString(enable ? StringIds.logging_enable_progress : StringIds.logging_disable_progress), true, false);

        presenter.requestLogState(logService, enable, currentPage, new LogStateCallback(this, dialog, enable));
    }

    @Override
    public void onFirmwareInfoClicked() {
        if (logger.isDebugEnabled()) {
            logger.debug("user clicked on firmware update infos");
        }
        listener.onFirmwareUpdateInfoRequested(nukiId, currentPage);
    }

    // receives the result of a logging state change
    static class LogStateCallback implements OpenerActivityLogHandler.OpenerLogStateCallback {

        final OpenerActivityLogFragment fragment;

        private final ProgressDialog dialog;
        final boolean enable;

        LogStateCallback(OpenerActivityLogFragment openerActivityLogFragment, ProgressDialog dialog, boolean enable) {
            this.fragment = openerActivityLogFragment;
            this.dialog = dialog;
            this.enable = enable;
        }

        @Override
        public void onError(int errorCode, int opfStatus) {
            dialog.dismiss();
            fragment.loggingToggle.setToggleChecked(!enable);
            logger.error("failed to update logging state");
            // For any error code other than 500, ErrorHandler.handle is tried first, and a true
            // result ends the method here; code 500, or an error it does not handle, leads to the
            // generic error dialog.
            if (errorCode != 500 && ErrorHandler.handle(fragment.getActivity(), fragment.logService, errorCode)) {
                return;
            }
            fragment.showErrorDialog(errorCode, opfStatus);
        }

        @Override
        public void onBadPin() {
            dialog.dismiss();
            // Nothing is sent again until a new PIN is entered; OptionCallback then repeats the
            // same enable request.
            PinHelper.askForNewPinLegacy(fragment.getActivity(), false, fragment.currentPage != 0, 4, new OptionCallback(this));
        }

        @Override
        public void onUpdated(LogEntry logEntry) {
            dialog.dismiss();
            if (logger.isDebugEnabled()) {
                logger.debug("successfully updated logging state to " + enable);
            }
            // The new state is stored only after success; the returned entry goes to the top of
            // the list, and a null entry is only logged.
            fragment.logEnabled = enable;
            if (logEntry != null) {
                fragment.adapter.prependEntry(logEntry);
            } else {
                logger.warn("expected logging state entry was null!");
            }
            fragment.updateEmptyView();
        }
    }

    // repeats the logging state change after the PIN dialog was confirmed
    static class OptionCallback implements PinHelper.LegacyPinCallback {

        private final LogStateCallback callback;

        OptionCallback(LogStateCallback logStateCallback) {
            this.callback = logStateCallback;
        }

        @Override
        public void onPinEntered(int pin, int option, boolean fromSettings) {
            // The option value becomes currentPage, which the repeated request uses; when
            // fromSettings is true, it is also set on logService and saved through
            // AuthorizationStore.
            callback.fragment.currentPage = option;
            if (fromSettings) {
                callback.fragment.logService.setPinValue(option);
                AuthorizationStore.save(callback.fragment.logService);
            }
            // Runs the whole change again with the original enable flag, which opens a new
            // progress dialog.
            callback.fragment.updateLoggingState(callback.enable);
        }

        /**
         * Canceling sends no further request.
         */
        @Override
        public void onCanceled() {
        }
    }

}
