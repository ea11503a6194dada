/*
 * Each public method draws a fresh request id, registers a listener filtered by the device's id
 * and that request id for the result actions of both the smart lock and the opener form of the
 * request, and only then calls the matching endpoint method with the same id. The listener's
 * callback turns the outcome into one call on the caller's callback, and fetch also collects
 * events along the way. Failures go through the same helpers: codeOf and statusOf turn the
 * exception into two ints, and isTooManyEntries reads the add result the exception carries.
 */
package io.obdavia;

import android.content.Context;

import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.event.keyturner.TimeControlEntryCountEvent;
import io.obdavia.core.communication.event.keyturner.TimeControlEntryReceivedEvent;
import io.obdavia.core.communication.event.opener.OpenerTimeControlEntryCountEvent;
import io.obdavia.core.communication.event.opener.OpenerTimeControlEntryReceivedEvent;
import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.TimeControlEntry;
import io.obdavia.core.communication.result.keyturner.AddTimeControlEntryResult;
import io.obdavia.core.communication.result.opener.OpenerAddTimeControlEntryResult;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.ResultException;

import java.util.Random;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * The time control entries of a smart lock or an opener through the communication endpoint: reads
 * the list, adds, updates and removes one entry. Each request goes out under its own transaction
 * id and its events and result come back as local broadcasts (ResultBroadcastListener), so every
 * callback runs on the main thread. A rejected PIN is reported as onSecurityPinRequired, a device
 * result with its codes, anything else as (500, 0).
 */
public class TimeControlFetcher {

    /**
     * Every failure path below logs its exception here before any callback runs.
     */
    public static final Logger LOG = TaggedLogger.getLogger(TimeControlFetcher.class, "ui");

    private final Context context;
    private final CommunicationServiceEndpoint endpoint;
    /**
     * One generator serves every request of this instance; its ids span the whole int range,
     * negatives and zero included.
     */
    private final Random random = new Random();

    public TimeControlFetcher(Context context, CommunicationServiceEndpoint endpoint) {
        this.context = context;
        this.endpoint = endpoint;
    }

    /** Streams the entries: onReceiveStart first, each entry, then onAllEntriesReceived with the count the device announced. */
    public void fetch(Authorization device, int securityPin, final FetchCallback callback) {
        // The same id goes to the listener and to the endpoint call; the two must match for the
        // listener's filter to select this request's broadcasts.
        final int requestId = random.nextInt();
        // A one-element array because the anonymous callback cannot assign a captured local; it
        // keeps the last announced count and stays 0 if no count event arrives.
        final int[] total = {0};
        listen(device, requestId, new RequestHandler.Callback<Result, Event>() {
            @Override
            public void onSuccess(Result result) {
                // Reports the announced count, not how many entries were delivered: a count event
                // of 5 followed by three entry events still reports 5.
                callback.onAllEntriesReceived(total[0]);
            }

            @Override
            public void onEvent(Event event) {
                // Smart lock and opener send different event classes with differently named
                // members, so each is unwrapped separately; count events only update total, entry
                // events go straight to the caller, and any other event is ignored.
                if (event instanceof TimeControlEntryCountEvent) {
                    total[0] = ((TimeControlEntryCountEvent) event).count;
                } else if (event instanceof OpenerTimeControlEntryCountEvent) {
                    total[0] = ((OpenerTimeControlEntryCountEvent) event).entryCount;
                } else if (event instanceof TimeControlEntryReceivedEvent) {
                    callback.onEntryReceived(((TimeControlEntryReceivedEvent) event).getEntry());
                } else if (event instanceof OpenerTimeControlEntryReceivedEvent) {
                    callback.onEntryReceived(((OpenerTimeControlEntryReceivedEvent) event).getTimeControlEntry());
                }
            }

            @Override
            public void onError(Exception exc) {
                LOG.error("error occurred while requesting time control entries", exc);
                // A rejected PIN never reaches onError; every other exception does, as codeOf and
                // statusOf map it.
                if (exc instanceof BadPinResultException) {
                    callback.onSecurityPinRequired();
                } else {
                    callback.onError(codeOf(exc), statusOf(exc));
                }
            }
        }, "io.obdavia.DELIVER_REQUEST_TIME_CONTROL_ENTRIES_RESULT", "io.obdavia.DELIVER_OPENER_REQUEST_TIME_CONTROL_ENTRIES_RESULT",
                "io.obdavia.EVENT_TIME_CONTROL_COUNT_RECEIVED", "io.obdavia.EVENT_TIME_CONTROL_ENTRY_RECEIVED",
                "io.obdavia.EVENT_OPENER_TIME_CONTROL_COUNT_RECEIVED", "io.obdavia.EVENT_OPENER_TIME_CONTROL_ENTRY_RECEIVED");
        // Runs before the endpoint call, so it precedes every entry and the final count.
        callback.onReceiveStart();
        endpoint.requestTimeControlEntries(device, securityPin, requestId, true);
    }

