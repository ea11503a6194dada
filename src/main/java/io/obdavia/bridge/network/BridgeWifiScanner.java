/*
 * Runs the bridge Wi-Fi scan loop on an Android Handler and turns endpoint replies into a merged
 * network list. start posts poll. poll sends a scan request when none is in flight and the last
 * one finished more than 15 seconds ago, then reposts itself every second until stop. The fragment
 * feeds the endpoint's scan and connection-state results to onScanResult and
 * onConnectionStateResult. These write into the shared authorization and report through
 * ScanCallback. setAuthorization must be called before start, because every request and result
 * handler reads it.
 */
package io.obdavia.bridge.network;

import android.os.Handler;

import io.obdavia.bridge.data.BridgeAuthorization;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.core.communication.result.bridge.BridgeConnectionStateResult;
import io.obdavia.core.communication.result.bridge.BridgeScanWifiResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class BridgeWifiScanner {

    public static final Logger logger = TaggedLogger.getLogger(BridgeWifiScanner.class, "ui");

    public final CommunicationServiceEndpoint endpoint;

    public interface ScanCallback {
        void showScanning();
        void showBridgeError(int bridgeId, short[] fwVersion, int internalErrorCode);
        void onScanFinished();
        void onCurrentNetworkChanged(BridgeWifiNetwork network);
    }

    public ScanCallback callback;
    public BridgeAuthorization authorization;

    // logic for scanning
    public Handler handler;
    public Runnable pollTask;
    /**
     * 0 means no scan result has arrived yet, which lets poll scan immediately. onScanResult sets
     * it on every result, errors included.
     */
    public long lastScanTime = 0;
    public final int scanIntervalMillis; // 15 seconds
    public boolean stopped;
    /**
     * Set when a scan request goes out and cleared when any scan result arrives, so poll sends no
     * new request while one is outstanding.
     */
    public boolean scanInProgress;
    /**
     * Chooses the first poll's delay and whether a scan result is followed by a connection-state
     * request. Polling itself continues in both modes until stop.
     */
    public boolean repeating;

    public BridgeWifiScanner(ScanCallback callback, CommunicationServiceEndpoint endpoint, boolean repeating) {
        this.scanIntervalMillis = 15000;
        this.stopped = false;
        this.scanInProgress = false;
        this.callback = callback;
        this.endpoint = endpoint;
        this.repeating = repeating;
    }

    public void stop() {
        // The handler and task exist only after start, so stopping an unstarted scanner just sets
        // the flag. stopped is never reset, so a later start would run poll once without
        // rescheduling it.
        if(handler != null && pollTask != null) {
            handler.removeCallbacks(pollTask);
        }
        stopped = true;
    }

    /**
     * Returns a fresh list whose only entry is the authorization's connected network. The list is
     * empty when there is no connected network or it reports not connected.
     */
    public final List<BridgeWifiNetwork> getConnectedNetworks() {
        List<BridgeWifiNetwork> connectedNetworks = new ArrayList<>();
        BridgeWifiNetwork currentNetwork = authorization.getConnectedNetwork();
        if(currentNetwork != null && currentNetwork.isConnected()) {
            connectedNetworks.add(authorization.getConnectedNetwork());
        }
        return connectedNetworks;
    }

    public void requestConnectionState() {
        endpoint.requestConnectionState(authorization, new Random().nextInt());
    }

    public void onConnectionStateResult(BridgeConnectionStateResult result) {

        // On success the state is stored and reported even when it shows no connected SSID; the
        // warning only logs that case. onScanFinished is called either way, so the view leaves its
        // progress state even when the state request fails.
        if(!result.isError()) {
            authorization.setConnectedNetwork(new BridgeWifiNetwork(result));

            // A second BridgeWifiNetwork is built from the same result for the callback, rather
            // than passing the stored instance.
            callback.onCurrentNetworkChanged(new BridgeWifiNetwork(result));

            if (result.getSSID() == null || result.getSSID().length() == 0 || !result.getWifiConnected()) {
                logger.warn("state returned network, but it's not connected so we won't show it");
            }
        } else {
            // we cannot get current network state, but might still be able to discover wifis
            logger.error("Connection State failed - continuing with wifi scan anyway");
        }

        callback.onScanFinished();

    }

    public void onScanResult(BridgeScanWifiResult result) {

        // Cleared and time-stamped before the error check, so a failed scan also frees poll to
        // send the next request after the 15-second gap.
        scanInProgress = false;
        lastScanTime = System.currentTimeMillis();

        if (result.isError()) {
            logger.error("Error at BridgeWifiScanResult: " + result.toString());

            // Only the not-responding error reaches the user. Other errors are just logged, and
            // the stored list is left unchanged.
            if (result.getErrorWifiNotResponding()) {
                // show error message to user
                callback.showBridgeError(authorization.getBridgeId(), authorization.getFirmwareVersion(), result.getInternalErrorCode());
            }
            return;
        }

        // The connected network, if any, comes first. Scan entries whose SSID and type already
        // appear are skipped. For example, a connected A plus scan entries A, B, B of matching
        // types yields A, B.
        List<BridgeWifiNetwork> found = getConnectedNetworks();

        for (BridgeScanWifiResult.WifiNetwork e : result.getFoundEntries()) {

            BridgeWifiNetwork n = new BridgeWifiNetwork(e.getSsid(), e.getType(), 0, e.getSignalStrength(), false);

            if (!containsNetwork(n, found)) {
                found.add(n);
            }
        }

        authorization.setWifiNetworks(found);

        // In repeating mode the list is shown straight away. Otherwise onScanFinished comes later,
        // from onConnectionStateResult.
        if(repeating) {
            callback.onScanFinished();
        } else {
            // request connection state which will notify the view that scanning is finished
            requestConnectionState();
        }
    }

    public final void poll() {
        // Example: with lastScanTime 10000, a poll at 25001 sends a scan, while one at 25000 does
        // not.
        if ((lastScanTime == 0 || System.currentTimeMillis() - lastScanTime > 15000L) && !scanInProgress) {
            callback.showScanning();

            if (logger.isDebugEnabled()) {
                logger.debug("Starting Bridge Wifi Scan");
            }

            endpoint.scanWifi(authorization, new Random().nextInt());

            scanInProgress = true;
        }

        // Reposting happens even when no scan was sent, giving a one-second check until stop.
        if(!stopped) {
            handler.postDelayed(pollTask, 1000);
        }
    }

    public final boolean containsNetwork(BridgeWifiNetwork refNetwork, List<BridgeWifiNetwork> networks) {

        for (BridgeWifiNetwork network : networks) {
            // Null entries are skipped. A match needs both an equal SSID and an equal type.
            if(network == null) {
                continue;
            }
            if (network.getSsid().equals(refNetwork.getSsid()) && network.getType() == refNetwork.getType()) {
                return true;
            }
        }

        return false;
    }

    public void setAuthorization(BridgeAuthorization authorization) {
        this.authorization = authorization;
    }

    public void start() {

        // new Handler() binds to the calling thread's Looper, so start must run on a thread that
        // has one. poll and the callbacks it triggers then run on that thread.
        handler = new Handler();
        pollTask = () -> BridgeWifiScanner.this.poll();

        // Repeating mode waits a second before the first poll. Otherwise the first poll is posted
        // to run as soon as possible.
        if (repeating) {
            handler.postDelayed(pollTask, 1000);
        } else {
            handler.post(pollTask);
        }
    }
}
