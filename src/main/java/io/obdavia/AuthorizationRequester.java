/*
 * Sends three kinds of authorization-list requests to the communication endpoint (list entries,
 * remove, update) and turns the answers, which come back as local broadcasts, into listener
 * callbacks. Each call draws a random int id, passes it to the endpoint with the request, then
 * registers a TransactionReceiver built with the same authorization and id. The receiver's
 * handleResult maps the outcome: success calls onComplete, an error whose detailed state is not
 * 500 takes a status path, and state 500 takes a separate error path. A startIndex of -1 completes
 * the listener at once, with no endpoint call and no receiver.
 */
package io.obdavia;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.IntentFilter;

import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.event.keyturner.AuthorizationCountEvent;
import io.obdavia.core.communication.event.keyturner.AuthorizationEntryReceivedEvent;
import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.box.ApiRemoveAuthorizationResult;
import io.obdavia.core.communication.result.box.ApiRequestAuthorizationEntriesResult;
import io.obdavia.core.communication.result.box.ApiUpdateAuthorizationResult;
import io.obdavia.core.communication.result.box.BoxAuthEntry;

import java.util.Random;

public class AuthorizationRequester {
    public final Context context;
    public final CommunicationServiceEndpoint endpoint;
    /**
     * Source of the per-request ids; any int value, including negatives, can be drawn.
     */
    public final Random random;

    public AuthorizationRequester(Context context, CommunicationServiceEndpoint communicationServiceEndpoint) {
        this.context = context;
        this.endpoint = communicationServiceEndpoint;
        this.random = new Random();
    }

    public void requestAuthorizationEntries(Authorization authorization, int startIndex, AuthorizationEntriesListener listener) {
        // -1 is a stop value: the listener finishes immediately and nothing is sent or registered.
        if (startIndex == -1) {
            listener.onComplete();
            return;
        }
        // The same id is given to the endpoint and to the receiver, tying this request to the
        // answer the receiver handles.
        int randInt = this.random.nextInt();
        this.endpoint.requestAuthorizationEntries(authorization, startIndex, randInt);
        // The filter takes the result delivery plus the count and per-entry events, which onEvent
        // forwards as onCount and onEntry before the result arrives.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("io.obdavia.INTENT_DELIVER_API_REQUEST_AUTHORIZATION_ENTRIES_RESULT");
        intentFilter.addAction("io.obdavia.EVENT_AUTHORIZATION_COUNT");
        intentFilter.addAction("io.obdavia.EVENT_AUTHORIZATION_ENTRY_RECEIVED");
        LocalBroadcastManager.getInstance(this.context).registerReceiver(new RequestEntriesHandler(authorization, randInt, listener), intentFilter);
    }

    public void removeAuthorization(Authorization authorization, String identifier, int startIndex, RemoveAuthorizationListener listener) {
        if (startIndex == -1) {
            listener.onComplete();
            return;
        }
        int randInt = this.random.nextInt();
        this.endpoint.removeAuthorization(authorization, identifier, startIndex, randInt);
        LocalBroadcastManager.getInstance(this.context).registerReceiver(new RemoveAuthorizationHandler(authorization, randInt, listener), new IntentFilter("io.obdavia.DELIVER_API_REMOVE_AUTHORIZATION_RESULT"));
    }

    public void updateAuthorization(Authorization authorization, BoxAuthEntry authEntry, int startIndex, UpdateAuthorizationListener listener) {
        if (startIndex == -1) {
            listener.onComplete();
            return;
        }
        int randInt = this.random.nextInt();
        this.endpoint.updateAuthorization(authorization, authEntry, startIndex, randInt);
        LocalBroadcastManager.getInstance(this.context).registerReceiver(new UpdateAuthorizationHandler(authorization, randInt, listener), new IntentFilter("io.obdavia.DELIVER_API_UPDATE_AUTHORIZATION_RESULT"));
    }

    /**
     * Receiver for an entry listing: it streams count and entry events to the listener and reports
     * the final result.
     */
    public static class RequestEntriesHandler extends TransactionReceiver<ApiRequestAuthorizationEntriesResult, Event> {
        public AuthorizationEntriesListener listener;

