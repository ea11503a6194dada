package io.obdavia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.result.Result;

/**
 * Listens for the local broadcasts ResultEventBroadcaster sends ("result" and "event" extras) on the
 * given actions and keeps those of one request: its transaction id and, when given, its device. An
 * error result is delivered as the exception ResultExceptions makes of it. The receiver is removed once the result arrived.
 */
public class ResultBroadcastListener<R extends Result, E extends Event> extends RequestHandler<R, E> {
    /** Matches results and events of any device. */
    public static final int ANY_DEVICE = -1;

    private final int nukiId;
    private final int transactionId;
    private Context context;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        @SuppressWarnings("unchecked")
        public void onReceive(Context context, Intent intent) {
            Object result = intent.getParcelableExtra("result");
            if (result instanceof Result && matches(((Result) result).getNukiId(), ((Result) result).getTransactionId())) {
                unregister();
                if (((Result) result).isError()) {
                    deliverError(ResultExceptions.create((Result) result));
                } else {
                    deliverResult((R) result);
                }
                return;
            }
            Object event = intent.getParcelableExtra("event");
            if (event instanceof Event && matches(((Event) event).getNukiId(), ((Event) event).getTransactionId())) {
                deliverEvent((E) event);
            }
        }
    };

    public ResultBroadcastListener(int nukiId, int transactionId) {
        this.nukiId = nukiId;
        this.transactionId = transactionId;
    }

    public ResultBroadcastListener(int transactionId) {
        this(ANY_DEVICE, transactionId);
    }

    private boolean matches(int nukiId, int transactionId) {
        return transactionId == this.transactionId && (this.nukiId == ANY_DEVICE || nukiId == this.nukiId);
    }

    public ResultBroadcastListener<R, E> register(Context context, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        LocalBroadcastManager.getInstance(this.context).registerReceiver(receiver, filter);
        return this;
    }

    public void unregister() {
        if (context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            context = null;
        }
    }
}
