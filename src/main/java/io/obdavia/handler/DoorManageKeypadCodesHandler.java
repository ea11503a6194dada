package io.obdavia.handler;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import org.apache.log4j.Logger;
import io.obdavia.core.communication.result.KeypadAuthEntry;
import org.apache.log4j.TaggedLogger;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import io.obdavia.DoorService;
import io.obdavia.core.communication.event.door.DoorKeypadCodeCountEvent;
import io.obdavia.core.communication.event.door.DoorKeypadCodeReceivedEvent;
import androidx.lifecycle.OnLifecycleEvent;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.ResultException;
import io.obdavia.service.exceptions.CodeAlreadyTakenException;
import io.obdavia.service.exceptions.TooManyEntriesException;
import io.obdavia.Authorization;

/**
 * Handler for managing keypad codes for Nuki Door. Methods in this handler should be initiated explicitly with {@link #fetchCodes(Authorization, short, int, int, DoorKeypadFetchCallback)}, {@link #addCode(Authorization, KeypadAuthEntry, int, DoorKeypadAddCallback)}, {@link #updateCode(Authorization, KeypadAuthEntry, int, DoorKeypadUpdateCallback)} or
 * {@link #removeCode(Authorization, int, int, DoorKeypadRemoveCallback)}. Furthermore, the calling Activity of Fragment must delegate Lifecycle events to this handler
 * by implementing interface {@link LifecycleOwner} and registering this handler as observer via {@link LifecycleRegistry}
 * to prevent memory leaks.
 */
public class DoorManageKeypadCodesHandler implements LifecycleObserver {

    /**
     * Logger is tagged "ui" because every callback in this handler is delivered on the main
     * thread.
     */
    public static final Logger log = TaggedLogger.getLogger(DoorManageKeypadCodesHandler.class, "ui");

    /**
     * Supplies the keypad operations; each call's observable is subscribed on the IO scheduler, so
     * this may block on device traffic.
     */
    public final DoorService doorService;
    /**
     * Holds every in-flight subscription so pause() can cancel them all at once.
     */
    public final CompositeDisposable disposables;

    public DoorManageKeypadCodesHandler(DoorService service) {
        this.doorService = service;
        disposables = new CompositeDisposable();
    }

    /**
     * Fetch keypad codes (asynchronously). The callback is invoked on UI thread.
     *
     * @param device        Nuki Doorperipherial
     * @param codePrefix    Code prefix
     * @param startPosition Start position
     * @param pin           pin / code for authentication
     * @param callback      Callback for keypad user interface callback
     */
    public void fetchCodes(Authorization device, final short codePrefix, final int startPosition, final int pin,
                           final DoorKeypadFetchCallback callback) {

        // A pin of -1 never reaches the device: it is reported as onBadPin at once and no
        // subscription is created.
        if (pin == -1) {
            callback.onBadPin();
            return;
        }
        // The trailing true is passed on every service call in this handler.
        Disposable disposable = doorService.keypadCodes(device, codePrefix, startPosition, pin, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {

                    // A single stream mixes the count result and entry results; both checks run
                    // independently, so a result of neither type is silently ignored.
                    if (result instanceof DoorKeypadCodeCountEvent) {
                        callback.onCount(((DoorKeypadCodeCountEvent) result).getCount());
                    }

                    if (result instanceof DoorKeypadCodeReceivedEvent) {
                        callback.onEntry(((DoorKeypadCodeReceivedEvent) result).getKeypadAuthEntry());
                    }

                }, error -> {
                    log.error("error occurred while fetching door keypad code entries", error);
                    handleError(callback, error);
                }, () -> {

                    // The debug message is built only when debug logging is on; onComplete still
                    // fires either way.
                    if (log.isDebugEnabled()) {
                        log.debug("reading door keypad code entries has completed");
                    }

                    callback.onComplete();
                });
        // Added after subscribe, so a stream that completes synchronously still leaves a finished
        // subscription in the bag until the next clear.
        disposables.add(disposable);
    }

