package io.obdavia.handler;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import org.apache.log4j.Logger;
import io.obdavia.core.communication.result.LogEntry;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import io.obdavia.core.communication.event.opener.OpenerLogEntryCountEvent;
import io.obdavia.core.communication.event.opener.OpenerLogEntryReceivedEvent;
import io.obdavia.NukiDeviceApi;
import androidx.lifecycle.OnLifecycleEvent;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.ResultException;
import org.apache.log4j.TaggedLogger;
import io.obdavia.Authorization;
import org.slf4j.LoggerFactory;

/**
 * Handler class for fetching activity log data from the Nuki opener. Methods in this handler should be initiated explicitly with {@link #fetchLog(Authorization, int, short, int, OpenerFetchLogCallback)} or
 * {@link #requestLogState(Authorization, boolean, int, OpenerLogStateCallback)} Furthermore, the calling Activity of Fragment must delegate Lifecycle events to this handler
 * by implementing interface {@link LifecycleOwner} and registering this handler as observer via {@link LifecycleRegistry}
 * to prevent memory leaks.
 */
public class OpenerActivityLogHandler implements LifecycleObserver {

    /**
     * Logger is tagged "ui" because every callback in this handler is delivered on the main
     * thread.
     */
    public static final Logger log = TaggedLogger.getLogger(OpenerActivityLogHandler.class, "ui");

    public final NukiDeviceApi service;
    /**
     * The field is not final, so a replacement bag can be assigned; pause() clears the current
     * one.
     */
    @SuppressWarnings("NullableProblems")
    public CompositeDisposable disposables;

    public OpenerActivityLogHandler(NukiDeviceApi service) {
        this.service = service;
        disposables = new CompositeDisposable();
    }

    /**
     * Fetch activity log entries (asynchronously). The callback is invoked in UI thread.
     *
     * @param device        Nuki Opener
     * @param startPosition Start index / position in the log
     * @param count         Number of how many (consecutive) log entries will be fetched
     * @param pin           pin / code for authentication
     * @param callback      Callback for log fetching
     */
    public void fetchLog(Authorization device, final int startPosition, short count, int pin, final OpenerFetchLogCallback callback) {

        // A pin of -1 short-circuits to onBadPin without contacting the device or creating a
        // subscription.
        if (pin == -1) {
            callback.onBadPin();
            return;
        }

        Disposable disposable = service.getLogEntries(device, startPosition, count, pin, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {

                    if (result instanceof OpenerLogEntryCountEvent) {
                        OpenerLogEntryCountEvent stateLogEntry = (OpenerLogEntryCountEvent) result;
                        // The opener state reports only the enable flag and entry count, unlike
                        // the keyturner state.
                        callback.onFetchState(stateLogEntry.isEnabled(), stateLogEntry.getLogEntryCount());
                    }

                    if (result instanceof OpenerLogEntryReceivedEvent) {
                        callback.onEntry((LogEntry) ((OpenerLogEntryReceivedEvent) result).getLogEntry());
                    }
                }, error -> {
                    log.error("error occurred while reading log entries", error);

                    if (error instanceof BadPinResultException) {
                        callback.onBadPin();
                    } else if (error instanceof ResultException) {
                        // Codes are read straight from the exception, not from its error info.
                        ResultException openerError = (ResultException) error;
                        callback.onError(openerError.getCode(), openerError.getStatus());
                    } else {
                        callback.onError(500, 0);
                    }
                }, () -> {

                    if (log.isDebugEnabled()) {
                        log.debug("reading log entries has completed");
                    }

                    callback.onComplete();
                });

        disposables.add(disposable);
    }

    /**
     * Request to update the log state (asynchronously). The callback is invoked in UI thread.
     *
     * @param device      Nuki Opener
     * @param state       State of logging to be updated
     * @param pin         pin / code for authentication
     * @param updCallback Callback for opener state updating
     */
    public void requestLogState(Authorization device, final boolean state, int pin, final OpenerLogStateCallback updCallback) {

        if (pin == -1) {
            updCallback.onBadPin();
            return;
        }

        // Argument order here is (state, pin), unlike the keyturner setLogState call.
        Disposable disposable = service.requestLogState(device, state, pin, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(logEntry -> {

                    if (log.isDebugEnabled()) {
                        log.debug("log state has been updated");
                    }

                    updCallback.onUpdated(logEntry);
                }, error -> {
                    log.error("error occurred while requesting log state", error);

                    if (error instanceof BadPinResultException) {
                        updCallback.onBadPin();
                    } else if (error instanceof ResultException) {
                        ResultException openerError = (ResultException) error;
                        updCallback.onError(openerError.getCode(), openerError.getStatus());
                    } else {
                        // Errors that are neither a bad pin nor a ResultException report code 500
                        // with sub code 0.
                        updCallback.onError(500, 0);
                    }
                });

        disposables.add(disposable);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        if (log.isDebugEnabled()) {
            log.debug("onPause: disposing observers");
        }
        // Cancels all outstanding requests; results arriving later are not delivered.
        disposables.clear();
    }

    public interface OpenerLogCallback {
        void onBadPin();
    }

    public interface OpenerFetchLogCallback extends OpenerLogCallback {
        void onError(int errorCode, int commandCode);

        void onFetchState(boolean enabled, int logCount);

        void onEntry(LogEntry entry);

        void onComplete();

    }

    public interface OpenerLogStateCallback extends OpenerLogCallback {
        void onUpdated(LogEntry logEntry);

        void onError(int errorCode, int commandCode);
    }
}
