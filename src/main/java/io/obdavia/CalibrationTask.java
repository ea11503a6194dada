package io.obdavia;

import android.app.Activity;

import io.obdavia.service.adapter.exceptions.CanceledResultException;
import io.obdavia.service.adapter.exceptions.ResultException;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * One test run of a keyturner's lock path: sends the chosen lock path values first when they
 * changed, then the lock action (1 unlock, 2 lock), and reports on the main thread.
 */
public class CalibrationTask {
    private static final Logger LOG = TaggedLogger.getLogger(CalibrationTask.class, "ui");

    /** The result of one run; onError gets the detailed error state and the internal error code. */
    public interface Listener {
        void onSuccess();

        void onCanceled();

        void onError(int resultCode, int detailedErrorState);
    }

    private final Activity activity;
    private final KeyturnerService service;
    private final Listener listener;
    private final Authorization nuki;

    public CalibrationTask(Activity activity, KeyturnerService service, Listener listener, Authorization nuki) {
        this.activity = activity;
        this.service = service;
        this.listener = listener;
        this.nuki = nuki;
    }

    public void start(int nukiId, byte lockAction, boolean sendLockPath) {
        if (LOG.isInfoEnabled()) {
            LOG.info("starting lock path test for nuki " + nukiId + ", lockAction = " + lockAction + ", sendLockPath = " + sendLockPath);
        }
        Completable action = service.lockAction(nuki, lockAction, false, false, false, false);
        Completable request = sendLockPath
                ? service.setAdvancedConfig(nuki, nuki.getSecurityPin(), false).ignoreElement().andThen(action)
                : action;
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onSuccess, this::fail);
    }

    private void fail(Throwable e) {
        LOG.error("lock path test failed", e);
        if (e instanceof CanceledResultException || activity == null || activity.isFinishing()) {
            listener.onCanceled();
        } else if (e instanceof ResultException) {
            listener.onError(((ResultException) e).getCode(), ((ResultException) e).getStatus());
        } else {
            listener.onError(500, 0);
        }
    }
}
