package io.obdavia;

import android.app.ProgressDialog;

import io.obdavia.handler.AdminConfigHandler;
import io.obdavia.ui.fragment.keyturner.KeyturnerAdminFragment;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Ends the device clock update that the keyturner admin screen starts after a changed time
 * offset was written: every answer closes the update's progress dialog, and a failure is shown on
 * the screen the way its other settings show theirs.
 */
public class TimeUpdateCallback implements AdminConfigHandler.TimeUpdateCallback {

    private static final Logger LOG = TaggedLogger.getLogger(TimeUpdateCallback.class, "ui");

    private final KeyturnerAdminFragment fragment;
    private final ProgressDialog progressDialog;

    public TimeUpdateCallback(KeyturnerAdminFragment fragment, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onTimeUpdated() {
        progressDialog.dismiss();
    }

    /** The device refused the PIN that the offset write before it was accepted with. */
    @Override
    public void onSuccess() {
        progressDialog.dismiss();
        LOG.warn("received wrong pin for time update but pin was correct just a moment ago");
    }

    @Override
    public void onError(int detailedError, int internalError) {
        progressDialog.dismiss();
        fragment.showOutcome(false, detailedError, internalError, 0);
    }
}
