// Stand-in for org.norvevik.g.awareness.Awareness of the generated Google/Huawei services adapter (not served).
package org.norvevik.g.awareness;

import android.content.Context;

import org.norvevik.g.utils.GlobalEnvSetting;
import org.norvevik.g.utils.Utils;
import org.norvevik.g.utils.XBox;
import org.norvevik.g.utils.XmsLog;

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
