/*
 * Drives a bridge's Wi-Fi connection attempt from user input to a confirmed connection, reporting
 * each outcome through ConnectCallback. applyNetworkData checks and packs the static address
 * fields, then hands off to startConnect, which checks the password rule and sends the connect
 * request through the endpoint. The caller then feeds the endpoint's replies back in.
 * onConnectResult either reports an error or arms a five-second fallback timer that polls the
 * connection state. onConnectionStateEvent or onConnectionStateResult then records the connected
 * network in the shared authorization. setAuthorization must be called first, because every
 * request and result handler dereferences it.
 */
package io.obdavia.bridge.network;

import android.text.TextUtils;

import io.obdavia.ResourceIds14;
import io.obdavia.bridge.data.BridgeAuthorization;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.core.communication.event.bridge.BridgeConnectionStateChangedEvent;
import io.obdavia.core.communication.result.bridge.BridgeConnectionStateResult;
import io.obdavia.core.communication.result.bridge.BridgeWifiConnectResult;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class BridgeWifiConnector {

    public static final Logger logger = TaggedLogger.getLogger(BridgeWifiConnector.class, "ui");

    // used for giving feedback to UI
    public interface ConnectCallback {
        void onConnectStarted();

        void onAuthError(int bridgeId, int internalErrorCode);

        void showConnectError(int messageTitleId, int messageId, int errorCode, int internalErrorCode, Integer detailMessageId);

        void showConnectErrorDialog(int messageTitleId, int errorCode, int internalErrorCode, Integer detailMessageId);

        void showValidationError(int detailMessageId);

        void onConnectionEstablished();
    }

    /**
     * Within this class it is set only by a successful onConnectResult and cleared by
     * onConnectionStateEvent. A fired task cancels its own Timer but leaves the field pointing at
     * it, and cancelling a Timer again has no further effect.
     */
    public Timer fallbackTimer; // action if we wait too long for a connection state event

    /**
     * Shared bridge authorization. The connector writes the connected network into it on success
     * and reads the bridge id from it on init-failed or not-responding errors.
     */
    public BridgeAuthorization authorization;

    public ConnectCallback callback;
    public final CommunicationServiceEndpoint endpoint;

    public BridgeWifiConnector(ConnectCallback callback, CommunicationServiceEndpoint endpoint) {
        this.callback = callback;
        this.endpoint = endpoint;
    }

    public static Logger getLogger() {
        return logger;
    }

    public void applyNetworkData(BridgeWifiNetwork network, String ip, String netmask, String gateway) {

        // All three values must pass isValidIpv4. On any failure nothing is stored on the network
        // and no connect request is sent.
        if (!BridgeWifiNetwork.isValidIpv4(ip) || !BridgeWifiNetwork.isValidIpv4(netmask) || !BridgeWifiNetwork.isValidIpv4(gateway)) {
            if (getLogger().isDebugEnabled()) {
                getLogger().error("Validation of network data failed");
            }
            callback.showValidationError(ResourceIds14.bridge_wifi_invalid_network_data);
            return;
        }

        // Each address is packed into an int by parseIpAddress. The ip, gateway and netmask are
        // stored through setIpMode, setRetryCount and setPriority respectively, so any reader of
        // the network must use the same pairing.
        network.setIpMode(parseIpAddress(ip));
        network.setRetryCount(parseIpAddress(gateway));
        network.setPriority(parseIpAddress(netmask));

        startConnect(network);
    }

    public void startConnect(BridgeWifiNetwork network) {

        // Any type other than 0 needs a non-empty password. Type 0 is the only one allowed to
        // proceed with an empty password.
        if (network.getType() != 0 && network.getPassword().isEmpty()) {
            if (getLogger().isDebugEnabled()) {
                getLogger().error("Cancel connection attempt - no password given but required");
            }
            callback.showValidationError(ResourceIds14.bridge_wifi_password_required);
            return;
        }

        if (getLogger().isDebugEnabled()) {
            getLogger().debug("Got valid data - starting Wifi connect");
        }

        // A fresh random int goes with each request. onConnectStarted runs only after the request
        // has been handed to the endpoint.
        endpoint.connectWifi(authorization, network, new Random().nextInt());

        callback.onConnectStarted();
    }

    public void requestWifiState() {
        // Also called by the fallback timer task, which runs on the Timer's own thread rather than
        // the caller's.
        endpoint.requestConnectionState(authorization, new Random().nextInt());
    }

    public void onConnectionStateEvent(BridgeConnectionStateChangedEvent event) {

        // A state event makes the pending fallback poll unnecessary, so the timer is cancelled and
        // cleared before the event is handled.
        if(fallbackTimer != null) {
            fallbackTimer.cancel();
            fallbackTimer = null;
        }

        // A non-empty network name is the only sign of success. An empty name is reported with the
        // connect-failed message through showValidationError.
        if(!event.getName().isEmpty()) {
            // we are connected
            if (getLogger().isDebugEnabled()) {
                getLogger().debug("Got connection state result - wifi " + event.getName() + " is connected");
            }
            authorization.setConnectedNetwork(new BridgeWifiNetwork(event));
            callback.onConnectionEstablished();
        } else {
            getLogger().error("Connection state event, but wifi seems not to be connected - showing error");
            callback.showValidationError(ResourceIds14.bridge_wifi_connect_failed);
        }
    }

    /**
     * Makes the same decision as onConnectionStateEvent, but keyed on the result's SSID. It leaves
     * fallbackTimer untouched, so a result produced by the fallback poll leaves the
     * already-cancelled timer in the field.
     */
    public void onConnectionStateResult(BridgeConnectionStateResult result) {

        if(!result.getSSID().isEmpty()) {
            // we are connected
            if (getLogger().isDebugEnabled()) {
                getLogger().debug("Got connection state result - wifi " + result.getSSID() + " is connected");
            }
            authorization.setConnectedNetwork(new BridgeWifiNetwork(result));
            callback.onConnectionEstablished();
        } else {
            getLogger().error("Connection state event, but wifi seems not to be connected - showing error");
            callback.showValidationError(ResourceIds14.bridge_wifi_connect_failed);
        }
    }

    public void onConnectResult(BridgeWifiConnectResult result) {

        if (result.isError()) {
            getLogger().error("Got Wifi connect error " + result.toString());

            // Init-failed and not-responding errors go to onAuthError with the bridge id. Detailed
            // states 812 and 506 get a dialog with no detail text. Everything else gets the
            // generic connect error, with extra detail text only when the error is connect-failed.
            if (result.isErrorWifiInitFailed() || result.isErrorWifiNotResponding()) {
                int bridgeId = authorization.getBridgeId();
                callback.onAuthError(bridgeId, result.getInternalErrorCode());
            } else if (result.getDetailedErrorState() == 812
                    || result.getDetailedErrorState() == 506) {
                callback.showConnectErrorDialog(ResourceIds14.bridge_wifi_connect_error_dialog_title, result.getDetailedErrorState(), result.getInternalErrorCode(), null);
            } else {
                Integer detail = null;
                if (result.isErrorWifiConnectFailed()) {
                    detail = Integer.valueOf(ResourceIds14.bridge_wifi_connect_failed_detail);
                }
                callback.showConnectError(ResourceIds14.bridge_wifi_connect_error_title, ResourceIds14.bridge_wifi_connect_failed, result.getDetailedErrorState(), result.getInternalErrorCode(), detail);
            }
            return;
        }

        if (getLogger().isDebugEnabled()) {
            getLogger().debug("Wifi connect result was success - waiting for connection state event");
        }

        // fallback for missing events - we poll the state after 5sec
        if (fallbackTimer != null) {
            fallbackTimer.cancel();
        }
        // The task cancels the Timer through this local reference rather than the field. A later
        // onConnectResult that replaced fallbackTimer is therefore not affected by an older task
        // finishing.
        final Timer timer = new Timer();
        fallbackTimer = timer;
        fallbackTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                getLogger().debug("Fallback request Wifi State");
                try {
                    requestWifiState();
                } finally {
                    timer.cancel();
                }
            }
        }, 5000);
    }

    /**
     * ip is stored little endian, first octet in the lowest byte.
     */
    public final int parseIpAddress(String ipAddress) {
        if (TextUtils.isEmpty(ipAddress))
            return 0;

        String[] ipNums = ipAddress.split("\\.");

        int address = 0;
        int shiftIndex = 0;
        for (String s : ipNums) {
            address |= (Short.parseShort(s) & 0xff) << (shiftIndex++ * 8);
        }

        return address;
    }

    public void setAuthorization(BridgeAuthorization authorization) {
        this.authorization = authorization;
    }
}
