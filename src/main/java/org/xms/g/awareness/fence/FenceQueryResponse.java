/*
 * Wraps a fence query response from either library and exposes its state map. Each call is routed
 * by GlobalEnvSetting.isHms() to the HMS BarrierQueryResponse or the GMS FenceQueryResponse.
 */
package org.xms.g.awareness.fence;

import org.xms.g.common.api.Response;
import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.XBox;
import org.xms.g.utils.XGettable;
import org.xms.g.utils.XmsLog;

public class FenceQueryResponse extends Response {

    public FenceQueryResponse(XBox param0) {
        super(param0);
    }

    public static FenceQueryResponse dynamicCast(Object param0) {
        return (FenceQueryResponse)param0;
    }

    public static boolean isInstance(Object param0) {
        if (!(param0 instanceof XGettable)) {
            return false;
        } else {
            // False for null or a non-XGettable; otherwise the slot chosen by the flag is tested
            // against that library's response type.
            return GlobalEnvSetting.isHms() ? (((XGettable)param0).getHInstance() instanceof com.huawei.hms.kit.awareness.barrier.BarrierQueryResponse): (((XGettable)param0).getGInstance() instanceof com.google.android.gms.awareness.fence.FenceQueryResponse);
        }
    }

    /**
     * The HMS kit names this getBarrierStatusMap. A non-null map is wrapped in FenceStateMap.XImpl
     * with the library map in its own slot; null is returned as null.
     */
    public FenceStateMap getFenceStateMap() {
        if (GlobalEnvSetting.isHms()) {
            XmsLog.d("XMSRouter", "((com.huawei.hms.kit.awareness.barrier.BarrierQueryResponse) this.getHInstance()).getBarrierStatusMap()");
            com.huawei.hms.kit.awareness.barrier.BarrierStatusMap result = ((com.huawei.hms.kit.awareness.barrier.BarrierQueryResponse) this.getHInstance()).getBarrierStatusMap();
            return result == null ? null: new FenceStateMap.XImpl(new XBox(null, result));
        } else {
            XmsLog.d("XMSRouter", "((com.google.android.gms.awareness.fence.FenceQueryResponse) this.getGInstance()).getFenceStateMap()");
            com.google.android.gms.awareness.fence.FenceStateMap result = ((com.google.android.gms.awareness.fence.FenceQueryResponse) this.getGInstance()).getFenceStateMap();
            return result == null ? null: new FenceStateMap.XImpl(new XBox(result, null));
        }
    }

}
