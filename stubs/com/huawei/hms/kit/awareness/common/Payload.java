// Stand-in for Huawei Awareness Kit (com.huawei.hms.kit.awareness.common.Payload; not served).
package com.huawei.hms.kit.awareness.common;

import android.os.Bundle;

/**
 * Extra data that travels with a barrier event.
 */
public class Payload {

    private final Bundle extras = new Bundle();

    public Bundle getExtras() {
        return extras;
    }

    public boolean isEmpty() {
        return extras.isEmpty();
    }
}
