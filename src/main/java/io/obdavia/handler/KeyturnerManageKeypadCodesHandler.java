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
import io.obdavia.core.communication.event.keyturner.KeypadCodeCountEvent;
import io.obdavia.core.communication.event.keyturner.KeypadCodeReceivedEvent;
import io.obdavia.KeyturnerService;
import androidx.lifecycle.OnLifecycleEvent;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.ResultException;
import io.obdavia.service.exceptions.CodeAlreadyTakenException;
import io.obdavia.service.exceptions.TooManyEntriesException;
import io.obdavia.Authorization;

/**
 * Handler for managing keypad codes for Nuki Keyturner. Methods in this handler should be initiated explicitly with {@link #fetchCodes(Authorization, short, int, int, KeyturnerKeypadFetchCallback)}, {@link #addCode(Authorization, KeypadAuthEntry, int, KeyturnerKeypadAddCallback)}, {@link #updateCode(Authorization, KeypadAuthEntry, int, KeyturnerKeypadUpdateCallback)} or
 * {@link #removeCode(Authorization, int, int, KeyturnerKeypadRemoveCallback)}. Furthermore, the calling Activity of Fragment must delegate Lifecycle events to this handler
 * by implementing interface {@link LifecycleOwner} and registering this handler as observer via {@link LifecycleRegistry}
 * to prevent memory leaks.
 */
public class KeyturnerManageKeypadCodesHandler implements LifecycleObserver {

    /**
     * Logger is tagged "ui" because every callback in this handler is delivered on the main
     * thread.
     */
    public static final Logger log = TaggedLogger.getLogger(KeyturnerManageKeypadCodesHandler.class, "ui");

    public final KeyturnerService service;
    /**
     * Holds every in-flight subscription so pause() can cancel them all at once.
     */
    public final CompositeDisposable disposables;

    public KeyturnerManageKeypadCodesHandler(KeyturnerService service) {
        this.service = service;
        disposables = new CompositeDisposable();
    }

    /**
     * Fetch keypad codes (asynchronously). The callback is invoked on UI thread.
     *
     * @param device        Nuki Keyturner
     * @param codePrefix    Code prefix
     * @param startPosition Start position
     * @param pin           pin / code for authentication
     * @param callback      Callback for keypad user interface callback
     */
    public void fetchCodes(Authorization device, final short codePrefix, final int startPosition, final int pin,
                           final KeyturnerKeypadFetchCallback callback) {

        // A pin of -1 short-circuits to onBadPin without contacting the device or creating a
        // subscription.
        if (pin == -1) {
            callback.onBadPin();
            return;
        }
        Disposable disposable = service.readKeypadCodes(device, codePrefix, startPosition, pin, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {

                    // Count and entry results share one stream; both type checks run, and
                    // unrecognised results are ignored.
                    if (result instanceof KeypadCodeCountEvent) {
                        callback.onCount(((KeypadCodeCountEvent) result).getCount());
                    }

                    if (result instanceof KeypadCodeReceivedEvent) {
                        callback.onEntry(((KeypadCodeReceivedEvent) result).getEntry());
                    }

                }, error -> {
                    log.error("error occurred while fetching keypad code entries", error);
                    handleError(callback, error);
                }, () -> {

                    if (log.isDebugEnabled()) {
                        log.debug("reading keypad code entries has completed");
                    }

                    callback.onComplete();
                });
        disposables.add(disposable);
    }

    /**
     * Remove keypad code (asynchronously). The callback is invoked on UI thread.
     *
     * @param device        Nuki Keyturner
     * @param id            The code_id to be removed
     * @param pin           pin / code for authentication
     * @param removeCallback Callback for keypad code removal
     */
    public void removeCode(Authorization device, int id, int pin, KeyturnerKeypadRemoveCallback removeCallback) {

        if (pin == -1) {
            removeCallback.onBadPin();
            return;
        }

        // onRemoved ignores the emitted value and runs once per emission.
        Disposable disposable = service.deleteKeypadCode(device, id, pin, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(removeCallback::onRemoved, error -> {
                    log.error("error occurred while removing keypad auth entry", error);
                    handleError(removeCallback, error);
                });
        disposables.add(disposable);
    }

    /**
     * Update keypad code (asynchronously). The callback is invoked on UI thread.
     *
     * @param device         Nuki Keyturner
     * @param code           Code to be updated
     * @param pin            pin / code for authentication
     * @param updateCallback Callback for keypad code updating
     */
    public void updateCode(Authorization device, KeypadAuthEntry code, int pin, KeyturnerKeypadUpdateCallback updateCallback) {

        if (pin == -1) {
            updateCallback.onBadPin();
            return;
        }

        Disposable disposable = service.updateKeypadCode(device, code, pin, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        updateCallback::onUpdated,
                        error -> {
                            log.error("error occurred while updating keypad auth entry", error);

                            // A taken code is reported through its own callback before the generic
                            // mapping.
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
     * @param device      Nuki Keyturner
     * @param code        The new code to be added
     * @param pin         pin / code for authentication
     * @param addCallback Callback for keypad code addition
     */
    public void addCode(Authorization device, final KeypadAuthEntry code, final int pin, final KeyturnerKeypadAddCallback addCallback) {

        if (pin == -1) {
            addCallback.onBadPin();
            return;
        }

        Disposable disposable = service.addKeypadCode(device, code, pin, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {

                    if (log.isDebugEnabled()) {
                        log.debug("adding keypad auth entry has completed");
                    }

                    addCallback.onAdded();
                }, error -> {
                    log.error("error occurred while adding keypad auth entry", error);

                    // Taken code is tested before too-many-entries; any other error goes to
                    // handleError.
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
     * Bad pin first, then the ResultException codes, otherwise onError(500, 0).
     */
    public final void handleError(KeyturnerKeypadErrorCallback errorCallback, Throwable error) {

        if (error instanceof BadPinResultException) {
            errorCallback.onBadPin();
        } else if (error instanceof ResultException) {
            ResultException openerError = (ResultException) error;
            errorCallback.onError(openerError.getCode(), openerError.getStatus());
        } else {
            errorCallback.onError(500, 0);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        if (log.isDebugEnabled()) {
            log.debug("onPause: disposing observers");
        }
        // Cancels all outstanding device requests; callbacks for them are dropped.
        disposables.clear();
    }

    public interface KeyturnerKeypadErrorCallback {
        void onBadPin();

        void onError(int errorCode, int commandCode);
    }

    public interface KeyturnerKeypadFetchCallback extends KeyturnerKeypadErrorCallback {
        void onEntry(KeypadAuthEntry entry);

        void onCount(int count);

        void onComplete();
    }

    public interface KeyturnerKeypadRemoveCallback extends KeyturnerKeypadErrorCallback {
        void onRemoved();
    }

    public interface KeyturnerKeypadUpdateCallback extends KeyturnerKeypadErrorCallback {
        void onCodeAlreadyTaken();

        void onUpdated();
    }

    public interface KeyturnerKeypadAddCallback extends KeyturnerKeypadErrorCallback {
        void onCodeAlreadyTaken();

        void onTooManyEntries();

        void onAdded();
    }
}
