/*
 * Builds requests that query registered fences and writes them to a Parcel. The static factories
 * route by GlobalEnvSetting.isHms() to the HMS BarrierQueryRequest or the GMS FenceQueryRequest.
 * Each wraps a non-null result in the nested XImpl, with the library request in its own slot of
 * the box. XImpl hands the two Parcelable methods to the library request on whichever side the
 * flag selects when they are called.
 */
package org.xms.g.awareness.fence;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collection;

import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.XBox;
import org.xms.g.utils.XGettable;
import org.xms.g.utils.XObject;
import org.xms.g.utils.XmsLog;

/**
 * Abstract, so the factories always hand back the nested XImpl, which supplies describeContents
 * and writeToParcel.
 */
public abstract class FenceQueryRequest extends XObject implements Parcelable {

    public FenceQueryRequest(XBox param0) {
        super(param0);
    }

    /**
     * A query for every fence; both libraries name this factory all.
     */
    public static FenceQueryRequest all() {
        if (GlobalEnvSetting.isHms()) {
            XmsLog.d("XMSRouter", "com.huawei.hms.kit.awareness.barrier.BarrierQueryRequest.all()");
            com.huawei.hms.kit.awareness.barrier.BarrierQueryRequest result = com.huawei.hms.kit.awareness.barrier.BarrierQueryRequest.all();
            return result == null ? null: new XImpl(new XBox(null, result));
        } else {
            XmsLog.d("XMSRouter", "com.google.android.gms.awareness.fence.FenceQueryRequest.all()");
            com.google.android.gms.awareness.fence.FenceQueryRequest result = com.google.android.gms.awareness.fence.FenceQueryRequest.all();
            return result == null ? null: new XImpl(new XBox(result, null));
        }
    }

    /**
     * A plain cast with no platform check; null passes through.
     */
    public static FenceQueryRequest dynamicCast(Object param0) {
        return (FenceQueryRequest)param0;
    }

    /**
     * Collection of fence keys, converted by mapCollection2GH first; forFences maps to the HMS
     * forBarriers.
     */
    public static FenceQueryRequest forFences(Collection<String> param0) {
        if (GlobalEnvSetting.isHms()) {
            XmsLog.d("XMSRouter", "com.huawei.hms.kit.awareness.barrier.BarrierQueryRequest.forBarriers(org.xms.g.utils.Utils.mapCollection2GH(param0, true))");
            com.huawei.hms.kit.awareness.barrier.BarrierQueryRequest result = com.huawei.hms.kit.awareness.barrier.BarrierQueryRequest.forBarriers(org.xms.g.utils.Utils.mapCollection2GH(param0, true));
            return result == null ? null: new XImpl(new XBox(null, result));
        } else {
            XmsLog.d("XMSRouter", "com.google.android.gms.awareness.fence.FenceQueryRequest.forFences(org.xms.g.utils.Utils.mapCollection2GH(param0, false))");
            com.google.android.gms.awareness.fence.FenceQueryRequest result = com.google.android.gms.awareness.fence.FenceQueryRequest.forFences(org.xms.g.utils.Utils.mapCollection2GH(param0, false));
            return result == null ? null: new XImpl(new XBox(result, null));
        }
    }

    /**
     * The varargs keys are plain Strings, so unlike the beacon filters they reach the library
     * without unwrapping.
     */
    public static FenceQueryRequest forFences(String... param0) {
        if (GlobalEnvSetting.isHms()) {
            XmsLog.d("XMSRouter", "com.huawei.hms.kit.awareness.barrier.BarrierQueryRequest.forBarriers(param0)");
            com.huawei.hms.kit.awareness.barrier.BarrierQueryRequest result = com.huawei.hms.kit.awareness.barrier.BarrierQueryRequest.forBarriers(param0);
            return result == null ? null: new XImpl(new XBox(null, result));
        } else {
            XmsLog.d("XMSRouter", "com.google.android.gms.awareness.fence.FenceQueryRequest.forFences(param0)");
            com.google.android.gms.awareness.fence.FenceQueryRequest result = com.google.android.gms.awareness.fence.FenceQueryRequest.forFences(param0);
            return result == null ? null: new XImpl(new XBox(result, null));
        }
    }

    public static boolean isInstance(Object param0) {
        if (!(param0 instanceof XGettable)) {
            return false;
        } else {
            // False for null or a non-XGettable; otherwise the slot chosen by the current flag is
            // tested against that library's request type.
            return GlobalEnvSetting.isHms() ? (((XGettable)param0).getHInstance() instanceof com.huawei.hms.kit.awareness.barrier.BarrierQueryRequest): (((XGettable)param0).getGInstance() instanceof com.google.android.gms.awareness.fence.FenceQueryRequest);
        }
    }

    /**
     * The concrete request every factory here returns.
     */
    public static class XImpl extends FenceQueryRequest {

        public final static Creator CREATOR = null;

        public XImpl(XBox param0) {
            super(param0);
        }

        /**
         * Reads the flag again and returns the matching library request's own value.
         */
        public int describeContents() {
            if (GlobalEnvSetting.isHms()) {
                XmsLog.d("XMSRouter", "((com.huawei.hms.kit.awareness.barrier.BarrierQueryRequest) this.getHInstance()).describeContents()");
                return ((com.huawei.hms.kit.awareness.barrier.BarrierQueryRequest) this.getHInstance()).describeContents();
            } else {
                XmsLog.d("XMSRouter", "((com.google.android.gms.awareness.fence.FenceQueryRequest) this.getGInstance()).describeContents()");
                return ((com.google.android.gms.awareness.fence.FenceQueryRequest) this.getGInstance()).describeContents();
            }
        }

        /**
         * Writes the library request's own parcel form, so the Parcel holds that library's layout
         * and no data from the wrapper itself.
         */
        public void writeToParcel(Parcel param0, int param1) {
            if (GlobalEnvSetting.isHms()) {
                XmsLog.d("XMSRouter", "((com.huawei.hms.kit.awareness.barrier.BarrierQueryRequest) this.getHInstance()).writeToParcel(param0, param1)");
                ((com.huawei.hms.kit.awareness.barrier.BarrierQueryRequest) this.getHInstance()).writeToParcel(param0, param1);
            } else {
                XmsLog.d("XMSRouter", "((com.google.android.gms.awareness.fence.FenceQueryRequest) this.getGInstance()).writeToParcel(param0, param1)");
                ((com.google.android.gms.awareness.fence.FenceQueryRequest) this.getGInstance()).writeToParcel(param0, param1);
            }
        }

    }

}
