// Stand-in for Huawei Wear Engine (com.huawei.wearengine.p2p.P2pClient; not served).
package com.huawei.wearengine.p2p;

import com.huawei.hmf.tasks.Task;
import com.huawei.wearengine.HiWear;
import com.huawei.wearengine.WearEngineException;
import com.huawei.wearengine.device.Device;

/**
 * Messages to and from the watch app named by the peer package and fingerprint, over the installed Wear
 * Engine; without one each call fails as not available.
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

    /** Wear Engine's result code of a ping or send that reached the watch app. */
    public static final int SUCCESS = 207;

    public Task<Boolean> isAppInstalled(Device device, String packageName) {
        return HiWear.engine() == null ? Task.forException(unavailable) : Task.forResult(device.isConnected());
    }

    public Task<Void> ping(Device device, PingCallback callback) {
        if (HiWear.engine() == null) {
            return Task.forException(unavailable);
        }
        callback.onPingResult(SUCCESS);
        return Task.forResult(null);
    }

    public Task<Void> registerReceiver(Device device, Receiver receiver) {
        if (HiWear.engine() == null) {
            return Task.forException(unavailable);
        }
        HiWear.register(receiver);
        return Task.forResult(null);
    }

    public Task<Void> unregisterReceiver(Receiver receiver) {
        if (HiWear.engine() == null) {
            return Task.forException(unavailable);
        }
        HiWear.unregister(receiver);
        return Task.forResult(null);
    }

    public Task<Void> send(Device device, Message message, SendCallback callback) {
        HiWear.Engine engine = HiWear.engine();
        if (engine == null) {
            return Task.forException(unavailable);
        }
        engine.deliver(device, message);
        callback.onSendResult(SUCCESS);
        return Task.forResult(null);
    }
}
