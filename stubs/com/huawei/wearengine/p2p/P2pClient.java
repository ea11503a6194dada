// Stand-in for Huawei Wear Engine (com.huawei.wearengine.p2p.P2pClient; not served).
package com.huawei.wearengine.p2p;

import com.huawei.hmf.tasks.Task;
import com.huawei.wearengine.WearEngineException;
import com.huawei.wearengine.device.Device;

/**
 * Messages to the watch app named by the peer package and fingerprint. Wear Engine is not available
 * here: each call fails with that error.
 */
public class P2pClient {

    private final WearEngineException unavailable;
    private String peerPkgName;
    private String peerFingerPrint;

    public P2pClient(WearEngineException unavailable) {
        this.unavailable = unavailable;
    }

    public P2pClient setPeerPkgName(String peerPkgName) {
        this.peerPkgName = peerPkgName;
        return this;
    }

    public P2pClient setPeerFingerPrint(String peerFingerPrint) {
        this.peerFingerPrint = peerFingerPrint;
        return this;
    }

    public Task<Boolean> isAppInstalled(Device device, String packageName) {
        return Task.forException(unavailable);
    }

    public Task<Void> ping(Device device, PingCallback callback) {
        return Task.forException(unavailable);
    }

    public Task<Void> registerReceiver(Device device, Receiver receiver) {
        return Task.forException(unavailable);
    }

    public Task<Void> unregisterReceiver(Receiver receiver) {
        return Task.forException(unavailable);
    }

    public Task<Void> send(Device device, Message message, SendCallback callback) {
        return Task.forException(unavailable);
    }
}
