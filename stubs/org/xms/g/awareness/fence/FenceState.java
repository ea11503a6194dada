// Stand-in for org.xms.g.awareness.fence.FenceState of the generated Google/Huawei services adapter (not served).
package org.xms.g.awareness.fence;

import android.content.Intent;

import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.Utils;
import org.xms.g.utils.XBox;
import org.xms.g.utils.XObject;

/**
 * Hands on to Google's FenceState; the state codes are Google's values.
 */
public class FenceState extends XObject {

    public FenceState(XBox param0) {
        super(param0);
    }

    private com.google.android.gms.awareness.fence.FenceState g() {
        return (com.google.android.gms.awareness.fence.FenceState) this.getGInstance();
    }

    public static FenceState extract(Intent param0) {
        // This throws when isHms() is true; the adapter's class extracts Huawei's BarrierStatus
        // there.
        if (GlobalEnvSetting.isHms()) {
            throw Utils.hmsUnavailable("com.huawei.hms.kit.awareness.barrier.BarrierStatus.extract");
        }
        com.google.android.gms.awareness.fence.FenceState result = com.google.android.gms.awareness.fence.FenceState.extract(param0);
        return result == null ? null : new FenceState(new XBox(result, null));
    }

    /**
     * This always returns Google's value, even when isHms() is true.
     */
    public static int getFALSE() {
        return com.google.android.gms.awareness.fence.FenceState.FALSE;
    }

    public String getFenceKey() {
        return g().getFenceKey();
    }

    public int getCurrentState() {
        return g().getCurrentState();
    }

    public int getPreviousState() {
        return g().getPreviousState();
    }

}