    /**
     * Remove keypad code (asynchronously). The callback is invoked on UI thread.
     *
     * @param device        Nuki Door peripherial
     * @param id            The code_id to be removed
     * @param pin           pin / code for authentication
     * @param removeCallback Callback for keypad code removal
     */
    public void removeCode(Authorization device, int id, int pin, DoorKeypadRemoveCallback removeCallback) {

        if (pin == -1) {
            removeCallback.onBadPin();
            return;
        }

        // onRemoved takes no arguments, so any value the stream emits is dropped; it runs once per
        // emission.
        Disposable disposable = doorService.deleteKeypadCode(device, id, pin, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(removeCallback::onRemoved, error -> {
                    log.error("error occurred while removing door keypad auth entry", error);
                    handleError(removeCallback, error);
                });
        disposables.add(disposable);
    }

    /**
     * Update keypad code (asynchronously). The callback is invoked on UI thread.
     *
     * @param device         Nuki Door peripherial
     * @param code           Code to be updated
     * @param pin            pin / code for authentication
     * @param updateCallback Callback for keypad code updating
     */
    public void updateCode(Authorization device, KeypadAuthEntry code, int pin, DoorKeypadUpdateCallback updateCallback) {

        if (pin == -1) {
            updateCallback.onBadPin();
            return;
        }

        Disposable disposable = doorService.updateKeypadCode(device, code, pin, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        updateCallback::onUpdated,
                        error -> {
                            log.error("error occurred while updating door keypad auth entry", error);

                            // Checked before handleError, because a taken code would otherwise be
                            // reported as onError(500, 0) unless it is also a ResultException.
                            if (isCodeAlreadyTaken(error)) {
                                updateCallback.onCodeAlreadyTaken();
                            } else {
                                handleError(updateCallback, error);
                            }
                        });

        disposables.add(disposable);
    }

    /**
     * Add a new keypad code (asynchronously). The callback is invoked on UI thread.
     *
     * @param device      Nuki Door peripherial
     * @param code        The new code to be added
     * @param pin         pin / code for authentication
     * @param addCallback Callback for keypad code addition
     */
    public void addCode(Authorization device, final KeypadAuthEntry code, final int pin, final DoorKeypadAddCallback addCallback) {

        if (pin == -1) {
            addCallback.onBadPin();
            return;
        }

        Disposable disposable = doorService.addKeypadCode(device, code, pin, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {

                    if (log.isDebugEnabled()) {
                        log.debug("adding door keypad auth entry has completed");
                    }

                    // The emitted value is ignored; only the fact that addition succeeded is
                    // reported.
                    addCallback.onAdded();
                }, error -> {
                    log.error("error occurred while adding door keypad auth entry", error);

                    // Order matters: specific exception types are tested first, and anything else
                    // falls through to the generic bad-pin / result-code / 500 mapping.
                    if (isCodeAlreadyTaken(error)) {
                        addCallback.onCodeAlreadyTaken();
                    } else if (isTooManyEntries(error)) {
                        addCallback.onTooManyEntries();
                    } else {
                        handleError(addCallback, error);
                    }
                });

        disposables.add(disposable);
    }

    public final boolean isTooManyEntries(Throwable error) {
        return error instanceof TooManyEntriesException;
    }

    public final boolean isCodeAlreadyTaken(Throwable error) {
        return error instanceof CodeAlreadyTakenException;
    }

    /**
     * Shared error mapping: a bad pin becomes onBadPin, a ResultException passes its error code
     * and sub code, and any other throwable becomes onError(500, 0). BadPinResultException is
     * tested first so it wins if it is also a ResultException.
     */
    public final void handleError(DoorKeypadErrorCallback errorCallback, Throwable error) {

        if (error instanceof BadPinResultException) {
            errorCallback.onBadPin();
        } else if (error instanceof ResultException) {
            ResultException openerError = (ResultException) error;
            errorCallback.onError(openerError.getCode(), openerError.getStatus());
        } else {
            errorCallback.onError(500, 0);
        }
    }

    /**
     * Disposing on pause drops pending callbacks, so a paused screen never receives results;
     * callers must re-issue requests after resuming.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        if (log.isDebugEnabled()) {
            log.debug("onPause: disposing observers");
        }
        // clear() disposes the held subscriptions but leaves the bag usable for later requests.
        disposables.clear();
    }

    public interface DoorKeypadErrorCallback {
        void onBadPin();

        /**
         * The second argument receives the sub code from the error, despite its name.
         */
        void onError(int errorCode, int commandCode);
    }

    public interface DoorKeypadFetchCallback extends DoorKeypadErrorCallback {
        void onEntry(KeypadAuthEntry entry);

        void onCount(int count);

        void onComplete();
    }

    public interface DoorKeypadRemoveCallback extends DoorKeypadErrorCallback {
        void onRemoved();
    }

    public interface DoorKeypadUpdateCallback extends DoorKeypadErrorCallback {
        void onCodeAlreadyTaken();

        void onUpdated();
    }

    public interface DoorKeypadAddCallback extends DoorKeypadErrorCallback {
        void onCodeAlreadyTaken();

        void onTooManyEntries();

        void onAdded();
    }
}
