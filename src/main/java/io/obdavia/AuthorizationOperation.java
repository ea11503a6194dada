package io.obdavia;

import androidx.lifecycle.LifecycleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import io.obdavia.core.communication.event.keyturner.AuthorizationCountEvent;
import io.obdavia.core.communication.event.keyturner.AuthorizationEntryReceivedEvent;
import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.core.communication.result.Result;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.ResultException;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Use-case class for authorization entries.
 * Provides methods for querying and updating the list of authorization entries
 */
@Deprecated
public class AuthorizationOperation implements LifecycleObserver {

    public static final Logger logger = TaggedLogger.getLogger(AuthorizationOperation.class, "ui");

    public final KeyturnerService repository;
    /**
     * Shared by every request this instance starts; pause() clears it.
     */
    public final CompositeDisposable disposables;


    /**
     * Failure path shared by all three operations: onBadPin for a rejected or -1 PIN, onFailure
     * otherwise.
     */
    public interface ErrorCallback {
        void onFailure(int detailedErrorState, int internalErrorCode);
        void onBadPin();
    }

    public interface AuthorizationsListener extends ErrorCallback {
        void onCount(int count);
        void onEntryReceived(DeviceAuthEntry entry);
        void onFinished();
    }

    public interface UpdateCallback extends ErrorCallback {
        void onUpdated();
    }

    public interface RemoveCallback extends ErrorCallback {
        void onRemoved();
    }

    public AuthorizationOperation(final KeyturnerService repository) {
        this.repository = repository;
        this.disposables = new CompositeDisposable();
    }

    public final void reportError(final ErrorCallback callback, final Throwable throwable) {
        // Tested before ResultException, so an error matching both goes to onBadPin.
        if (throwable instanceof BadPinResultException) {
            callback.onBadPin();
        } else if (throwable instanceof ResultException) {
            // Forwards the result's detailed state and internal code unchanged.
            final Result result = ((ResultException) throwable).getResultAs();
            callback.onFailure(result.getDetailedErrorState(), result.getInternalErrorCode());
        } else {
            // Any other throwable is reported as the fixed pair (500, 0).
            callback.onFailure(500, 0);
        }
    }

    /**
     * Logs the throwable, then routes it through reportError; the other two handlers do the same
     * for their callbacks.
     */
    public final void onAuthEntriesError(final AuthorizationsListener listener, final Throwable throwable) throws Exception {
        logger.error("error occurred while requesting auth entries", throwable);
        reportError(listener, throwable);
    }

    public final void onRemoveError(final RemoveCallback callback, final Throwable throwable) throws Exception {
        logger.error("error occurred while removing authorization", throwable);
        reportError(callback, throwable);
    }

    public final void onUpdateError(final UpdateCallback callback, final Throwable throwable) throws Exception {
        logger.error("error occurred while updating authorization", throwable);
        reportError(callback, throwable);
    }


    /**
     * This method will read the list of authorization entries of the requested {@link Authorization} entity.
     * Listener will receive the result when available.
     * @param authorization         entity for which this method should request auth entries
     * @param indexOfFirstEntry     index of the first element to be returned
     * @param count                 number of entries to return
     * @param pin                   pin to unlock action
     * @param listener              listener to receive updates
     */
    public void requestAuthEntries(final Authorization authorization,
                                   final int indexOfFirstEntry, final int count,
                                   final int pin,
                                   final AuthorizationsListener listener) {
        // A PIN of -1 is answered locally with onBadPin, and the repository is not called.
        if (pin == -1) {
            listener.onBadPin();
            return;
        }
        final Disposable disposable = repository
                .readAuthorizationEntries(authorization, indexOfFirstEntry, count, pin, true)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // The two checks are independent; events of any other type are ignored.
                    if (event instanceof AuthorizationCountEvent) {
                        listener.onCount(((AuthorizationCountEvent) event).getCount());
                    }
                    if (event instanceof AuthorizationEntryReceivedEvent) {
                        final DeviceAuthEntry entry = (DeviceAuthEntry) ((AuthorizationEntryReceivedEvent) event).getEntry();
                        listener.onEntryReceived(entry);
                    }
                }, throwable -> AuthorizationOperation.this.onAuthEntriesError(listener, throwable), () -> {
                    // Runs on completion only; the error path goes through onAuthEntriesError and
                    // never calls onFinished.
                    if (logger.isDebugEnabled()) {
                        logger.debug("reading auth entries has completed");
                    }
                    listener.onFinished();
                });
        disposables.add(disposable);
    }


    /**
     * This method will remove the authorization entity from the smart lock.
     * Listener will be notified about the result when available.
     * @param authorization     entity from which the entry should be removed
     * @param authorizationId   id of the entry to be removed
     * @param pin               pin to unlock action
     * @param isRemoteLock      flag passed on to the removal request
     * @param callback          callback to receive updates
     */
    public void removeAuthorization(final Authorization authorization,
                             final int authorizationId, final int pin,
                                    final boolean isRemoteLock,
                                    final RemoveCallback callback) {
        // Same local -1 check as in requestAuthEntries.
        if (pin == -1) {
            callback.onBadPin();
            return;
        }

        // Argument order differs from this method's: isRemoteLock comes before pin.
        final Disposable disposable = repository.removeAuthorization(authorization, authorizationId, isRemoteLock, pin, true)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onRemoved, throwable -> AuthorizationOperation.this.onRemoveError(callback, throwable));
        disposables.add(disposable);
    }


    /**
     * This method will update the authorization entity stored on the smart lock.
     * Callback will be notified about the result when available.
     * @param authorization     entity whose entry should be updated
     * @param entry             entry describing changes to the auth entry
     * @param pin               pin to unlock action
     * @param callback          callback to receive updates
     */
    public void updateAuthorization(
            final Authorization authorization, final DeviceAuthEntry entry,
            final int pin,
            final UpdateCallback callback) {
        if (pin == -1) {
            callback.onBadPin();
            return;
        }

        // Updates go through addDeviceAuthorization with the changed entry.
        final Disposable disposable = repository.updateAuth(authorization, entry, pin, true)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onUpdated,
                        throwable -> AuthorizationOperation.this.onUpdateError(callback, throwable));
        disposables.add(disposable);
    }


    /**
     * On ON_PAUSE of the observed lifecycle, the shared disposables container is cleared.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        if (logger.isDebugEnabled()) {
            logger.debug("onPause: disposing observers");
        }
        disposables.clear();
    }

}
