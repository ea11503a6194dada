package io.obdavia.handler;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.core.communication.result.AuthEntry;
import io.obdavia.core.communication.result.DeviceAuthEntry;
import androidx.lifecycle.LifecycleObserver;
import io.obdavia.core.communication.event.door.DoorAuthorizationCountEvent;
import io.obdavia.core.communication.event.door.DoorAuthorizationEntryReceivedEvent;
import io.obdavia.DoorService;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.ResultException;
import io.obdavia.Authorization;

/**
 * Handler for managing Nuki Door users. Methods in this handler should be initiated explicitly with {@link #fetchAuthEntries(Authorization, int, int, int, DoorUsersFetchCallback)}, {@link #updateAuthorization(Authorization, AuthEntry, int, DoorUsersUpdateCallback)} or
 * {@link #removeAuthorization(Authorization, int, int, boolean, DoorUsersRemoveCallback)}. Furthermore, the calling Activity of Fragment must delegate Lifecycle events to this handler
 * by implementing interface {@link LifecycleOwner} and registering this handler as observer via {@link LifecycleRegistry}
 * to prevent memory leaks.
 */
public class DoorManageUsersHandler implements LifecycleObserver {

    /**
     * Logger is tagged "ui" because every callback in this handler is delivered on the main
     * thread.
     */
    public static final Logger log = TaggedLogger.getLogger(DoorManageUsersHandler.class, "ui");

    public final DoorService doorService;
    /**
     * Holds every in-flight subscription so pause() can cancel them all at once.
     */
    public final CompositeDisposable disposables;

    public DoorManageUsersHandler(DoorService service) {
        this.doorService = service;
        disposables = new CompositeDisposable();
    }

    /**
     * Fetch user details (asynchronously) from the Nuki device. The callback is invoked in UI thread.
     *
     * @param device        Nuki Door peripherial
     * @param authType      Authorization type
     * @param startPosition Start index / position
     * @param pin           pin / code for authentication
     * @param callback      Callback for user fetching
     */
    public void fetchAuthEntries(Authorization device, final int authType, final int startPosition, final int pin,
                                 final DoorUsersFetchCallback callback) {

        // A pin of -1 short-circuits to onBadPin without contacting the device or creating a
        // subscription.
        if (pin == -1) {
            callback.onBadPin();
            return;
        }

        Disposable disposable = doorService.requestAuthEntries(device, authType, startPosition, pin, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {

                    // Count and entry results arrive on one stream; each is dispatched by type,
                    // and other result types are ignored.
                    if (result instanceof DoorAuthorizationCountEvent) {
                        callback.onCount(((DoorAuthorizationCountEvent) result).getCount());
                    }

                    if (result instanceof DoorAuthorizationEntryReceivedEvent) {
                        callback.onEntry(((DoorAuthorizationEntryReceivedEvent) result).getAuthEntry());
                    }

                }, error -> {
                    log.error("error occurred while requesting door auth entries", error);
                    handleError(callback, error);
                }, () -> {

                    if (log.isDebugEnabled()) {
                        log.debug("reading door auth entries has completed");
                    }

                    // Runs only on normal completion, never after an error, so callers must treat
                    // onError and onBadPin as terminal too.
                    callback.onComplete();
                });

        disposables.add(disposable);
    }

    /**
     * Update user details (asynchronously) for the Nuki Door. The callback is invoked in UI thread.
     *
     * @param device       Nuki Door peripherial
     * @param entry        User to be updated
     * @param pin          pin / code for authentication
     * @param updateCallback Callback for user updating
     */
    public void updateAuthorization(Authorization device, final AuthEntry entry, final int pin, final DoorUsersUpdateCallback updateCallback) {

        if (pin == -1) {
            updateCallback.onBadPin();
            return;
        }

        Disposable disposable = doorService.updateAuth(device, (DeviceAuthEntry) entry, pin, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        updateCallback::onUpdated,
                        error -> {
                            log.error("error occurred while updating door authorization", error);
                            handleError(updateCallback, error);
                        });

        disposables.add(disposable);
    }

    /**
     * Remove user (asynchronously) from the Nuki Door. The callback is invoked in UI thread.
     *
     * @param device         Nuki Door peripherial
     * @param authorizationId Authorization ID, identifies the user to be deleted
     * @param pin            pin / code for authentication
     * @param isOwner        Whether the user is owner of the Nuki Doorperipherial
     * @param removeCallback Callback for user removal
     */
    public void removeAuthorization(Authorization device, final int authorizationId, final int pin, final boolean isOwner, final DoorUsersRemoveCallback removeCallback) {

        if (pin == -1) {
            removeCallback.onBadPin();
            return;
        }

        // The argument order here is (id, true, pin, isOwner), which differs from the keyturner
        // handler's removeAuthorization call.
        Disposable disposable = doorService.removeAuthorization(device, authorizationId, true, pin, isOwner)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(removeCallback::onRemoved, error -> {
                    log.error("error occurred while removing door authorization", error);
                    handleError(removeCallback, error);
                });

        disposables.add(disposable);
    }

    /**
     * Bad pin first, then ResultException with codes read from its result, otherwise
     * onError(500, 0).
     */
    public final void handleError(DoorUsersErrorCallback errorCallback, Throwable error) {

        if (error instanceof BadPinResultException) {
            errorCallback.onBadPin();
        } else if (error instanceof ResultException) {
            ResultException resultException = (ResultException) error;
            errorCallback.onError(resultException.getCode(), resultException.getStatus());
        } else {
            errorCallback.onError(500, 0);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        if (log.isDebugEnabled()) {
            log.debug("onPause: disposing observers");
        }
        // Cancels all outstanding device requests; no callback fires for them afterwards.
        disposables.clear();
    }

    public interface DoorUsersErrorCallback {
        void onBadPin();

        /**
         * The second argument receives the sub code from the error info.
         */
        void onError(int errorCode, int commandCode);
    }

    public interface DoorUsersFetchCallback extends DoorUsersErrorCallback {
        void onEntry(AuthEntry entry);

        void onCount(int count);

        void onComplete();
    }

    public interface DoorUsersRemoveCallback extends DoorUsersErrorCallback {
        void onRemoved();
    }

    public interface DoorUsersUpdateCallback extends DoorUsersErrorCallback {
        void onUpdated();
    }
}
