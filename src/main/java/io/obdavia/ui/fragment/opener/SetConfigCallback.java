/*
 * Receives the outcome of one setConfig request and turns it into a single ResultCallback2 call.
 * Each branch dismisses the progress dialog first. Success reports (true, null, null) and failure
 * passes both codes on. A wrong PIN opens a PIN prompt whose SetConfigPinCallback stores the PIN
 * and calls setConfig again with the same dialog and result callback.
 */
package io.obdavia.ui.fragment.opener;

import android.app.ProgressDialog;

import io.obdavia.AdvancedConfigUpdater;
import io.obdavia.PinHelper;

public class SetConfigCallback implements AdvancedConfigUpdater.Callback<Void> {

    public final OpenerAdminFragment fragment;
    public final ProgressDialog dialog;
    public final OpenerAdminFragment.ResultCallback2 resultCallback;

    public SetConfigCallback(OpenerAdminFragment fragment, ProgressDialog dialog, OpenerAdminFragment.ResultCallback2 resultCallback) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onWrongPin(int error, int detail) {
        if (OpenerAdminFragment.LOG.isDebugEnabled()) {
            OpenerAdminFragment.LOG.debug("setConfig: onWrongPin");
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        // Uses the same prompt arguments as the other wrong-PIN paths. Canceling the prompt ends
        // the chain with (false, null, null) through SetConfigPinCallback.
        PinHelper.askForNewPinLegacy(fragment.getActivity(), false, fragment.securityPin != 0, 4, new SetConfigPinCallback(this));
    }

    @Override
    public void onSuccess(Void result) {
        if (OpenerAdminFragment.LOG.isDebugEnabled()) {
            OpenerAdminFragment.LOG.debug("setConfig: onConfigUpdated");
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        resultCallback.onResult(true, null, null);
    }

    @Override
    public void onFailure(int detailedError, int internalError) {
        if (OpenerAdminFragment.LOG.isDebugEnabled()) {
            OpenerAdminFragment.LOG.debug("setConfig: onFailure");
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        resultCallback.onResult(false, detailedError, internalError);
    }
}
