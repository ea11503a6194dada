// Stand-in for org.xms.g.awareness.fence.LocationFence of the generated Google/Huawei services adapter (not served).
package org.xms.g.awareness.fence;

import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.Utils;
import org.xms.g.utils.XBox;
import org.xms.g.utils.XObject;
import org.xms.g.utils.XmsLog;

/**
 * Location fences over Google's LocationFence.
 */
public final class LocationFence extends XObject {

    public LocationFence(XBox param0) {
        super(param0);
    }

    public static AwarenessFence entering(double param0, double param1, double param2) {
        // This throws when isHms() is true instead of building Huawei's LocationBarrier, as the
        // adapter's class does.
        if (GlobalEnvSetting.isHms()) {
            throw Utils.hmsUnavailable("com.huawei.hms.kit.awareness.barrier.LocationBarrier.enter");
        }
        XmsLog.d("XMSRouter", "com.google.android.gms.awareness.fence.LocationFence.entering(param0, param1, param2)");
        return new AwarenessFence.XImpl(new XBox(com.google.android.gms.awareness.fence.LocationFence.entering(param0, param1, param2), null));
    }

}
