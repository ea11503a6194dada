// Stand-in for org.xms.g.awareness.Awareness of the generated Google/Huawei services adapter (not served).
package org.xms.g.awareness;

import android.content.Context;

import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.Utils;
import org.xms.g.utils.XBox;
import org.xms.g.utils.XmsLog;

/**
 * Entry point of the awareness clients: Google's Awareness (Huawei's are not available here).
 */
public final class Awareness {

    private Awareness() {
    }

    public static FenceClient getFenceClient(Context param0) {
        if (GlobalEnvSetting.isHms()) {
            throw Utils.hmsUnavailable("com.huawei.hms.kit.awareness.Awareness.getBarrierClient");
        }
        XmsLog.d("XMSRouter", "com.google.android.gms.awareness.Awareness.getFenceClient(param0)");
        return new FenceClient(new XBox(com.google.android.gms.awareness.Awareness.getFenceClient(param0), null));
    }
}
