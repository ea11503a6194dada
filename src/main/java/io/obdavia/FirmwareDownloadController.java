package io.obdavia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.core.communication.result.fob.FobFirmwareDownloadResult;
import io.obdavia.data.Firmware;

import java.util.Random;

import org.apache.log4j.Logger;

/**
 * Downloads the firmware offered for a fob through the communication service and reports the
 * start, the downloaded image or the failure to its callback. A screen registers it while it is
 * resumed and unregisters it when it pauses.
 */
public class FirmwareDownloadController extends BroadcastReceiverManager {
    private static final Logger LOG = Logger.getLogger(FirmwareDownloadController.class);

    private final FirmwareDownloadCallback callback;

    public FirmwareDownloadController(FirmwareDownloadCallback callback) {
        this.callback = callback;
    }

    public void register(Context context, CommunicationServiceEndpoint communicationEndpoint, CommunicationHelper device) {
        init(context, communicationEndpoint, device);
    }

    public void unregister() {
        unregisterAll();
    }

    public void download(Firmware firmware) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Starting fob firmware download of version " + firmware.getVersionName());
        }
        callback.onDownloadStarted();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("io.obdavia.DELIVER_FOB_FIRMWARE_DOWNLOAD_RESULT");
        registerReceiver(new DownloadResultReceiver(), intentFilter);

        communicationEndpoint.downloadFobFirmware(serviceHelper, firmware.getVersionName(), new Random().nextInt());
    }

    private void handleDownloadResult(FobFirmwareDownloadResult result) {
        if (result.isError()) {
            LOG.error("Fob firmware download failed: " + result);
            callback.onDownloadError(new FirmwareDownloadEvent(null, result.getDetailedErrorState(), result.getInternalErrorCode()));
            return;
        }
        callback.onDownloadComplete(new FirmwareDownloadEvent(result.getFirmware(), 0, 0));
    }

    public interface FirmwareDownloadCallback {

        void onDownloadStarted();

        void onDownloadComplete(FirmwareDownloadEvent event);

        void onDownloadError(FirmwareDownloadEvent event);
    }

    private class DownloadResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("io.obdavia.DELIVER_FOB_FIRMWARE_DOWNLOAD_RESULT".equals(intent.getAction())) {
                // One download, one result: the receiver goes before the result is handled, so a
                // retry registers a fresh one.
                unregisterReceiver(this);
                FobFirmwareDownloadResult result = intent.getParcelableExtra("result");
                handleDownloadResult(result);
            }
        }
    }
}
