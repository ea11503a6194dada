// Stand-in for org.xms.g.awareness.fence.AwarenessFence of the generated Google/Huawei services adapter (not served).
package org.xms.g.awareness.fence;

import java.util.Collection;

import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.Utils;
import org.xms.g.utils.XBox;
import org.xms.g.utils.XObject;
import org.xms.g.utils.XmsLog;

/**
 * A fence over Google's AwarenessFence (Huawei's AwarenessBarrier on the H side). Instances are XImpl.
 */
public abstract class AwarenessFence extends XObject {

    public AwarenessFence(XBox param0) {
        super(param0);
    }

    private static com.google.android.gms.awareness.fence.AwarenessFence[] g(AwarenessFence[] fences) {
        return Utils.genericArrayCopy(fences, com.google.android.gms.awareness.fence.AwarenessFence.class,
                it -> (com.google.android.gms.awareness.fence.AwarenessFence) it.getGInstance());
    }

    private static AwarenessFence wrap(com.google.android.gms.awareness.fence.AwarenessFence result) {
        return result == null ? null : new XImpl(new XBox(result, null));
    }

    public static AwarenessFence and(AwarenessFence... param0) {
        // This throws when isHms() is true; the adapter's class would combine Huawei's
        // AwarenessBarrier instances there.
        if (GlobalEnvSetting.isHms()) {
            throw Utils.hmsUnavailable("com.huawei.hms.kit.awareness.barrier.AwarenessBarrier.and");
        }
        XmsLog.d("XMSRouter", "com.google.android.gms.awareness.fence.AwarenessFence.and(param0)");
        return wrap(com.google.android.gms.awareness.fence.AwarenessFence.and(g(param0)));
    }

    public static AwarenessFence dynamicCast(Object param0) {
        return (AwarenessFence) param0;
    }

    public static class XImpl extends AwarenessFence {

        public XImpl(XBox param0) {
            super(param0);
        }
    }
}
