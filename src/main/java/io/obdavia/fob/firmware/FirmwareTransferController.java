/*
 * Drives a fob firmware transfer in two broadcast-driven stages. It first asks the fob for its
 * firmware status to learn how much has already arrived, then sends the firmware from that offset
 * while relaying progress and the final result. The firmware and retryCount are kept on the
 * instance across attempts. Failed transfers are retried after 2 s until retryCount exceeds 2, and
 * then the error goes to the callbacks. A Bluetooth adapter that is switched off is reported at
 * once with code 812 and no request is sent.
 */
package io.obdavia.fob.firmware;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import io.obdavia.BaseFragment;
import io.obdavia.BroadcastReceiverManager;
import io.obdavia.core.communication.event.FirmwareTransferProgressEvent;
import io.obdavia.core.communication.result.fob.FobFirmwareStatusResult;
import io.obdavia.core.communication.result.fob.FobFirmwareTransferResult;
import io.obdavia.data.Firmware;

import java.util.Random;

import org.apache.log4j.Logger;

public class FirmwareTransferController extends BroadcastReceiverManager {
    private static final Logger LOG = Logger.getLogger(BaseFragment.class);

    private FirmwareTransferCallbacks listener;
    /**
     * Counts retries made by this instance. It is raised in retry and not reset anywhere in this
     * class.
     */
    private int retryCount = 0;
    private Firmware firmware;

    public FirmwareTransferController(FirmwareTransferCallbacks listener) {
        this.listener = listener;
    }

    public void startTransfer(Firmware firmware) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!adapter.isEnabled()) {
            // error code for Bluetooth being switched off
            listener.onTransferError(812, 0);
            return;
        }

        // Kept so that retry can restart with the same firmware object.
        this.firmware = firmware;

        if (LOG.isDebugEnabled()) {
            LOG.debug("Starting firmware transfer - retry count is " + retryCount);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("io.obdavia.DELIVER_FOB_FIRMWARE_STATUS_RESULT");
        registerReceiver(new StatusResultReceiver(), intentFilter);

        // The reply arrives through StatusResultReceiver, which calls handleStatusResult.
        communicationEndpoint.requestFobFirmwareStatus(serviceHelper, new Random().nextInt());
    }

    private void handleStatusResult(FobFirmwareStatusResult result) {
        if (result.isError()) {
            LOG.error("Got error at fob firmware status: " + result.toString());
            listener.onTransferError(result.getDetailedErrorState(), result.getInternalErrorCode());
            return;
        }

        // If forceOffsetReset is set, the transfer starts at 0 whatever the fob reports (e.g. 0
        // instead of a reported 5120). Otherwise it resumes at the reported offset. Clearing the
        // flag afterwards limits the reset to this one transfer.
        firmware.setReceivedOffset(firmware.getForceOffsetReset() ? 0 : result.getReceivedOffset());
        firmware.setForceOffsetReset(false);

        LOG.debug(result.toString());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("io.obdavia.DELIVER_FOB_FIRMWARE_TRANSFER_RESULT");
        intentFilter.addAction("io.obdavia.EVENT_FIRMWARE_TRANSFER_PROGRESS");
        // One receiver takes both progress events and the final result. It stays registered
        // through the progress events and is removed only when a result arrives.
        registerReceiver(new TransferResultReceiver(), intentFilter);

        communicationEndpoint.transferFobFirmware(serviceHelper, firmware, new Random().nextInt());
    }

    private void handleProgress(FirmwareTransferProgressEvent event) {
        if (LOG.isTraceEnabled()) {
            LOG.trace("Setting Fob Firmware Transfer Progress to " + event.getProgress() + "%");
        }
        listener.onProgress(event.getProgress());
    }

    private void handleTransferResult(FobFirmwareTransferResult result, BroadcastReceiver receiver) {
        // The receiver is removed first, so no progress event can reach the listener after the
        // result.
        unregisterReceiver(receiver);
        if (result.isError()) {
            LOG.error("Fob Firmware Transfer failed: " + result.toString());
            // Trace: attempt with count 0 fails, retry makes it 1, then 2, then 3. The failure at
            // 3 passes 3 > 2, so four attempts run before onTransferError.
            if (retryCount > 2) {
                listener.onTransferError(result.getDetailedErrorState(), result.getInternalErrorCode());
            } else {
                scheduleRetry();
            }
            return;
        }
        listener.onTransferComplete();
    }

    private void retry() {
        retryCount++;
        startTransfer(firmware);
    }

    /**
     * Each scheduled retry raises retryCount in retry. Once the count is past 2, a retry started
     * from outside makes exactly one attempt before the error is reported again.
     */
    public void scheduleRetry() {
        // new Handler() binds to the calling thread's Looper, so retry runs on that thread after
        // 2000 ms.
        new Handler().postDelayed(this::retry, 2000);
    }

    public interface FirmwareTransferCallbacks {

        void onTransferComplete();

        void onTransferError(int primaryCode, int secondaryCode);

        void onProgress(int progress);
    }

    /**
     * One-shot receiver for the status reply. It unregisters itself in finally after the first
     * intent.
     */
    private class StatusResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (LOG.isInfoEnabled()) {
                LOG.info("received intent " + intent.getAction());
            }

            try {
                if ("io.obdavia.DELIVER_FOB_FIRMWARE_STATUS_RESULT".equals(intent.getAction())) {
                    FobFirmwareStatusResult result = intent.getParcelableExtra("result");
                    handleStatusResult(result);
                }
            } finally {
                unregisterReceiver(this);
            }
        }
    }

    private class TransferResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (LOG.isInfoEnabled()) {
                LOG.info("received intent " + intent.getAction());
            }
            // Progress events carry their payload under "event", results under "result".
            if ("io.obdavia.EVENT_FIRMWARE_TRANSFER_PROGRESS".equals(intent.getAction())) {
                FirmwareTransferProgressEvent event = intent.getParcelableExtra("event");
                handleProgress(event);
            }
            if ("io.obdavia.DELIVER_FOB_FIRMWARE_TRANSFER_RESULT".equals(intent.getAction())) {
                FobFirmwareTransferResult result = intent.getParcelableExtra("result");
                handleTransferResult(result, this);
            }
        }
    }
}
