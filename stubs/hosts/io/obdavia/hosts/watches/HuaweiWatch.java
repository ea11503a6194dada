// Stand-in for a Huawei watch bonded to the phone through Huawei Health's Wear Engine, running the app's watch app.
package io.obdavia.hosts.watches;

import com.huawei.wearengine.HiWear;
import com.huawei.wearengine.device.Device;
import com.huawei.wearengine.p2p.Message;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A connected watch that Wear Engine knows: the phone app's messages reach its watch app (kept in received),
 * and its watch app's messages reach the phone app's registered receivers.
 */
public final class HuaweiWatch implements HiWear.Engine {

    public final Device device = new Device("huawei-watch##1", "Watch", true);
    public final List<String> received = new CopyOnWriteArrayList<>();

    private HuaweiWatch() {
    }

    /** The watch bonded to the phone, whose Huawei Health now runs Wear Engine. */
    public static HuaweiWatch install() {
        HuaweiWatch watch = new HuaweiWatch();
        HiWear.install(watch);
        return watch;
    }

    @Override
    public List<Device> bondedDevices() {
        return List.of(device);
    }

    @Override
    public void deliver(Device to, Message message) {
        received.add(new String(message.getData(), StandardCharsets.UTF_8));
    }

    /** The watch app sends the phone app a message. */
    public void send(String json) {
        HiWear.receive(new Message.Builder().setPayload(json.getBytes(StandardCharsets.UTF_8)).build());
    }
}
