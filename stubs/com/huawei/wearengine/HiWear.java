// Stand-in for Huawei Wear Engine (com.huawei.wearengine.HiWear; not served).
package com.huawei.wearengine;

import android.content.Context;

import com.huawei.wearengine.auth.AuthClient;
import com.huawei.wearengine.device.Device;
import com.huawei.wearengine.device.DeviceClient;
import com.huawei.wearengine.p2p.Message;
import com.huawei.wearengine.p2p.P2pClient;
import com.huawei.wearengine.p2p.Receiver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry point of the Wear Engine clients. Wear Engine lives in the phone's Huawei Health app: until a host
 * installs it (its bonded watches, the watch app they run), every call fails as "not available".
 */
public final class HiWear {

    /** The phone's Wear Engine: the bonded watches, and the watch app that takes what the phone sends. */
    public interface Engine {
        List<Device> bondedDevices();

        void deliver(Device device, Message message);
    }

    private static volatile Engine engine;
    static final List<Receiver> receivers = new CopyOnWriteArrayList<>();

    private HiWear() {
    }

    /** A host installs the phone's Wear Engine (null: none). */
    public static void install(Engine installed) {
        engine = installed;
        receivers.clear();
    }

    /** A watch app's message reaches the phone app's registered receivers. */
    public static void receive(Message message) {
        for (Receiver receiver : receivers) {
            receiver.onReceiveMessage(message);
        }
    }

    public static Engine engine() {
        return engine;
    }

    public static void register(Receiver receiver) {
        receivers.add(receiver);
    }

    public static void unregister(Receiver receiver) {
        receivers.remove(receiver);
    }

    public static DeviceClient getDeviceClient(Context context) {
        return new DeviceClient(WearEngineException.notAvailable());
    }

    public static P2pClient getP2pClient(Context context) {
        return new P2pClient(WearEngineException.notAvailable());
    }

    public static AuthClient getAuthClient(Context context) {
        return new AuthClient(WearEngineException.notAvailable());
    }
}
