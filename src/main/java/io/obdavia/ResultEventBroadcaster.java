/*
 * Forwards results and events to receivers in the same app as local broadcasts. Each Intent takes
 * its action from the item's broadcast action or event name and carries the item and its nukiId as
 * extras.
 */
package io.obdavia;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;

import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.result.Result;

import org.apache.log4j.Logger;

public class ResultEventBroadcaster implements ResultEventListener {
    public static final Logger logger = Logger.getLogger(ResultEventBroadcaster.class);
    public Context context;

    public ResultEventBroadcaster(Context context) {
        this.context = context;
    }

    /**
     * Start and stop need no work here, since every broadcast fetches the LocalBroadcastManager
     * afresh.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onResult(Result result) {
        // The level check skips building the log strings when debug is off; trace output is nested
        // inside it and so also needs debug enabled.
        if (logger.isDebugEnabled()) {
            logger.debug(
                    "broadcasting result: " + result.getBroadcastAction() + ", error: " + result.isError());
            if (logger.isTraceEnabled()) {
                logger.trace("result data = " + result);
            }
        }
        Intent intent = new Intent(result.getBroadcastAction());
        intent.putExtra("result", result);
        intent.putExtra("nukiId", result.getNukiId());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onEvent(Event event) {
        Intent intent = new Intent(event.getEventName());
        intent.putExtra("event", event);
        intent.putExtra("nukiId", event.getNukiId());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
