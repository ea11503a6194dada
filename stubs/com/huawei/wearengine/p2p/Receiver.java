// Stand-in for Huawei Wear Engine (com.huawei.wearengine.p2p.Receiver; not served).
package com.huawei.wearengine.p2p;

public interface Receiver {
    void onReceiveMessage(Message message);
}
