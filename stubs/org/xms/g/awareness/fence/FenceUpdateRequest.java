// Stand-in for org.xms.g.awareness.fence.FenceUpdateRequest of the generated Google/Huawei services adapter (not served).
package org.xms.g.awareness.fence;

import android.app.PendingIntent;

import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.Utils;
import org.xms.g.utils.XBox;
import org.xms.g.utils.XObject;

/**
 * Hands on to Google's FenceUpdateRequest and its Builder.
 */
public class FenceUpdateRequest extends XObject {

    public FenceUpdateRequest(XBox param0) {
        super(param0);
    }

    public static class Builder extends XObject {

        public Builder() {
            super(null);
            // This throws when isHms() is true; the adapter's class creates Huawei's
            // BarrierUpdateRequest.Builder there.
            if (GlobalEnvSetting.isHms()) {
                throw Utils.hmsUnavailable("com.huawei.hms.kit.awareness.barrier.BarrierUpdateRequest.Builder");
            }
            setGInstance(new com.google.android.gms.awareness.fence.FenceUpdateRequest.Builder());
        }

        private com.google.android.gms.awareness.fence.FenceUpdateRequest.Builder g() {
            return (com.google.android.gms.awareness.fence.FenceUpdateRequest.Builder) this.getGInstance();
        }

        public Builder addFence(String param0, AwarenessFence param1, PendingIntent param2) {
            g().addFence(param0, (com.google.android.gms.awareness.fence.AwarenessFence) param1.getGInstance(), param2);
            return this;
        }

        public Builder removeFence(String param0) {
            g().removeFence(param0);
            return this;
        }

        public FenceUpdateRequest build() {
            return new FenceUpdateRequest(new XBox(g().build(), null));
        }
    }
}
