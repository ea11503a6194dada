/*
 * Receives the outcome of one continuous-mode request started by updateContinuousMode and reports
 * it to the caller's ResultCallback2. Every branch dismisses the progress dialog first. Success
 * reports (true, null, null) and failure passes both error codes on. A wrong PIN opens a PIN
 * prompt. Its ContinuousModePinCallback reuses this object's fragment, activate flag, dialog and
 * result callback to resend the same request, so the caller gets one final outcome however many
 * times the PIN is retried.
 */
package io.obdavia.ui.fragment.opener;

import android.app.ProgressDialog;

import io.obdavia.AdvancedConfigUpdater;
import io.obdavia.PinHelper;

public class ContinuousModeCallback implements AdvancedConfigUpdater.Callback<Void> {

    public final OpenerAdminFragment fragment;
    public final ProgressDialog dialog;
    public final OpenerAdminFragment.ResultCallback2 resultCallback;
    public final boolean activate;

    public ContinuousModeCallback(OpenerAdminFragment fragment, boolean activate, ProgressDialog dialog, OpenerAdminFragment.ResultCallback2 resultCallback) {
        this.fragment = fragment;
        this.activate = activate;
        this.dialog = dialog;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onWrongPin(int error, int detail) {
        if (OpenerAdminFragment.LOG.isDebugEnabled()) {
            OpenerAdminFragment.LOG.debug("updateContinuousMode: onWrongPin");
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        // Canceling this prompt reports (false, null, null) to the caller's result callback, and
        // the dialog stays dismissed.
        PinHelper.askForNewPinLegacy(fragment.getActivity(), false, fragment.securityPin != 0, 4, new ContinuousModePinCallback(this));
    }

    @Override
    public void onSuccess(Void result) {
        if (OpenerAdminFragment.LOG.isDebugEnabled()) {
            OpenerAdminFragment.LOG.debug("updateContinuousMode: continuous mode was set");
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        resultCallback.onResult(true, null, null);
    }

    @Override
    public void onFailure(int detailedError, int internalError) {
        if (OpenerAdminFragment.LOG.isDebugEnabled()) {
            OpenerAdminFragment.LOG.debug("updateContinuousMode: onFailure");
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        resultCallback.onResult(false, detailedError, internalError);
    }
}
