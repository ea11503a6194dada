/*
 * Drives pairing of a bridge with an opener as a chain of asynchronous endpoint requests, each
 * answered by a local broadcast that AuthResultReceiver routes to one handler. register starts a
 * BridgeScanner; onDeviceFound stops it, registers the receiver for five result actions and
 * connects to the bridge by MAC. From there each successful handler sends the next request: the
 * firmware check adds an authorization entry, the bridge's add result requests the opener
 * authorization, the opener's result triggers pairBridge, and the bridge authorization result
 * sends the combined credentials, until a connection-state result hands the finished
 * BridgeAuthorization to PairingCallbacks. State built up along the way lives in
 * bridgeAuthorization, authorizationId and secret.
 */
package io.obdavia.bridge.opener.pairing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import io.obdavia.Authorization;
import io.obdavia.Authorization2;
import io.obdavia.AuthorizationStore;
import io.obdavia.BridgeScanner;
import io.obdavia.FirmwareVersions;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import io.obdavia.bridge.data.BridgeAuthorization;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.core.communication.result.CommonAuthEntry;
import io.obdavia.core.communication.result.GeneralDeviceAuthEntry;
import io.obdavia.core.communication.result.bridge.BridgeAddAuthorizationResult;
import io.obdavia.core.communication.result.bridge.BridgeAuthorizationResult;
import io.obdavia.core.communication.result.bridge.BridgeConnectionStateResult;
import io.obdavia.core.communication.result.info.DeviceFirmwareVersionResult;
import io.obdavia.core.communication.result.opener.OpenerAddAuthorizationResult;

import java.util.Random;

import org.apache.log4j.Logger;

public class OpenerPairingController implements BridgeScanner.ScanListener {

    public Authorization authorizationInfo;
    /**
     * Set on the first failure; the three authorization handlers report onPairingFailed only while
     * it is still false.
     */
    private boolean failed = false;
    public Context context;
    public CommunicationServiceEndpoint endpoint;
    private PairingCallbacks callback;
    /**
     * Created in onDeviceFound with the scanned MAC, later given the bridge's shared key, and
     * handed to onBridgeAuthorized at the end.
     */
    public BridgeAuthorization bridgeAuthorization;

    /**
     * authorizationId and secret come from the opener's add-authorization result and are sent
     * later with sendBridgeAuthorization; they stay 0 and null until then.
     */
    public int authorizationId;
    public byte[] secret;

    public BridgeScanner receiverRegistrar;
    /**
     * One receiver for all five actions; registered only in onDeviceFound.
     */
    public AuthResultReceiver resultReceiver;

    private static final Logger logger = Logger.getLogger(OpenerPairingController.class);
    private static final Logger getLogger() {
        return logger;
    }

    /**
     * Outcomes the controller reports: success with the server-connected flag, a limit with two
     * codes for the dialog, a hint once the bridge is found, and failure.
     */
    public interface PairingCallbacks {
        void onBridgeAuthorized(boolean connected, BridgeAuthorization bridgeAuthorization);
        void onLimitReached(int errorCode, int pairingState);
        void showPairingHint();
        void onPairingFailed();
    }

    public OpenerPairingController(int authId, PairingCallbacks callback, Context context, CommunicationServiceEndpoint endpoint) {

        this.callback = callback;
        this.context = context;
        this.endpoint = endpoint;

        // Receiver and scanner are created before the authorization check, so stop() still works
        // on a controller whose check failed.
        resultReceiver = new AuthResultReceiver();
        receiverRegistrar = new BridgeScanner(this, context);

        authorizationInfo = AuthorizationStore.getById(authId);

        //sanity check for safety

        if (authorizationInfo == null || !(Authorization2.create(authorizationInfo) instanceof Authorization2.LockAuthorization)) {

            // The failure callback runs before the constructor returns, yet the object stays
            // usable and register can still be called.
            logger.error("Authorization is empty or not of type opener");
            callback.onPairingFailed();
            return;
        }
    }

    /**
     * LocalBroadcastManager ignores a receiver that was never registered, so calling this before
     * onDeviceFound or a second time has no effect.
     */
    private void unregisterResultReceiver() {

        if (resultReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(resultReceiver);
        }
    }

    private void handleFirmwareVersion(DeviceFirmwareVersionResult firmwareVersionResult) {

        if (firmwareVersionResult.isError()) {

            logger.error("Reading Bridge firmware version failed - reason: " + firmwareVersionResult.toString());
            callback.onPairingFailed();

        } else {

            if (getLogger().isInfoEnabled()) {
                getLogger().info("Got Bridge Firmware version = " + FirmwareVersions.format(firmwareVersionResult.getFirmwareVersion()));
            }

            // Only a supported firmware continues; the opener gets an enabled, remote-allowed, not
            // time-limited entry under a fixed name.
            if (FirmwareVersions.Checker.isSupportedOpenerFirmware(firmwareVersionResult.getFirmwareVersion())) {

                GeneralDeviceAuthEntry auth = new GeneralDeviceAuthEntry(new CommonAuthEntry());
                auth.setEnabled(true);
                auth.setRemoteAllowed(true);
                auth.setTimeLimited(false);
                auth.setType((byte)1);
                auth.setName("Home Hub");
                endpoint.addAuthorization(authorizationInfo,
                        auth,
                        authorizationInfo.getKeyData(),
                        0,
                        false,
                        false);

            } else {

                logger.error("Got invalid bridge fw version for opener pairing, fw too old");
                // Too old firmware ends in the limit dialog instead of a failure; the fixed code
                // and the result's internal error code become the dialog's two counts.
                callback.onLimitReached(0x1fd, firmwareVersionResult.getInternalErrorCode());
            }
        }
    }

