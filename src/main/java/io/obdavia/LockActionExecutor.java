package io.obdavia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.core.communication.event.LockStatusEvent;
import io.obdavia.core.communication.result.LockActionResult;
import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.door.DoorLockActionResult;
import io.obdavia.core.communication.result.opener.OpenerLockActionResult;

import java.security.SecureRandom;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Runs the auto unlock's lock action on one device: each execute sends the action through the
 * communication service (by device type, as LockActionController2 does) under a new transaction
 * id, and passes the device's answer to the callback: the lock action result, and before it the
 * lock's status event once the device has accepted the action. stop drops the pending answer and
 * leaves the service.
 */
public class LockActionExecutor {

    public static final Logger LOG = TaggedLogger.getLogger(LockActionExecutor.class, "fencing");

    public interface Callback {
        /**
         * @param success the action was carried out
         * @param errorFromDevice the device itself answered with an error
         * @param errorCode the detailed error state of the result
         */
        void onLockActionResultReceived(int nukiId, boolean success, boolean errorFromDevice, Integer errorCode);

        void onStatusAccepted(int nukiId);
    }

    public final Context context;
    public final Authorization device;
    public final Callback callback;
    public final CommunicationServiceEndpoint endpoint;
    public final SecureRandom random = new SecureRandom();
    public BroadcastReceiver receiver;
    public int transactionId;

    public LockActionExecutor(Context context, Authorization device, Callback callback) {
        this.context = context;
        this.device = device;
        this.callback = callback;
        this.endpoint = new CommunicationServiceEndpoint(context);
    }

    /**
     * @param action the lock action to send
     * @param force unlock via the force flag
     * @param completeOnStatus don't wait for the action to complete; the device's acceptance ends it
     */
    public void execute(byte action, boolean force, boolean completeOnStatus) {
        // A previous try's answer is no longer awaited.
        unregisterReceiver();
        transactionId = random.nextInt();
        if (LOG.isDebugEnabled()) {
            LOG.debug("executing auto unlock action " + action + " for nuki " + device.getNukiId() + ", force = " + force
                    + ", complete on status = " + completeOnStatus + ", transactionId = " + transactionId);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("io.obdavia.DELIVER_LOCK_ACTION_RESULT");
        filter.addAction("io.obdavia.DELIVER_OPENER_LOCK_ACTION_RESULT");
        filter.addAction("io.obdavia.DELIVER_DOOR_LOCK_ACTION_RESULT");
        filter.addAction("io.obdavia.EVENT_LOCK_ACTION_STATUS");
        receiver = new ResultReceiver(transactionId);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);

        int appId = App.getInstance().getAppId();
        int deviceType = device.getDeviceType();
        if (BridgeAuthKinds.kinds.isOpener(deviceType)) {
            endpoint.sendOpenerLockAction(device, appId, action, !completeOnStatus, true, transactionId, force);
        } else if (BridgeAuthKinds.kinds.isDoor(deviceType)) {
            endpoint.sendDoorLockAction(device, appId, action, !completeOnStatus, true, transactionId, force);
        } else {
            endpoint.sendLockAction(device, appId, action, !completeOnStatus, true, transactionId, force);
        }
    }

    public void stop() {
        unregisterReceiver();
        endpoint.unbindService();
    }

    public final void unregisterReceiver() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public class ResultReceiver extends BroadcastReceiver {
        public final int transactionId;

        public ResultReceiver(int transactionId) {
            this.transactionId = transactionId;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            int nukiId = device.getNukiId();
            if (intent.getIntExtra("nukiId", 0) != nukiId) {
                return;
            }

            if ("io.obdavia.EVENT_LOCK_ACTION_STATUS".equals(intent.getAction())) {
                LockStatusEvent event = intent.getParcelableExtra("event");
                if (event != null && event.isStatus()) {
                    callback.onStatusAccepted(nukiId);
                }
                return;
            }

            Result result = intent.getParcelableExtra("result");
            if (result == null || result.getTransactionId() != transactionId) {
                return;
            }

            boolean errorFromDevice;
            if (result instanceof LockActionResult) {
                errorFromDevice = ((LockActionResult) result).isReceivedErrorFromDevice();
            } else if (result instanceof OpenerLockActionResult) {
                errorFromDevice = ((OpenerLockActionResult) result).isReceivedErrorFromDevice();
            } else if (result instanceof DoorLockActionResult) {
                errorFromDevice = ((DoorLockActionResult) result).isReceivedErrorFromDevice();
            } else {
                return;
            }

            // One result per transaction: the receiver goes before the callback runs.
            unregisterReceiver();
            callback.onLockActionResultReceived(nukiId, !result.isError(), errorFromDevice, result.getDetailedErrorState());
        }
    }
}
