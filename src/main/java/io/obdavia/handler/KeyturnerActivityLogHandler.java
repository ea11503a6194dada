package io.obdavia.handler;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import org.apache.log4j.Logger;
import io.obdavia.core.communication.result.LogEntry;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import io.obdavia.core.communication.event.keyturner.LogEntryCountEvent;
import io.obdavia.core.communication.event.keyturner.LogEntryReceivedEvent;
import io.obdavia.KeyturnerService;
import androidx.lifecycle.OnLifecycleEvent;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.ResultException;
import org.apache.log4j.TaggedLogger;
import io.obdavia.Authorization;
import org.slf4j.LoggerFactory;
import io.obdavia.core.communication.result.keyturner.RequestLogEntriesResult;

/**
 * Utility class for fetching activity log data from the Nuki keyturner. Methods in this handler should be initiated explicitly with {@link #fetchLog(Authorization, int, short, int, KeyturnerFetchLogCallback)} or
 * {@link #setLogState(Authorization, boolean, int, KeyturnerLogStateCallback)}. Furthermore, the calling Activity of Fragment must delegate Lifecycle events to this handler
 * by implementing interface {@link LifecycleOwner} and registering this handler as observer via {@link LifecycleRegistry}
 * to prevent memory leaks.
 */
public class KeyturnerActivityLogHandler implements LifecycleObserver {

    /**
     * Logger is tagged "ui" because every callback in this handler is delivered on the main
     * thread.
     */
    public static final Logger log = TaggedLogger.getLogger(KeyturnerActivityLogHandler.class, "ui");

    public final KeyturnerService service;
    /**
     * The field is not final, so a replacement bag can be assigned; pause() clears whichever bag
     * is current.
     */
    @SuppressWarnings("NullableProblems")
    public CompositeDisposable disposables;

    public KeyturnerActivityLogHandler(KeyturnerService service) {
        this.service = service;
        disposables = new CompositeDisposable();
    }

    /**
     * Fetch activity log entries (asynchronously). The callback is invoked in UI thread.
     *
     * @param device        Nuki Keyturner
     * @param startPosition Start index / position in the log
     * @param count         Number of how many (consecutive) log entries will be fetched
     * @param pin           pin / code for authentication
     * @param callback      Callback for log fetching
     */
    public void fetchLog(Authorization device, final int startPosition, short count, int pin, final KeyturnerFetchLogCallback callback) {

        // A pin of -1 short-circuits to onBadPin without contacting the device or creating a
        // subscription.
        if (pin == -1) {
            callback.onBadPin();
            return;
        }

        Disposable disposable = service.requestLogEntries(device, startPosition, count, pin, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {

                    if (result instanceof LogEntryCountEvent) {
                        LogEntryCountEvent stateLogEntry = (LogEntryCountEvent) result;
                        // The log state carries the enable flag, the entry count, and the door sensor
                        // flags; entries follow as separate results on the same stream.
                        callback.onLogState(stateLogEntry.isEnabled(), stateLogEntry.getCount(), stateLogEntry.getCircular(), stateLogEntry.getPersistent());
                    }

                    if (result instanceof LogEntryReceivedEvent) {
                        callback.onEntry((LogEntry) ((LogEntryReceivedEvent) result).getEntry());
                    }
                }, error -> {
                    log.error("error occurred while reading log entries", error);

                    if (error instanceof BadPinResultException) {
                        callback.onBadPin();
                    } else if (error instanceof ResultException) {
                        // The cast assumes every ResultException here carries a
                        // KeyturnerErrorInfo; any other info type throws ClassCastException inside
                        // the error handler.
                        final RequestLogEntriesResult openerError = ((ResultException) error).getResultAs();
                        // isEnabled() from the error info is passed as the pinRequired argument of
                        // onError.
                        callback.onError(openerError.isFirmwareTooOld(), openerError.getDetailedErrorState(), openerError.getInternalErrorCode());
                    } else {
                        // Unknown errors report pinRequired false with code 500 and sub code 0.
                        callback.onError(false, 500, 0);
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
     * Update the log state (asynchronously). The callback is invoked in UI thread.
     *
     * @param device      Nuki Keyturner
     * @param state       State of logging to be updated
     * @param pin         pin / code for authentication
     * @param updCallback Callback for log updating
     */
    public void setLogState(Authorization device, final boolean state, int pin, final KeyturnerLogStateCallback updCallback) {

        if (pin == -1) {
            updCallback.onBadPin();
            return;
        }

        // Note the argument order (pin, state) for the service call, reversed from this method's
        // own parameters.
        Disposable disposable = service.enableLogging(device, pin, state, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(logEntry -> {

                    if (log.isDebugEnabled()) {
                        log.debug("log state has been updated");
                    }

                    // The emitted LogEntry is passed through unchanged.
                    updCallback.onUpdated(logEntry);
                }, error -> {
                    log.error("error occurred while updating log state", error);

                    if (error instanceof BadPinResultException) {
                        updCallback.onBadPin();
                    } else if (error instanceof ResultException) {
                        ResultException openerError = (ResultException) error;
                        updCallback.onError(openerError.getCode(), openerError.getStatus());
                    } else {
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
        disposables.clear();
    }

    /**
     * Same flow as setLogState but targets the door sensor log state; shares the same callback
     * type.
     */
    public void setDoorSensorLogState(Authorization device, final boolean state, int pin, final KeyturnerLogStateCallback updCallback) {

        if (pin == -1) {
            updCallback.onBadPin();
            return;
        }

        // Argument order is (pin, state), as in setLogState.
        Disposable disposable = service.saveDoorSensorLogging(device, pin, state, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(logEntry -> {

                    if (log.isDebugEnabled()) {
                        log.debug("door sensor log state has been updated");
                    }

                    updCallback.onUpdated(logEntry);
                }, error -> {
                    log.error("error occurred while updating door sensor log state", error);

                    if (error instanceof BadPinResultException) {
                        updCallback.onBadPin();
                    } else if (error instanceof ResultException) {
                        ResultException openerError = (ResultException) error;
                        updCallback.onError(openerError.getCode(), openerError.getStatus());
                    } else {
                        updCallback.onError(500, 0);
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Base for both callbacks, which declare differently shaped onError methods.
     */
    public interface KeyturnerLogCallback {
        void onBadPin();
    }

    public interface KeyturnerFetchLogCallback extends KeyturnerLogCallback {
        /**
         * Unlike KeyturnerLogStateCallback, this onError also carries a pin-required flag.
         */
        void onError(boolean pinRequired, int errorCode, int commandCode);

        void onLogState(boolean enabled, int logCount, boolean doorSensorEnabled, boolean doorSensorLoggingEnabled);

        void onEntry(LogEntry entry);

        void onComplete();

    }

    public interface KeyturnerLogStateCallback extends KeyturnerLogCallback {
        void onUpdated(LogEntry logEntry);

        void onError(int errorCode, int commandCode);
    }
}
