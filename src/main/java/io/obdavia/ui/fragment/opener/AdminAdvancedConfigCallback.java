/*
 * Receives the outcome of an advanced-config write started from the admin screen and routes it.
 * Each of the three handlers first dismisses the progress dialog if one was given. Success and
 * failure then report to the ResultCallback2, while a wrong PIN opens a new PIN prompt. That
 * prompt gets an AdvancedConfigPinCallback built around this same object, so its fragment, dialog
 * and result callback stay reachable for the retry.
 */
package io.obdavia.ui.fragment.opener;

import android.app.ProgressDialog;

import io.obdavia.AdvancedConfigUpdater;
import io.obdavia.PinHelper;

/**
 * Handles the admin screen's setAdvancedConfig result (button actions). The progress dialog is
 * closed in every case; a wrong PIN hands over to AdvancedConfigPinCallback, which retries.
 */
public class AdminAdvancedConfigCallback implements AdvancedConfigUpdater.Callback<Void> {

    public final OpenerAdminFragment fragment;
    /**
     * May be null; every handler checks before dismissing it.
     */
    public final ProgressDialog dialog;
    public final OpenerAdminFragment.ResultCallback2 resultCallback;

    public AdminAdvancedConfigCallback(OpenerAdminFragment fragment, ProgressDialog dialog, OpenerAdminFragment.ResultCallback2 resultCallback) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onWrongPin(int error, int detail) {
        if (OpenerAdminFragment.LOG.isDebugEnabled()) {
            OpenerAdminFragment.LOG.debug("setAdvancedConfig: onWrongPin");
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        // The third argument is true only when the fragment already holds a nonzero securityPin.
        PinHelper.askForNewPinLegacy(fragment.getActivity(), false, fragment.securityPin != 0, 4, new AdvancedConfigPinCallback(this));
    }

    @Override
    public void onSuccess(Void result) {
        if (OpenerAdminFragment.LOG.isDebugEnabled()) {
            OpenerAdminFragment.LOG.debug("setAdvancedConfig: advanced config was set");
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        // Success carries no error codes, so both are passed as null.
        resultCallback.onResult(true, null, null);
    }

    @Override
    public void onFailure(int detailedError, int internalError) {
        if (OpenerAdminFragment.LOG.isDebugEnabled()) {
            OpenerAdminFragment.LOG.debug("setAdvancedConfig: onFailure");
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        resultCallback.onResult(false, detailedError, internalError);
    }
}