    private void handleConnectionState(BridgeConnectionStateResult bridgeConnectionStateResult) {

        if (bridgeConnectionStateResult.isError()) {

            logger.error("Bridge pairing failed - reason: " + bridgeConnectionStateResult.toString());
            callback.onPairingFailed();

        } else {

            // Last step: the server-connected flag picks the next screen and the receiver is
            // unregistered because no further results are expected.
            callback.onBridgeAuthorized(bridgeConnectionStateResult.getServerConnected(), bridgeAuthorization);
            unregisterResultReceiver();
        }
    }

    private void handleOpenerAddAuthorization(OpenerAddAuthorizationResult addOpenerAuthorization) {

        if (addOpenerAuthorization.isError() && !failed) {

            failed = true;
            logger.error("failed to add bridge authorization to opener");
            callback.onPairingFailed();
            unregisterResultReceiver();

        } else {

            // The new id and key created on the opener are kept for sendBridgeAuthorization.
            authorizationId = addOpenerAuthorization.getNewAuthId();
            secret = addOpenerAuthorization.getNewSharedKey();
            endpoint.pairBridge(bridgeAuthorization.getMac(), new Random().nextInt());
        }
    }

    @Override
    public void onDeviceFound(int connectionId, String deviceMac) {

        // The hint is shown as soon as a bridge is reported.
        callback.showPairingHint();

        // Scanning stops before connecting, and the receiver is registered before connectToBridge
        // so an early result is not missed.
        receiverRegistrar.stopScan();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("io.obdavia.DELIVER_DEVICE_FIRMWARE_VERSION_RESULT");
        intentFilter.addAction("io.obdavia.DELIVER_OPENER_ADD_AUTHORIZATION_RESULT");
        intentFilter.addAction("io.obdavia.DELIVER_BRIDGE_AUTHORIZATION_RESULT");
        intentFilter.addAction("io.obdavia.DELIVER_BRIDGE_ADD_AUTHORIZATION_RESULT");
        intentFilter.addAction("io.obdavia.DELIVER_BRIDGE_CONNECTION_STATE");
        LocalBroadcastManager.getInstance(context).registerReceiver(resultReceiver, intentFilter);
        // A fresh authorization per found bridge, keyed by its MAC.
        bridgeAuthorization = new BridgeAuthorization();
        bridgeAuthorization.setMac(deviceMac);
        endpoint.connectToBridge(deviceMac, new Random().nextInt());
    }

    private void handleBridgeAddAuthorization(BridgeAddAuthorizationResult addBridgeAuthorization) {

        if (addBridgeAuthorization.isError() && !failed) {

            failed = true;
            logger.error("failed to add opener authorization");
            callback.onPairingFailed();
            unregisterResultReceiver();
            return;
        }

        // Next step of the chain: request the opener authorization for this bridge.
        endpoint.addOpenerAuthorization(bridgeAuthorization, new Random().nextInt());
    }

    /**
     * The parameter shadows the field, so the field is reached through this.
     */
    private void handleBridgeAuthorization(BridgeAuthorizationResult bridgeAuthorization) {

        if (bridgeAuthorization.isError() && !failed) {

            failed = true;
            logger.error("failed in bridge pairing stage");
            callback.onPairingFailed();
            unregisterResultReceiver();

        } else {

            // The bridge's shared key becomes the authorization data, sent together with the
            // opener id and secret from the earlier step.
            this.bridgeAuthorization.setData(bridgeAuthorization.getSharedKey());
            endpoint.sendBridgeAuthorization(this.bridgeAuthorization, authorizationId, secret, authorizationInfo, new Random().nextInt());
        }
    }

    public void register() {

        // Only scanning starts here; the receiver waits for onDeviceFound.
        receiverRegistrar.startScan();
    }

    public void stop() {

        receiverRegistrar.stopScan();
        unregisterResultReceiver();
    }

    /**
     * Dispatches on the intent action; the "result" extra is cast to the type for that action.
     */
    private class AuthResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            getLogger().info("received intent " + intent.getAction());

            try {

                if ("io.obdavia.DELIVER_DEVICE_FIRMWARE_VERSION_RESULT".equals(intent.getAction())) {

                    handleFirmwareVersion((DeviceFirmwareVersionResult) intent.getParcelableExtra("result"));
                }

                if ("io.obdavia.DELIVER_OPENER_ADD_AUTHORIZATION_RESULT".equals(intent.getAction())) {

                    handleOpenerAddAuthorization((OpenerAddAuthorizationResult)intent.getParcelableExtra("result"));
                }

                if ("io.obdavia.DELIVER_BRIDGE_AUTHORIZATION_RESULT".equals(intent.getAction())) {

                    handleBridgeAuthorization((BridgeAuthorizationResult)intent.getParcelableExtra("result"));
                }

                if ("io.obdavia.DELIVER_BRIDGE_ADD_AUTHORIZATION_RESULT".equals(intent.getAction())) {

                    handleBridgeAddAuthorization((BridgeAddAuthorizationResult)intent.getParcelableExtra("result"));
                }

                if ("io.obdavia.DELIVER_BRIDGE_CONNECTION_STATE".equals(intent.getAction())) {

                    handleConnectionState((BridgeConnectionStateResult)intent.getParcelableExtra("result"));
                }

            } catch (Exception e) {

                // Any exception from a handler, such as a failed cast, marks the pairing failed
                // and reports it; the receiver stays registered until stop or another unregister.
                getLogger().error("error at handling a bridge authentication result", e);
                failed = true;
                callback.onPairingFailed();
            }
        }
    }

    @Override
    public void onScanTimeout() {

        // Nothing was found in time; failure is reported and the receiver is unregistered in case
        // it was registered.
        callback.onPairingFailed();
        unregisterResultReceiver();
    }
}