    /** Adds a new entry; on success the callback gets the entry the device stored (with its new id). */
    public void addEntry(Authorization device, int securityPin, final TimeControlEntry entry, final AddCallback callback) {
        final int requestId = random.nextInt();
        listen(device, requestId, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                // Stays null when the result is neither add result class or carries no entry; the
                // caller then gets the entry it passed in.
                TimeControlEntry stored = null;
                if (result instanceof AddTimeControlEntryResult) {
                    stored = ((AddTimeControlEntryResult) result).getTimeControlEntry();
                    // Without a stored entry from the smart lock, the passed-in object itself is
                    // given the new id and returned, so the caller's own reference changes too; an
                    // opener result without an entry leaves the id as it was.
                    if (stored == null) {
                        entry.setId(((AddTimeControlEntryResult) result).getNewEntryId());
                    }
                } else if (result instanceof OpenerAddTimeControlEntryResult) {
                    stored = ((OpenerAddTimeControlEntryResult) result).getTimeControlEntry();
                }
                callback.onTimeControlEntryAdded(stored != null ? stored : entry);
            }

            @Override
            public void onError(Exception exc) {
                LOG.error("error occurred while adding time control entry", exc);
                if (exc instanceof BadPinResultException) {
                    callback.onSecurityPinRequired();
                } else {
                    // codeOf goes in first and statusOf second; tooManyEntries is true only when
                    // the exception carries an add result with that flag set.
                    callback.onAddFailed(codeOf(exc), statusOf(exc), isTooManyEntries(exc));
                }
            }
        }, "io.obdavia.DELIVER_ADD_TIME_CONTROL_ENTRY_RESULT", "io.obdavia.DELIVER_OPENER_ADD_TIME_CONTROL_ENTRY_RESULT");
        endpoint.addTimeControlEntry(device, entry, securityPin, requestId, true);
    }

    /**
     * Sends the whole entry; success carries no data, so the result is not read.
     */
    public void updateEntry(Authorization device, int securityPin, TimeControlEntry entry, final UpdateCallback callback) {
        final int requestId = random.nextInt();
        listen(device, requestId, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                callback.onTimeControlEntryUpdated();
            }

            @Override
            public void onError(Exception exc) {
                LOG.error("error occurred while updating time control entry", exc);
                if (exc instanceof BadPinResultException) {
                    callback.onSecurityPinRequired();
                } else {
                    callback.onUpdateFailed(codeOf(exc), statusOf(exc));
                }
            }
        }, "io.obdavia.DELIVER_UPDATE_TIME_CONTROL_ENTRY_RESULT", "io.obdavia.DELIVER_OPENER_UPDATE_TIME_CONTROL_ENTRY_RESULT");
        endpoint.updateTimeControlEntry(device, entry, securityPin, requestId, true);
    }

    /**
     * Removes by id alone; the result is not read on success.
     */
    public void removeEntry(Authorization device, int securityPin, int entryId, final RemoveCallback callback) {
        final int requestId = random.nextInt();
        listen(device, requestId, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                callback.onTimeControlEntryRemoved();
            }

            @Override
            public void onError(Exception exc) {
                LOG.error("error occurred while removing time control entry", exc);
                if (exc instanceof BadPinResultException) {
                    callback.onSecurityPinRequired();
                } else {
                    callback.onRemoveFailed(codeOf(exc), statusOf(exc));
                }
            }
        }, "io.obdavia.DELIVER_REMOVE_TIME_CONTROL_ENTRY_RESULT", "io.obdavia.DELIVER_OPENER_REMOVE_TIME_CONTROL_ENTRY_RESULT");
        endpoint.removeTimeControlEntry(device, entryId, securityPin, requestId, true);
    }

    /** Registers for the request's result (and events) before the request goes out. */
    private void listen(Authorization device, int requestId, RequestHandler.Callback<Result, Event> callback, String... actions) {
        // Scoped to the device's id and this request's id, and registered for just the actions
        // passed in.
        ResultBroadcastListener<Result, Event> listener = new ResultBroadcastListener<>(device.getNukiId(), requestId);
        listener.addCallback(callback);
        listener.register(context, actions);
    }

    /**
     * A ResultException gives its own code, so 409 stays 409; any other exception yields 500.
     */
    private static int codeOf(Exception exc) {
        return exc instanceof ResultException ? ((ResultException) exc).getCode() : 500;
    }

    /**
     * Pairs with codeOf: a ResultException's status, else 0.
     */
    private static int statusOf(Exception exc) {
        return exc instanceof ResultException ? ((ResultException) exc).getStatus() : 0;
    }

    /** Whether a failed add says the device's entry table is full. */
    private static boolean isTooManyEntries(Exception exc) {
        // Only a ResultException can carry a result; any other exception counts as not full.
        if (!(exc instanceof ResultException)) {
            return false;
        }
        Result result = ((ResultException) exc).getResult();
        if (result instanceof AddTimeControlEntryResult) {
            return ((AddTimeControlEntryResult) result).getTooManyEntries();
        }
        // A null result or any other result class fails both instanceof tests and yields false.
        return result instanceof OpenerAddTimeControlEntryResult && ((OpenerAddTimeControlEntryResult) result).isTooManyEntries();
    }

    /** A request that sends no events along the way. */
    private abstract static class ResultCallback implements RequestHandler.Callback<Result, Event> {
        /**
         * Events are dropped; add, update and remove pass only their two result actions to listen.
         */
        @Override
        public void onEvent(Event event) {
        }
    }

    public interface FetchCallback {
        void onReceiveStart();

        void onEntryReceived(TimeControlEntry entry);

        void onAllEntriesReceived(int totalCount);

        /**
         * errorCode receives codeOf (500 for a non-result failure) and errorDetail statusOf (0 in
         * that case).
         */
        void onError(int errorCode, int errorDetail);

        void onSecurityPinRequired();
    }

    public interface AddCallback {
        void onTimeControlEntryAdded(TimeControlEntry entry);

        /**
         * Receives codeOf in detailedError and statusOf in errorCode, in that order.
         */
        void onAddFailed(int detailedError, int errorCode, boolean tooManyEntries);

        void onSecurityPinRequired();
    }

    public interface UpdateCallback {
        void onTimeControlEntryUpdated();

        /**
         * errorCode gets codeOf and responseCode gets statusOf; RemoveCallback below follows the
         * same mapping.
         */
        void onUpdateFailed(int errorCode, int responseCode);

        void onSecurityPinRequired();
    }

    public interface RemoveCallback {
        void onTimeControlEntryRemoved();

        void onRemoveFailed(int errorCode, int responseCode);

        void onSecurityPinRequired();
    }
}
