package io.obdavia;

import android.content.Context;

import io.obdavia.core.communication.CommunicationServiceEndpoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the states of a shown device list current: while registered (between a screen's onResume
 * and onPause) it asks the communication service for the state of each listed device.
 */
public class ListSyncHelper {

    private final List<Authorization> devices = new ArrayList<>();
    private CommunicationServiceEndpoint endpoint;

    public void register(Context context, CommunicationServiceEndpoint endpoint) {
        this.endpoint = endpoint;
        requestStates();
    }

    public void unregister(Context context) {
        this.endpoint = null;
    }

    public void setDevices(List<Authorization> deviceList) {
        devices.clear();
        devices.addAll(deviceList);
        requestStates();
    }

    private void requestStates() {
        if (endpoint == null) {
            return;
        }
        for (Authorization device : devices) {
            endpoint.requestState(device, false);
        }
    }
}
