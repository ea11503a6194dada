package io.obdavia.handler;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.obdavia.core.communication.event.keyturner.AuthorizationCountEvent;
import io.reactivex.disposables.Disposable;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.core.communication.result.AuthEntry;
import io.obdavia.core.communication.event.keyturner.AuthorizationEntryReceivedEvent;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import io.obdavia.KeyturnerService;
import androidx.lifecycle.OnLifecycleEvent;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.ResultException;
import io.obdavia.Authorization;

/**
 * Handler for managing Nuki users. Methods in this handler should be initiated explicitly with {@link #fetchAuthEntries(Authorization, int, int, int, KeyturnerUsersFetchCallback)}, {@link #updateAuthorization(Authorization, AuthEntry, int, KeyturnerUsersUpdateCallback)} or
 * {@link #removeAuthorization(Authorization, int, int, boolean, KeyturnerUsersRemoveCallback)}. Furthermore, the calling Activity of Fragment must delegate Lifecycle events to this handler
 * by implementing interface {@link LifecycleOwner} and registering this handler as observer via {@link LifecycleRegistry}
 * to prevent memory leaks.
 */
public class KeyturnerManageUsersHandler implements LifecycleObserver {

    /**
     * Logger is tagged "ui" because every callback in this handler is delivered on the main
     * thread.
     */
    public static final Logger log = TaggedLogger.getLogger(KeyturnerManageUsersHandler.class, "ui");

    public final KeyturnerService service;
    /**
     * Holds every in-flight subscription so pause() can cancel them all at once.
     */
    public final CompositeDisposable disposables;

    public KeyturnerManageUsersHandler(KeyturnerService service) {
        this.service = service;
        disposables = new CompositeDisposable();
    }

    /**
     * Fetch user details (asynchronously) from the Nuki keyturner. The callback is invoked in UI thread.
     *
     * @param device        Nuki Keyturner
     * @param userType      User type
     * @param startPosition Start index / position
     * @param pin           pin / code for authentication
     * @param callback      Callback for user fetching
     */
    public void fetchAuthEntries(Authorization device, final int userType, final int startPosition, final int pin,
                                 final KeyturnerUsersFetchCallback callback) {

        // A pin of -1 short-circuits to onBadPin without contacting the device or creating a
        // subscription.
        if (pin == -1) {
            callback.onBadPin();
            return;
        }

        Disposable disposable = service.readAuthorizationEntries(device, userType, startPosition, pin, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {

                    // Count and entry results share one stream and are dispatched by type.
                    if (result instanceof AuthorizationCountEvent) {
                        callback.onCount(((AuthorizationCountEvent) result).getCount());
                    }

                    if (result instanceof AuthorizationEntryReceivedEvent) {
                        callback.onEntry(((AuthorizationEntryReceivedEvent) result).getEntry());
                    }

                }, error -> {
                    log.error("error occurred while requesting auth entries", error);
                    handleError(callback, error);
                }, () -> {

                    if (log.isDebugEnabled()) {
                        log.debug("reading auth entries has completed");
                    }

                    // Runs only on normal completion, never after an error.
                    callback.onComplete();
                });
        disposables.add(disposable);
    }

    /**
     * Update user details (asynchronously) for the Nuki keyturner. The callback is invoked in UI thread.
     *
     * @param device       Nuki keyturner
     * @param authEntry    User to be updated
     * @param pin          pin / code for authentication
     * @param updateUsersCallback Callback for userUsers updating
     */
    public void updateAuthorization(Authorization device, final AuthEntry authEntry, final int pin, final KeyturnerUsersUpdateCallback updateUsersCallback) {

        if (pin == -1) {
            updateUsersCallback.onBadPin();
            return;
        }

        Disposable disposable = service.updateAuthorization(device, authEntry, pin, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        updateUsersCallback::onUpdated,
                        error -> {
                            log.error("error occurred while updating authorization", error);
                            handleError(updateUsersCallback, error);
                        });
        disposables.add(disposable);
    }

    /**
     * Remove user (asynchronously) from the Nuki keyturner. The callback is invoked in UI thread.
     *
     * @param device         Nuki keyturner
     * @param authorizationId  Authorization ID, identifies the user to be deleted
     * @param pin            pin / code for authentication
     * @param isOwner        Whether the user is owner of the Nuki BLE peripherial
     * @param removeCallback Callback for user removal
     */
    public void removeAuthorization(Authorization device, final int authorizationId, final int pin, final boolean isOwner, final KeyturnerUsersRemoveCallback removeCallback) {

        if (pin == -1) {
            removeCallback.onBadPin();
            return;
        }

        // The argument order here is (id, isOwner, pin, true), which differs from the door
        // handler's call.
        Disposable disposable = service.removeAuthorization(device, authorizationId, isOwner, pin, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(removeCallback::onRemoved, error -> {
                    log.error("error occurred while removing authorization", error);
                    handleError(removeCallback, error);
                });
        disposables.add(disposable);
    }

    /**
     * Bad pin first, then error code and sub code from ResultErrorInfo, otherwise onError(500, 0).
     */
    public final void handleError(KeyturnerUsersErrorCallback errorCallback, Throwable error) {

        if (error instanceof BadPinResultException) {
            errorCallback.onBadPin();
        } else if (error instanceof ResultException) {
            ResultException errorInfo = (ResultException) error;
            errorCallback.onError(errorInfo.getCode(), errorInfo.getStatus());
        } else {
            errorCallback.onError(500, 0);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        if (log.isDebugEnabled()) {
            log.debug("onPause: disposing observers");
        }
        // Cancels all outstanding device requests; no callbacks arrive for them afterwards.
        disposables.clear();
    }

    public interface KeyturnerUsersErrorCallback {
        void onBadPin();

        void onError(int errorCode, int commandCode);
    }

    public interface KeyturnerUsersFetchCallback extends KeyturnerUsersErrorCallback {
        void onEntry(AuthEntry entry);

        void onCount(int count);

        void onComplete();
    }

    public interface KeyturnerUsersRemoveCallback extends KeyturnerUsersErrorCallback {
        void onRemoved();
    }

    public interface KeyturnerUsersUpdateCallback extends KeyturnerUsersErrorCallback {
        void onUpdated();
    }
}
