package io.obdavia;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Parcelable;

import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.event.keyturner.LogEntryCountEvent;
import io.obdavia.core.communication.event.keyturner.LogEntryReceivedEvent;
import io.obdavia.core.communication.result.LockActionLogEntry;
import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.box.ApiRequestLogEntriesResult;

import java.util.Random;

/**
 * Loads a box's activity log through the communication endpoint and routes the broadcast count,
 * entries and result of the request back to an {@link ActivityLogCallback}.
 */
public class ActivityLogLoader2 {
    public final Context context;
    public final CommunicationServiceEndpoint endpoint;
    public final Random random;

    public ActivityLogLoader2(Context context, CommunicationServiceEndpoint communicationServiceEndpoint) {
        this.context = context;
        this.endpoint = communicationServiceEndpoint;
        this.random = new Random();
    }

    /** Requests count entries after the one of the web's id startId (null: from the newest); the random id pairs the request with its answers. */
    public void load(Authorization authorization, String startId, short count, int pin, ActivityLogCallback callback) {
        int transactionId = this.random.nextInt();
        this.endpoint.requestLogEntries(authorization, startId, count, pin, transactionId);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("io.obdavia.DELIVER_API_REQUEST_LOG_ENTRIES_RESULT");
        intentFilter.addAction("io.obdavia.EVENT_LOG_STATE_COUNT");
        intentFilter.addAction("io.obdavia.EVENT_LOG_ENTRY_RECEIVED");
        LocalBroadcastManager.getInstance(this.context).registerReceiver(new LogEntriesHandler(authorization, transactionId, callback), intentFilter);
    }

    /** Streams the log state and each entry to the callback, then reports how the request ended. */
    public static class LogEntriesHandler extends TransactionReceiver<ApiRequestLogEntriesResult, Event> {
        public ActivityLogCallback callback;

        public LogEntriesHandler(Authorization authorization, int transactionId, ActivityLogCallback callback) {
            super(authorization, transactionId);
            this.callback = callback;
        }

        @Override
        public void onEvent(Event event) {
            if (this.callback != null) {
                if (event instanceof LogEntryCountEvent) {
                    LogEntryCountEvent countEvent = (LogEntryCountEvent) event;
                    this.callback.onLogCountStateReceived(countEvent.isEnabled(), countEvent.getCount());
                }
                if (event instanceof LogEntryReceivedEvent) {
                    Parcelable entry = ((LogEntryReceivedEvent) event).getEntry();
                    if (entry instanceof LockActionLogEntry) {
                        this.callback.onLogEntryReceived((LockActionLogEntry) entry);
                    }
                }
            }
        }

        @Override
        public boolean handleResult(ApiRequestLogEntriesResult result) {
            if (this.callback != null) {
                if (!result.isError()) {
                    // The page is complete; the list may offer the next one.
                    this.callback.onLoadMoreRequested();
                } else if (result.isWrongPin()) {
                    // A refused PIN asks for the PIN again and then refreshes the log.
                    this.callback.onRefreshRequested();
                } else {
                    this.callback.onResultReceived(result);
                }
            }
            return true;
        }

        @Override
        public void onCanceled() {
            if (this.callback != null) {
                this.callback.onFetchCanceled();
            }
        }
    }

    public interface ActivityLogCallback {
        void onLogCountStateReceived(boolean supported, int logCount);

        void onLogEntryReceived(LockActionLogEntry logEntry);

        void onResultReceived(Result result);

        void onFetchCanceled();

        void onRefreshRequested();

        void onLoadMoreRequested();
    }
}
