/*
 * Renames a fob by comparing the requested name with the current one, storing the new name on
 * serviceHelper and asking the endpoint to write the fob config. The outcome arrives later as a
 * broadcast. init must run before renameFob, because renameFob reads the device and endpoint
 * fields that init sets. Each rename registers a one-shot receiver that holds the name from before
 * the change, so a failed write can put it back. FobNameCallbacks hear of no change, start, error
 * or success.
 */
package io.obdavia.fob.devicePairing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import io.obdavia.BroadcastReceiverManager;
import io.obdavia.CommunicationHelper;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.core.communication.result.fob.FobSetConfigResult;

import java.util.Random;

import org.apache.log4j.Logger;

public class FobNameChanger extends BroadcastReceiverManager {
    private static final Logger LOG = Logger.getLogger(FobNameChanger.class);

    /**
     * Receives every outcome of renameFob. It is set once in the constructor.
     */
    private FobNameCallbacks callbacks;

    private CommunicationServiceEndpoint endpoint;
    private CommunicationHelper device;

    // Interface

    public FobNameChanger(FobNameCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void init(Context context, CommunicationServiceEndpoint endpoint, CommunicationHelper device) {
        super.init(context, endpoint, device);
        this.context = context;
        this.endpoint = endpoint;
        this.device = device;
    }

    public void renameFob(String name) {
        // Both sides are trimmed, so "Fob " against "Fob" counts as unchanged and no config is
        // sent.
        if (name.trim().equals(device.getName().trim())) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("requested and current fob name are the same, skipping change of name");
            }
            callbacks.onNameUnchanged();
            return;
        }

        callbacks.onRenameStarted();

        // The name from before the change is captured before it is overwritten, so the receiver
        // can restore it on error.
        String oldName = serviceHelper.getName();
        serviceHelper.setName(name);

        if (LOG.isDebugEnabled()) {
            LOG.debug("renaming fob for next pairing");
        }

        IntentFilter setConfigFilter = new IntentFilter();
        setConfigFilter.addAction("io.obdavia.DELIVER_FOB_SET_CONFIG_RESULT");
        // The receiver is registered before the request goes out, so a result delivered right
        // after setFobConfig is still caught.
        registerReceiver(new SetConfigReceiver(oldName), setConfigFilter);

        // A random int is passed with the request. The receiver matches results by action only,
        // not by this value.
        endpoint.setFobConfig(serviceHelper, new Random().nextInt());
    }

    // Implementation

    private class SetConfigReceiver extends BroadcastReceiver {
        private final String pendingName;

        private SetConfigReceiver(String pendingName) {
            this.pendingName = pendingName;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (LOG.isInfoEnabled()) {
                LOG.info("received intent " + intent.getAction());
            }

            try {
                if ("io.obdavia.DELIVER_FOB_SET_CONFIG_RESULT".equals(intent.getAction())) {
                    FobSetConfigResult result = intent.getParcelableExtra("result");
                    handleConfigResult(result, pendingName);
                }
            } finally {
                // Unregistering in finally limits the receiver to one intent, even when handling
                // throws.
                unregisterReceiver(this);
            }
        }
    }

    /**
     * On error the name on serviceHelper is set back to the value saved before the rename, then
     * both error codes are passed on. On success only onConfigSuccess is called.
     */
    private void handleConfigResult(FobSetConfigResult result, String pendingName) {
        if (result.isError()) {
            // restore the name the fob had before the rename
            serviceHelper.setName(pendingName);
            LOG.error("setting fob config failed: " + result.toString());
            callbacks.onConfigError(result.getDetailedErrorState(), result.getInternalErrorCode());
            return;
        }

        callbacks.onConfigSuccess();
    }

    /**
     * Every path through renameFob and the result handler ends in exactly one of these calls,
     * apart from onRenameStarted, which precedes a later error or success.
     */
    public interface FobNameCallbacks {

        void onNameUnchanged();

        void onRenameStarted();

        void onConfigError(int detailedErrorState, int internalErrorCode);

        void onConfigSuccess();
    }

}
