package io.obdavia;

import io.obdavia.bridge.network.BridgeWifiNetwork;

/**
 * The screen listing the Wi-Fi networks a bridge sees, as its network list calls it back: a row
 * was picked (type 2 is the row for typing a network by hand), or the scan found none.
 */
public interface BridgeWifiScanView {
    void onNetworkSelected(int type, BridgeWifiNetwork network);

    void showNoNetworks();
}
