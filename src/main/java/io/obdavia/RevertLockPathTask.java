/*
 * Runs setAdvancedConfig on an I/O thread and delivers the outcome to the Listener on the main
 * thread. fail sorts the failures: a cancellation or a gone activity becomes onCanceled, and a
 * result error passes on its code and status. Anything else is reported as 500 with status 0.
 */
package io.obdavia;

import android.app.Activity;

import io.obdavia.service.adapter.exceptions.CanceledResultException;
import io.obdavia.service.adapter.exceptions.ResultException;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Writes the lock path values held by the authorization (the last working ones, set by the
 * caller) back to the keyturner, and reports on the main thread.
 */
public class RevertLockPathTask {
    private static final Logger LOG = TaggedLogger.getLogger(RevertLockPathTask.class, "ui");

    /** The result of the revert; onReverted gets the unlocked position written back. */
    public interface Listener {
        void onReverted(int newLockAction);

        void onCanceled();

        void onError(int resultCode, int detailedErrorState);
    }

    private final Activity activity;
    private final KeyturnerService service;
    private final Listener listener;
    private final Authorization nuki;

    public RevertLockPathTask(Activity activity, KeyturnerService service, Listener listener, Authorization nuki) {
        this.activity = activity;
        this.service = service;
        this.listener = listener;
        this.nuki = nuki;
    }

    /**
     * nukiId is only logged; the device written to is the authorization given to the constructor.
     */
    public void start(int nukiId) {
        if (LOG.isInfoEnabled()) {
            LOG.info("reverting lock path for nuki " + nukiId);
        }
        service.setAdvancedConfig(nuki, nuki.getSecurityPin(), false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(auth -> listener.onReverted(auth.getUnlockedPosition()), this::fail);
    }

    private void fail(Throwable e) {
        LOG.error("reverting lock path failed", e);
        // This check runs first, so a timeout or any other ResultException also ends in onCanceled
        // once the activity is null or finishing.
        if (e instanceof CanceledResultException || activity == null || activity.isFinishing()) {
            listener.onCanceled();
        } else if (e instanceof ResultException) {
            listener.onError(((ResultException) e).getCode(), ((ResultException) e).getStatus());
        } else {
            // Exceptions other than ResultException carry no code of their own and get these fixed
            // values.
            listener.onError(500, 0);
        }
    }
}
