/*
 * Asks the communication endpoint to install a firmware on the fob and reports the single
 * broadcast result to FirmwareUpdateCallbacks. Each startUpdate registers a one-shot receiver and
 * then sends the request with a random int. The inherited communicationEndpoint and serviceHelper
 * must be ready before startUpdate is called.
 */
package io.obdavia.fob.firmware;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import io.obdavia.BaseFragment;
import io.obdavia.BroadcastReceiverManager;
import io.obdavia.core.communication.result.fob.FobFirmwareUpdateResult;
import io.obdavia.data.Firmware;

import java.util.Random;

import org.apache.log4j.Logger;

public class FirmwareUpdateController extends BroadcastReceiverManager {
    private static final Logger LOG = Logger.getLogger(BaseFragment.class);

    private FirmwareUpdateCallbacks callbacks;

    public FirmwareUpdateController(FirmwareUpdateCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void startUpdate(Firmware firmware) {
        IntentFilter updateResultFilter = new IntentFilter();
        updateResultFilter.addAction("io.obdavia.DELIVER_FOB_FIRMWARE_UPDATE_RESULT");
        // Registered before the request, so a prompt result is not missed.
        registerReceiver(new UpdateResultReceiver(), updateResultFilter);

        communicationEndpoint.updateFobFirmware(serviceHelper, firmware, new Random().nextInt());
    }

    private void handleUpdateResult(FobFirmwareUpdateResult result) {
        if (result.isError()) {
            LOG.error("Fob Firmware Update failed: " + result.toString());

            // shouldRetry is the inverse of the timeout flag. A timeout gives false and any other
            // error gives true.
            callbacks.onUpdateError(result.getDetailedErrorState(), result.getInternalErrorCode(), !result.isTimeout());
            return;
        }

        callbacks.onUpdateSuccess();
    }

    public interface FirmwareUpdateCallbacks {

        void onUpdateSuccess();

        void onUpdateError(int primaryCode, int secondaryCode, boolean shouldRetry);
    }

    private class UpdateResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (LOG.isInfoEnabled()) {
                LOG.info("received intent " + intent.getAction());
            }

            try {
                if ("io.obdavia.DELIVER_FOB_FIRMWARE_UPDATE_RESULT".equals(intent.getAction())) {
                    FobFirmwareUpdateResult result = intent.getParcelableExtra("result");
                    handleUpdateResult(result);
                }
            } finally {
                // Removed in finally, so each startUpdate handles at most one result intent.
                unregisterReceiver(this);
            }
        }
    }
}