        public RequestEntriesHandler(Authorization authorization, int requestId, AuthorizationEntriesListener listener) {
            super(authorization, requestId);
            this.listener = listener;
        }

        @Override
        public void onEvent(Event event) {
            // With no listener, events are dropped; the two instanceof checks are independent, so
            // an event matching neither is ignored.
            if (this.listener != null) {
                if (event instanceof AuthorizationCountEvent) {
                    this.listener.onCount(((AuthorizationCountEvent) event).getCount());
                }
                if (event instanceof AuthorizationEntryReceivedEvent) {
                    // The entry is cast to BoxAuthEntry, so any other entry type throws
                    // ClassCastException here.
                    BoxAuthEntry entry = (BoxAuthEntry) ((AuthorizationEntryReceivedEvent) event).getEntry();
                    this.listener.onEntry(entry);
                }
            }
        }

        @Override
        public boolean handleResult(ApiRequestAuthorizationEntriesResult result) {
            // Example: a successful result gives onComplete, an error with detailed state 403
            // gives onResult(result), and state 500 gives onError(); true is returned in every
            // case, even with no listener.
            if (this.listener != null) {
                if (!result.isError()) {
                    this.listener.onComplete();
                } else if (result.getDetailedErrorState() != 500) {
                    this.listener.onResult(result);
                } else {
                    this.listener.onError();
                }
            }
            return true;
        }
    }

    /**
     * Same outcome mapping as the entry handler, but a non-500 error passes the detailed state and
     * internal error code separately, and 500 hands over the whole result.
     */
    public static class RemoveAuthorizationHandler extends TransactionReceiver<ApiRemoveAuthorizationResult, Event> {
        public RemoveAuthorizationListener listener;

        public RemoveAuthorizationHandler(Authorization authorization, int requestId, RemoveAuthorizationListener listener) {
            super(authorization, requestId);
            this.listener = listener;
        }

        @Override
        public boolean handleResult(ApiRemoveAuthorizationResult result) {
            if (this.listener != null) {
                if (!result.isError()) {
                    this.listener.onComplete();
                } else if (result.getDetailedErrorState() != 500) {
                    this.listener.onStatusError(result.getDetailedErrorState(), result.getInternalErrorCode());
                } else {
                    this.listener.onUnknownResult(result);
                }
            }
            return true;
        }
    }

    /**
     * Mirrors RemoveAuthorizationHandler for update results: onComplete, onStatusError with state
     * and internal code, or onUnknownResult on state 500.
     */
    public static class UpdateAuthorizationHandler extends TransactionReceiver<ApiUpdateAuthorizationResult, Event> {
        public UpdateAuthorizationListener listener;

        public UpdateAuthorizationHandler(Authorization authorization, int requestId, UpdateAuthorizationListener listener) {
            super(authorization, requestId);
            this.listener = listener;
        }

        @Override
        public boolean handleResult(ApiUpdateAuthorizationResult result) {
            if (this.listener != null) {
                if (!result.isError()) {
                    this.listener.onComplete();
                } else if (result.getDetailedErrorState() != 500) {
                    this.listener.onStatusError(result.getDetailedErrorState(), result.getInternalErrorCode());
                } else {
                    this.listener.onUnknownResult(result);
                }
            }
            return true;
        }
    }

    /**
     * Callbacks for an entry listing: onCount and onEntry may fire before one of onComplete,
     * onResult or onError.
     */
    public interface AuthorizationEntriesListener extends CompletionListener {
        void onCount(int count);

        void onEntry(BoxAuthEntry entry);

        void onError();

        void onResult(Result result);
    }

    public interface RemoveAuthorizationListener extends CompletionListener {
        void onStatusError(int errorCode, int errorDetail);

        void onUnknownResult(Result result);
    }

    public interface UpdateAuthorizationListener extends CompletionListener {
        void onStatusError(int errorCode, int errorDetail);

        void onUnknownResult(Result result);
    }

    /**
     * Shared base interface, so every listener can be completed directly when startIndex is -1.
     */
    public interface CompletionListener {
        void onComplete();
    }
}
