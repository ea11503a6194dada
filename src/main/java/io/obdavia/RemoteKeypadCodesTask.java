package io.obdavia;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import io.obdavia.core.communication.event.door.DoorAuthorizationCountEvent;
import io.obdavia.core.communication.event.door.DoorAuthorizationEntryReceivedEvent;
import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.ResultException;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * The door's authorization entries, as AuthorizationOperation does them for a smart lock: reads a
 * page of entries and updates one, answering through AuthorizationOperation's callbacks. Every pending
 * request is disposed when the observed lifecycle pauses.
 */
public class RemoteKeypadCodesTask implements LifecycleObserver {

    public static final Logger logger = TaggedLogger.getLogger(RemoteKeypadCodesTask.class, "ui");

    public final DoorService service;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public RemoteKeypadCodesTask(DoorService service) {
        this.service = service;
    }

    /** Reads count entries from index first on; a PIN of -1 is answered with onBadPin at once. */
    public void requestAuthEntries(final Authorization authorization, final int first, final int count, final int pin,
                                   final AuthorizationOperation.AuthorizationsListener listener) {
        if (pin == -1) {
            listener.onBadPin();
            return;
        }
        final Disposable disposable = service.requestAuthEntries(authorization, first, count, pin, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event instanceof DoorAuthorizationCountEvent) {
                        listener.onCount(((DoorAuthorizationCountEvent) event).getCount());
                    }
                    if (event instanceof DoorAuthorizationEntryReceivedEvent) {
                        listener.onEntryReceived(((DoorAuthorizationEntryReceivedEvent) event).getAuthEntry());
                    }
                }, throwable -> reportError("requesting auth entries", listener, throwable), listener::onFinished);
        disposables.add(disposable);
    }

    /** Writes the changed entry to the door. */
    public void updateAuthorization(final Authorization authorization, final DeviceAuthEntry entry, final int pin,
                                    final AuthorizationOperation.UpdateCallback callback) {
        if (pin == -1) {
            callback.onBadPin();
            return;
        }
        final Disposable disposable = service.updateAuth(authorization, entry, pin, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onUpdated, throwable -> reportError("updating authorization", callback, throwable));
        disposables.add(disposable);
    }

    /** Removes the entry authorizationId from the door; the flag is passed on to the removal request. */
    public void removeAuthorization(final Authorization authorization, final int authorizationId, final int pin,
                                    final boolean isRemoteLock, final AuthorizationOperation.RemoveCallback callback) {
        if (pin == -1) {
            callback.onBadPin();
            return;
        }
        final Disposable disposable = service.removeAuthorization(authorization, authorizationId, isRemoteLock, pin, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onRemoved, throwable -> reportError("removing authorization", callback, throwable));
        disposables.add(disposable);
    }

    /** A rejected PIN goes to onBadPin, a device result to onFailure with its codes, anything else to onFailure(500, 0). */
    private static void reportError(String what, AuthorizationOperation.ErrorCallback callback, Throwable throwable) {
        logger.error("error occurred while " + what, throwable);
        if (throwable instanceof BadPinResultException) {
            callback.onBadPin();
        } else if (throwable instanceof ResultException) {
            callback.onFailure(((ResultException) throwable).getCode(), ((ResultException) throwable).getStatus());
        } else {
            callback.onFailure(500, 0);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        if (logger.isDebugEnabled()) {
            logger.debug("onPause: disposing observers");
        }
        disposables.clear();
    }
}
