/*
 * Lifecycle observer around three NukiDeviceApi keypad calls. Each call runs on the io scheduler,
 * and its result reaches a caller-supplied callback object on the main thread. Every subscription
 * goes into one CompositeDisposable shared by all requests, and the ON_PAUSE handler clears it,
 * which happens only if the owner registers this object as an observer of its lifecycle. Add,
 * update and remove each handle their own specific errors first and pass the rest to the shared
 * handleError.
 */
package io.obdavia.handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import io.obdavia.Authorization;
import io.obdavia.NukiDeviceApi;
import io.obdavia.core.communication.result.KeypadAuthEntry;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.ResultException;
import io.obdavia.service.exceptions.CodeAlreadyTakenException;
import io.obdavia.service.exceptions.TooManyEntriesException;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Adds, updates and removes an opener's keypad codes over NukiDeviceApi; each callback is invoked
 * on the UI thread. A PIN of -1 is answered with onAuthRequired without asking the device.
 */
public class OpenerManageKeypadCodesHandler implements LifecycleObserver {

    public static final Logger log = TaggedLogger.getLogger(OpenerManageKeypadCodesHandler.class, "ui");

    public final NukiDeviceApi openerService;
    /**
     * clear, unlike dispose, leaves the container usable, so requests made after the screen
     * resumes are tracked again.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public OpenerManageKeypadCodesHandler(NukiDeviceApi service) {
        this.openerService = service;
    }

    public void addCode(Authorization device, KeypadAuthEntry code, int pin, AddCodeCallbacks callbacks) {
        if (pin == -1) {
            callbacks.onAuthRequired();
            return;
        }
        Disposable disposable = openerService.addKeypadCode(device, code, pin, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> callbacks.onCreated(), error -> {
                    log.error("error occurred while adding opener keypad auth entry", error);
                    // Specific errors are checked before handleError, so a taken code or a full
                    // list gets its own callback instead of the generic onError.
                    if (error instanceof CodeAlreadyTakenException) {
                        callbacks.onAlreadyUsed();
                    } else if (error instanceof TooManyEntriesException) {
                        callbacks.onTooManyEntries();
                    } else {
                        handleError(callbacks, error);
                    }
                });
        // Tracked so pause can drop it; once cleared, its callbacks are no longer invoked.
        disposables.add(disposable);
    }

    public void updateCode(Authorization device, KeypadAuthEntry code, int pin, UpdateCodeCallbacks callbacks) {
        if (pin == -1) {
            callbacks.onAuthRequired();
            return;
        }
        Disposable disposable = openerService.updateKeypadCode(device, code, pin, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callbacks::onUpdated, error -> {
                    log.error("error occurred while updating opener keypad auth entry", error);
                    // Update has no too-many-entries case, so such an error falls through to
                    // handleError.
                    if (error instanceof CodeAlreadyTakenException) {
                        callbacks.onAlreadyUsed();
                    } else {
                        handleError(callbacks, error);
                    }
                });
        disposables.add(disposable);
    }

    public void removeCode(Authorization device, int codeId, int pin, RemoveCodeCallbacks callbacks) {
        if (pin == -1) {
            callbacks.onAuthRequired();
            return;
        }
        Disposable disposable = openerService.deleteKeypadCode(device, codeId, pin, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callbacks::onDeleted, error -> {
                    log.error("error occurred while removing opener keypad auth entry", error);
                    // Removal maps no specific error; every failure goes to handleError.
                    handleError(callbacks, error);
                });
        disposables.add(disposable);
    }

    /** A rejected PIN asks for authentication, a device result passes its codes, anything else is onError(500, 0). */
    private static void handleError(ErrorCallbacks callbacks, Throwable error) {
        // A rejected PIN is checked before the general ResultException case.
        if (error instanceof BadPinResultException) {
            callbacks.onAuthRequired();
        } else if (error instanceof ResultException) {
            // The exception's code becomes errorCode and its status becomes responseCode.
            callbacks.onError(((ResultException) error).getCode(), ((ResultException) error).getStatus());
        } else {
            // Any other throwable yields errorCode 500 with responseCode 0.
            callbacks.onError(500, 0);
        }
    }

    /** Requests still running when the screen pauses report nothing. */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        disposables.clear();
    }

    /**
     * Common base, so one handleError serves all three callback types.
     */
    public interface ErrorCallbacks {
        void onAuthRequired();

        void onError(int errorCode, int responseCode);
    }

    public interface AddCodeCallbacks extends ErrorCallbacks {
        void onAlreadyUsed();

        void onTooManyEntries();

        void onCreated();
    }

    public interface UpdateCodeCallbacks extends ErrorCallbacks {
        void onAlreadyUsed();

        void onUpdated();
    }

    public interface RemoveCodeCallbacks extends ErrorCallbacks {
        void onDeleted();
    }
}
