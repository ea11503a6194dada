/*
 * Sends a fob factory-reset request through the inherited communication endpoint and turns the
 * broadcast carrying its result into a success or failure callback on the listener. Each
 * startReset registers a fresh receiver for the result action before sending, and that receiver
 * unregisters itself after its first delivery.
 */
package io.obdavia.fob.reset;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import io.obdavia.BroadcastReceiverManager;
import io.obdavia.core.communication.result.fob.FobFactoryResetResult;

import java.util.Random;

import org.apache.log4j.Logger;

public class FobResetController extends BroadcastReceiverManager
{
    public static final Logger logger = Logger.getLogger(FobResetController.class);
    public ResetListener listener;

    public FobResetController(ResetListener listener) {
        this.listener = listener;
    }

    public static Logger getLogger() {
        return logger;
    }

    public void startReset() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("io.obdavia.DELIVER_FOB_FACTORY_RESET_RESULT");
        registerReceiver(new ResetResultReceiver(), filter);

        // A new random int goes with each request.
        communicationEndpoint.requestFobFactoryReset(serviceHelper, new Random().nextInt());
    }

    public final void handleResult(FobFactoryResetResult result) {
        // Errors are logged with the result's string form before the listener sees them.
        if(result.isError()) {
            logger.error("Fob factory reset failed: " + result.toString());
            listener.onResetFailed(result);
        } else {
            listener.onResetSuccess();
        }
    }

    public interface ResetListener {
        void onResetSuccess();
        void onResetFailed(FobFactoryResetResult result);
    }

    public class ResetResultReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (getLogger().isInfoEnabled()) getLogger().info("received intent " + intent.getAction());
            // The finally block removes the receiver after its first broadcast even if
            // handleResult throws.
            try {
                if ("io.obdavia.DELIVER_FOB_FACTORY_RESET_RESULT".equals(intent.getAction()))
                    handleResult((FobFactoryResetResult) intent.getParcelableExtra("result"));
            } finally {
                unregisterReceiver(this);
            }
        }
    }
}
