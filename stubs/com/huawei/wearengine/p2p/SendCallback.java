// Stand-in for Huawei Wear Engine (com.huawei.wearengine.p2p.SendCallback; not served).
package com.huawei.wearengine.p2p;

public interface SendCallback {

    void onSendResult(int resultCode);

    void onSendProgress(long progress);
}
