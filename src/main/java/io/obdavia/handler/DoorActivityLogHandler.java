/*
 * Requests door activity log entries and switches door and door-sensor logging on the lock through
 * DoorService, reporting results to callbacks on the main thread. Each request first checks for a
 * key or PIN of -1 and, if found, calls onCancel without contacting the service. Otherwise it
 * subscribes on the IO scheduler and adds its Disposable to a shared CompositeDisposable that
 * pause clears at ON_PAUSE. The log read streams mixed events: count events go to onEntries,
 * received entries to onEntry, and completion to onComplete. Bad-PIN errors become onCancel, other
 * ResultExceptions pass two codes, and anything else reports (500, 0).
 */
package io.obdavia.handler;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.obdavia.DoorService;
import io.reactivex.disposables.CompositeDisposable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import io.obdavia.core.communication.result.LogEntry;
import io.obdavia.core.communication.event.door.DoorLogEntryCountEvent;
import io.obdavia.core.communication.event.door.DoorLogEntryReceivedEvent;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import org.apache.log4j.Logger;
import org.slf4j.LoggerFactory;
import io.obdavia.Authorization;
import androidx.lifecycle.OnLifecycleEvent;
import io.obdavia.core.communication.result.Result;
import io.reactivex.disposables.Disposable;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.ResultException;

public class DoorActivityLogHandler implements LifecycleObserver {

    public static final Logger LOG = TaggedLogger.getLogger(DoorActivityLogHandler.class, "ui");

    /**
     * Injected through the constructor, unlike AdminConfigHandler, which looks its service up
     * itself.
     */
    public final DoorService logService;
    public CompositeDisposable disposables;

    public DoorActivityLogHandler(DoorService logService) {
        this.logService = logService;
        this.disposables = new CompositeDisposable();
    }

    public void readLogEntries(Authorization device, int offset, short limit, int key, final LogEntriesCallback callback) {
        // -1 acts as a "no key" marker: onCancel is called synchronously and nothing is
        // subscribed, so onComplete never follows.
        if (key == -1) {
            callback.onCancel();
            return;
        }
        // limit is a short, so it cannot exceed 32767; the trailing true is passed unchanged to
        // the service.
        Disposable subscription = logService.requestLogEntries(device, offset, limit, key, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Two independent instanceof checks rather than else-if; items of any other
                    // type are ignored.
                    if (result instanceof DoorLogEntryCountEvent) {
                        DoorLogEntryCountEvent countEvent = (DoorLogEntryCountEvent) result;
                        // Arguments go in this order: enabled flag, entry count, archived flag,
                        // overflow flag; implementations must read them by position.
                        callback.onEntries(countEvent.isEnabled(), countEvent.getLogEntryCount(), countEvent.isArchived(), countEvent.isOverflow());
                    }
                    if (result instanceof DoorLogEntryReceivedEvent) {
                        callback.onEntry(((DoorLogEntryReceivedEvent) result).getLogEntry());
                    }
                },
                        e -> {
                            LOG.error("error occurred while reading log entries", e);
                            if (e instanceof BadPinResultException) {
                                callback.onCancel();
                            } else if (e instanceof ResultException) {
                                // The codes come from the exception's result, so an exception
                                // without one throws NullPointerException inside the error handler.
                                Result wrapper = ((ResultException) e).getResult();
                                callback.onError(wrapper.getDetailedErrorState(), wrapper.getInternalErrorCode());
                            } else {
                                callback.onError(500, 0);
                            }
                        },
                        () -> {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("reading log entries has completed");
                            }
                            // onComplete runs only when the stream ends normally; after an error
                            // or a clear at pause, no completion is reported.
                            callback.onComplete();
                        });
        disposables.add(subscription);
    }

    public void updateLogState(Authorization device, boolean doorlogEnabled, int pin, final DoorLogStateCallback callback) {
        // Same -1 guard as readLogEntries, applied here to the PIN.
        if (pin == -1) {
            callback.onCancel();
            return;
        }
        Disposable subscription = logService.setLogState(device, doorlogEnabled, pin, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("log state has been updated");
                            }
                            // Each emitted LogEntry is passed on as the new state.
                            callback.onState(state);
                        },
                        e -> {
                            LOG.error("error occurred while updating log state", e);
                            if (e instanceof BadPinResultException) {
                                callback.onCancel();
                            } else if (e instanceof ResultException) {
                                ResultException resultException = (ResultException) e;
                                // Unlike readLogEntries, errors here report the exception's
                                // getCode and getStatus rather than its wrapped result's codes.
                                callback.onError(resultException.getCode(), resultException.getStatus());
                            } else {
                                callback.onError(500, 0);
                            }
                        });
        disposables.add(subscription);
    }

    /**
     * Disposes every pending request so no callback reaches a paused screen; the composite stays
     * usable for later calls.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("onPause: disposing observers");
        }
        disposables.clear();
    }

    public void updateDoorSensorLogState(Authorization device, boolean state, int pin, DoorLogStateCallback callback) {
        if (pin == -1) {
            callback.onCancel();
            return;
        }
        // The service takes pin before state here, the reverse of setLogState's order.
        Disposable subscription = logService.setDoorSensorLogging(device, pin, state, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(logEntry -> {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("door sensor log state has been updated");
                            }
                            callback.onState(logEntry);
                        },
                        e -> {
                            LOG.error("error occurred while updating door sensor log state", e);
                            if (e instanceof BadPinResultException) {
                                callback.onCancel();
                            } else if (e instanceof ResultException) {
                                ResultException resultException = (ResultException) e;
                                callback.onError(resultException.getCode(), resultException.getStatus());
                            } else {
                                callback.onError(500, 0);
                            }
                        });
        disposables.add(subscription);
    }

    /**
     * onCancel covers both the -1 guard and a BadPinResultException.
     */
    public interface BaseCallback {
        void onCancel();
    }

    /**
     * onEntries and onEntry may each fire several times before onComplete, once per matching
     * emitted item.
     */
    public interface LogEntriesCallback extends BaseCallback {
        void onError(int websocketCode, int result);

        void onEntries(boolean connectedDeviceState, int authId, boolean innerDoor, boolean logState);

        void onEntry(LogEntry entry);

        void onComplete();
    }

    /**
     * Shared by updateLogState and updateDoorSensorLogState; onState receives each emitted
     * LogEntry.
     */
    public interface DoorLogStateCallback extends BaseCallback {
        void onError(int authId, int result);

        void onState(LogEntry state);
    }
}
