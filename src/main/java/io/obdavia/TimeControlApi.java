/*
 * Turns DoorService's time control operations into callback calls. Each method subscribes on the
 * I/O scheduler, observes on the main thread and sends failures through handleError, which logs
 * them and maps them onto the ErrorCallback methods that all four callback types share. Reading
 * delivers a stream of events, while adding, updating and removing each end in a single success
 * call. No state is kept between calls: each one takes the device, the security PIN and its own
 * callback.
 */
package io.obdavia;

import io.obdavia.core.communication.event.door.DoorTimeControlEntryCountEvent;
import io.obdavia.core.communication.event.door.DoorTimeControlEntryReceivedEvent;
import io.obdavia.core.communication.result.TimeControlEntry;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.ResultException;
import io.obdavia.service.exceptions.TooManyEntriesException;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * The door's time control entries through DoorService: reads the list, adds, updates and removes
 * one entry. Every callback runs on the main thread; a rejected PIN is reported as onPinRequired,
 * a device result with its codes as onError, anything else as onError(500, 0).
 */
public class TimeControlApi {

    public static final Logger LOG = TaggedLogger.getLogger(TimeControlApi.class, "ui");

    public final DoorService doorService;

    public TimeControlApi(DoorService doorService) {
        this.doorService = doorService;
    }

    /** Streams the entries: onReceiveStart first, each entry, then onAllEntriesReceived with the count the door announced. */
    public void requestEntries(Authorization device, int securityPin, final Callback callback) {
        // A one-element array, because the lambdas can only capture effectively final locals; the
        // count event writes it and the completion handler reads it, so onAllEntriesReceived gets
        // 0 if no count event arrived.
        final int[] total = {0};
        doorService.requestTimeControlEntries(device, securityPin, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> callback.onReceiveStart())
                .subscribe(event -> {
                    // Events of any other type pass through without a callback.
                    if (event instanceof DoorTimeControlEntryCountEvent) {
                        total[0] = ((DoorTimeControlEntryCountEvent) event).getEntryCount();
                    }
                    if (event instanceof DoorTimeControlEntryReceivedEvent) {
                        callback.onEntryReceived(((DoorTimeControlEntryReceivedEvent) event).getTimeControlEntry());
                    }
                }, error -> handleError("requesting time control entries", callback, error),
                        () -> callback.onAllEntriesReceived(total[0]));
    }

    /** Adds a new entry; on success the entry carries the id the door gave it. */
    public void save(Authorization device, int securityPin, final TimeControlEntry entry, final SaveCallback callback) {
        doorService.addTimeControlEntry(device, entry, securityPin, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // result.getValue() is the id the door assigned; the entry object passed in is
                    // changed in place and then handed back.
                    entry.setId(result.getValue());
                    callback.onSuccess(entry);
                }, error -> {
                    // A full entry list gets its own callback instead of the general error
                    // mapping.
                    if (error instanceof TooManyEntriesException) {
                        callback.onLimitExceeded();
                    } else {
                        handleError("adding time control entry", callback, error);
                    }
                });
    }

    /**
     * The method reference to the no-argument onSuccess means the operation completes without a
     * value, so the entry is not changed here.
     */
    public void update(Authorization device, int securityPin, TimeControlEntry entry, final UpdateCallback callback) {
        doorService.updateTimeControlEntry(device, entry, securityPin, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, error -> handleError("updating time control entry", callback, error));
    }

    public void delete(Authorization device, int securityPin, int entryId, final DeleteCallback callback) {
        doorService.removeTimeControlEntry(device, entryId, securityPin, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, error -> handleError("removing time control entry", callback, error));
    }

    /**
     * BadPinResultException is checked first, so if it is also a ResultException it still goes to
     * onPinRequired and not to onError.
     */
    private static void handleError(String what, ErrorCallback callback, Throwable error) {
        LOG.error("error occurred while " + what, error);
        if (error instanceof BadPinResultException) {
            callback.onPinRequired();
        } else if (error instanceof ResultException) {
            callback.onError(((ResultException) error).getCode(), ((ResultException) error).getStatus());
        } else {
            // Failures without a device result get the fixed pair 500 and status 0.
            callback.onError(500, 0);
        }
    }

    /**
     * The failure half shared by every callback below, which lets handleError serve all four
     * operations.
     */
    public interface ErrorCallback {
        void onPinRequired();

        void onError(int errorCode, int status);
    }

    /**
     * Callback for requestEntries; onReceiveStart fires on subscription, before any entry arrives.
     */
    public interface Callback extends ErrorCallback {
        void onReceiveStart();

        void onEntryReceived(TimeControlEntry entry);

        /**
         * totalCount is the count the door announced, not the number of entries actually
         * delivered.
         */
        void onAllEntriesReceived(int totalCount);
    }

    public interface SaveCallback extends ErrorCallback {
        void onLimitExceeded();

        void onSuccess(TimeControlEntry entry);
    }

    public interface UpdateCallback extends ErrorCallback {
        void onSuccess();
    }

    public interface DeleteCallback extends ErrorCallback {
        void onSuccess();
    }
}
