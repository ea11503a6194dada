/*
 * Loads fingerprint entries and door keypad codes through DoorService as reactive streams and
 * forwards each event to UI callbacks. Work runs on the io scheduler and callbacks arrive on the
 * main thread. Each subscription is held in one CompositeDisposable that is disposed when the
 * observed lifecycle pauses. Errors from either stream pass through notifyError, which reports a
 * bad PIN, a result code and status, or a generic 500 error. A count of -1 skips the request and
 * reports a bad PIN at once.
 */
package io.obdavia;

import androidx.lifecycle.LifecycleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import io.obdavia.core.communication.event.common.FingerprintEntryEvent;
import io.obdavia.core.communication.event.door.DoorKeypadCodeCountEvent;
import io.obdavia.core.communication.event.door.DoorKeypadCodeReceivedEvent;
import io.obdavia.core.communication.result.FingerprintEntry;
import io.obdavia.core.communication.result.KeypadAuthEntry;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.ResultException;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class KeypadCodesTask implements LifecycleObserver {

    /**
     * Logger tagged "ui", shared by all instances.
     */
    public static final Logger LOG = TaggedLogger.getLogger(KeypadCodesTask.class, "ui");

    /**
     * Source of the fingerprint and keypad code streams.
     */
    public final DoorService facade;
    /**
     * Collects every subscription so that pause() can cancel all pending loads together.
     */
    public final CompositeDisposable disposables;

    public KeypadCodesTask(DoorService facade) {
        this.facade = facade;
        this.disposables = new CompositeDisposable();
    }

    /**
     * Requests fingerprintCount entries and sends each FingerprintEntryEvent to the listener as a
     * FingerprintEntry. Completion and errors reach the listener too.
     */
    public void loadFingerprintEntries(final Authorization authorization,
                                       int fingerprintCount,
                                       final KeypadCodesListener listener) {
        // -1 is treated as a bad-PIN marker, so no request is made.
        if (fingerprintCount == -1) {
            listener.onBadPin();
        } else {
            // subscribeOn moves the read onto the io scheduler, and observeOn delivers every
            // callback on the Android main thread.
            Disposable d = facade.readFingerprintEntries(authorization, fingerprintCount, true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(event -> {
                        // Event types other than FingerprintEntryEvent are ignored.
                        if (event instanceof FingerprintEntryEvent) {
                            FingerprintEntryEvent fee = (FingerprintEntryEvent) event;
                            listener.onFingerprintEntry(new FingerprintEntry(fee.getFingerprint(), fee.getIndex(), fee.getName()));
                        }

                    }, e -> onFingerprintError(listener, e),
                            () -> {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("reading fingerprint entries has completed");
                                }
                                listener.onFingerprintLoadComplete();
                            });

            disposables.add(d);

        }

    }

    /**
     * Requests keypadCodeCount codes for the given device id and start index, and reports the
     * count event, each received code and completion to the callback.
     */
    public void loadKeypadCodeEntries(final Authorization authorization,
                                      final short nukiId,
                                      final int index,
                                      int keypadCodeCount,
                                      final KeypadCodesCallback callback) {
        // Same -1 bad-PIN marker as for fingerprints: the callback is told at once and nothing is
        // subscribed.
        if (keypadCodeCount == -1) {
            callback.onBadPin();
        } else {
            Disposable d = facade.keypadCodes(authorization, nukiId, index, keypadCodeCount, true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(event -> {
                        // Both checks run for every event, without else, so one event could reach
                        // both callbacks if it matched both types.
                        if (event instanceof DoorKeypadCodeCountEvent) {
                            DoorKeypadCodeCountEvent dkcc = (DoorKeypadCodeCountEvent) event;
                            callback.onKeypadCodeCount(dkcc.getCount());
                        }
                        if (event instanceof DoorKeypadCodeReceivedEvent) {
                            DoorKeypadCodeReceivedEvent dkcc = (DoorKeypadCodeReceivedEvent) event;
                            callback.onKeypadCodeReceived(dkcc.getKeypadAuthEntry());
                        }
                    }, e -> onKeypadError(callback, e),
                            () -> {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("reading door keypad code entries has completed");
                                }
                                callback.onKeypadLoadComplete();
                            });

            disposables.add(d);

        }

    }

    /**
     * Declared with throws Exception to fit the error-consumer signature used in subscribe.
     */
    public final void onFingerprintError(KeypadCodesListener listener, Throwable e) throws Exception {
        LOG.error("error occurred while fetching fingerprint entries", e);
        notifyError(listener, e);
    }

    public final void onKeypadError(KeypadCodesCallback callback, Throwable e) throws Exception {
        LOG.error("error occurred while fetching door keypad code entries", e);
        notifyError(callback, e);
    }

    /**
     * Shared error mapping for both listener types through their common EntryErrorCallback parent.
     */
    public final void notifyError(EntryErrorCallback callback, Throwable e) {
        // Tested before ResultException, so this type always takes the bad-PIN path even if it
        // also extends ResultException.
        if (e instanceof BadPinResultException) {
            callback.onBadPin();
        } else if (e instanceof ResultException) {
            ResultException code = (ResultException) e;
            callback.onError(code.getCode(), code.getStatus());
        } else {
            // Any other failure, such as an I/O error, is reported as server error 500 with code
            // 0.
            callback.onError(500, 0);
        }

    }

    /**
     * Runs when the observed lifecycle reaches ON_PAUSE, if this object is registered as its
     * observer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("onPause: disposing observers");
        }
        // A disposed CompositeDisposable stays disposed. RxJava disposes anything added to it
        // later straight away, so loads started after a pause end at once.
        disposables.dispose();
    }

    /**
     * Common error callbacks: onError gets the server error and a status code, and onBadPin
     * signals a rejected PIN.
     */
    public interface EntryErrorCallback {
        void onError(int serverError, int code);

        void onBadPin();
    }

    public interface KeypadCodesListener extends EntryErrorCallback {
        void onFingerprintEntry(FingerprintEntry entry);

        void onFingerprintLoadComplete();
    }

    public interface KeypadCodesCallback extends EntryErrorCallback {
        void onKeypadCodeCount(int count);

        void onKeypadCodeReceived(KeypadAuthEntry keypadAuthEntry);

        void onKeypadLoadComplete();
    }
}
