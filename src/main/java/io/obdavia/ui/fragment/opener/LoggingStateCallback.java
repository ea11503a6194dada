/*
 * Receives the result of a request to switch the opener's activity logging on or off, and
 * dismisses the progress dialog on every path. On success it records the new state on the
 * fragment, prepends the returned log entry and reloads the list. On a bad pin it asks for a new
 * pin and retries through `LoggingStateSettingsCallback`. On error it turns the toggle back to its
 * old state and shows the error.
 */
package io.obdavia.ui.fragment.opener;

import android.app.ProgressDialog;

import io.obdavia.ErrorHandler;
import io.obdavia.core.communication.result.LogEntry;
import io.obdavia.PinHelper;
import io.obdavia.handler.OpenerActivityLogHandler;

public class LoggingStateCallback implements OpenerActivityLogHandler.OpenerLogStateCallback {

    public final OpenerActivityLogFragment fragment;
    public final ProgressDialog dialog;
    /**
     * Requested state, used for the success update, for reverting the toggle on error and for the
     * retry after a pin prompt.
     */
    public final boolean enabled;

    public LoggingStateCallback(OpenerActivityLogFragment fragment, ProgressDialog dialog, boolean enabled) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.enabled = enabled;
    }

    @Override
    public void onUpdated(LogEntry logEntry) {
        dialog.dismiss();
        if (OpenerActivityLogFragment.getLog().isDebugEnabled()) {
            OpenerActivityLogFragment.getLog().debug("successfully updated logging state to " + enabled);
        }
        // Set before the list reload, so the reload sees the new state.
        OpenerActivityLogFragment.setLogEnabled(fragment, enabled);
        if (logEntry != null) {
            OpenerActivityLogFragment.getAdapter(fragment).prependEntry(logEntry);
        } else {
            OpenerActivityLogFragment.getLog().warn("expected logging state entry was null!");
        }
        OpenerActivityLogFragment.reloadItems(fragment);
    }

    @Override
    public void onBadPin() {
        dialog.dismiss();
        int type = 4;
        boolean withLimit = false;
        // Treated as set when the fragment's pin is non-zero.
        boolean securityPinSet = OpenerActivityLogFragment.getSecurityPin(fragment) != 0;
        PinHelper.askForNewPinLegacy(fragment.getActivity(), withLimit, securityPinSet, type, new LoggingStateSettingsCallback(this));
    }

    @Override
    public void onError(int reason, int detail) {
        dialog.dismiss();
        // `onClick` flipped the toggle before sending the request, so it is set back to the state
        // the user started from.
        OpenerActivityLogFragment.getLoggingToggle(fragment).setToggleChecked(!enabled);
        OpenerActivityLogFragment.getLog().error("failed to update logging state");
        // error 500 always goes to the generic error report
        if (reason == 500 || !ErrorHandler.handle(fragment.getActivity(), OpenerActivityLogFragment.getNukiDevice(fragment), reason)) {
            OpenerActivityLogFragment.reportError(fragment, reason, detail);
        }
    }
}
