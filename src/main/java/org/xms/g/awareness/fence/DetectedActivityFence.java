/*
 * Builds activity awareness fences and exposes the activity codes callers pass to them. Each of
 * the three factories passes its int codes unchanged to the library that GlobalEnvSetting.isHms()
 * selects, the HMS BehaviorBarrier or the GMS DetectedActivityFence. A non-null result is wrapped
 * in an AwarenessFence.XImpl with the library object in its own slot of the box. The code getters
 * return fixed literals and only log the name of a library constant, so no library field is read
 * at run time.
 */
package org.xms.g.awareness.fence;

import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.XBox;
import org.xms.g.utils.XGettable;
import org.xms.g.utils.XObject;
import org.xms.g.utils.XmsLog;

public final class DetectedActivityFence extends XObject {

    public DetectedActivityFence(XBox param0) {
        super(param0);
    }

    /**
     * A plain cast: null passes through, and any other type throws ClassCastException.
     */
    public static DetectedActivityFence dynamicCast(Object param0) {
        return (DetectedActivityFence)param0;
    }

    public static boolean isInstance(Object param0) {
        if (!(param0 instanceof XGettable)) {
            return false;
        } else {
            // False for null or a non-XGettable; otherwise the HMS object is checked against
            // BehaviorBarrier or the GMS object against DetectedActivityFence, depending on the
            // flag at call time.
            return GlobalEnvSetting.isHms() ? (((XGettable)param0).getHInstance() instanceof com.huawei.hms.kit.awareness.barrier.BehaviorBarrier): (((XGettable)param0).getGInstance() instanceof com.google.android.gms.awareness.fence.DetectedActivityFence);
        }
    }

    /**
     * during maps to the HMS keeping factory. The int array is passed as is, with no translation,
     * so the codes reach either library unchanged.
     */
    public static AwarenessFence during(int... param0) {
        if (GlobalEnvSetting.isHms()) {
            XmsLog.d("XMSRouter", "com.huawei.hms.kit.awareness.barrier.BehaviorBarrier.keeping(param0)");
            com.huawei.hms.kit.awareness.barrier.AwarenessBarrier result = com.huawei.hms.kit.awareness.barrier.BehaviorBarrier.keeping(param0);
            // A null library result is returned as null, not wrapped.
            return result == null ? null: new AwarenessFence.XImpl(new XBox(null, result));
        } else {
            XmsLog.d("XMSRouter", "com.google.android.gms.awareness.fence.DetectedActivityFence.during(param0)");
            com.google.android.gms.awareness.fence.AwarenessFence result = com.google.android.gms.awareness.fence.DetectedActivityFence.during(param0);
            return result == null ? null: new AwarenessFence.XImpl(new XBox(result, null));
        }
    }

    /**
     * Both branches return 0; the flag only chooses which constant name is logged, so callers get
     * the same code on either platform.
     */
    public static int getIN_VEHICLE() {
        if (GlobalEnvSetting.isHms()) {
            XmsLog.d("XMSRouter", "com.huawei.hms.kit.awareness.barrier.BehaviorBarrier.BEHAVIOR_IN_VEHICLE");
            return 0;
        } else {
            XmsLog.d("XMSRouter", "com.google.android.gms.awareness.fence.DetectedActivityFence.IN_VEHICLE");
            return 0;
        }
    }

    /**
     * Returns 1 on both branches, whichever library is active.
     */
    public static int getON_BICYCLE() {
        if (GlobalEnvSetting.isHms()) {
            XmsLog.d("XMSRouter", "com.huawei.hms.kit.awareness.barrier.BehaviorBarrier.BEHAVIOR_ON_BICYCLE");
            return 1;
        } else {
            XmsLog.d("XMSRouter", "com.google.android.gms.awareness.fence.DetectedActivityFence.ON_BICYCLE");
            return 1;
        }
    }

    /**
     * Returns 2 on both branches.
     */
    public static int getON_FOOT() {
        if (GlobalEnvSetting.isHms()) {
            XmsLog.d("XMSRouter", "com.huawei.hms.kit.awareness.barrier.BehaviorBarrier.BEHAVIOR_ON_FOOT");
            return 2;
        } else {
            XmsLog.d("XMSRouter", "com.google.android.gms.awareness.fence.DetectedActivityFence.ON_FOOT");
            return 2;
        }
    }

    /**
     * Returns 8, not 4: the getters' codes are not in sequence, so one code cannot be derived from
     * another.
     */
    public static int getRUNNING() {
        if (GlobalEnvSetting.isHms()) {
            XmsLog.d("XMSRouter", "com.huawei.hms.kit.awareness.barrier.BehaviorBarrier.BEHAVIOR_RUNNING");
            return 8;
        } else {
            XmsLog.d("XMSRouter", "com.google.android.gms.awareness.fence.DetectedActivityFence.RUNNING");
            return 8;
        }
    }

    /**
     * Returns 3 on both branches.
     */
    public static int getSTILL() {
        if (GlobalEnvSetting.isHms()) {
            XmsLog.d("XMSRouter", "com.huawei.hms.kit.awareness.barrier.BehaviorBarrier.BEHAVIOR_STILL");
            return 3;
        } else {
            XmsLog.d("XMSRouter", "com.google.android.gms.awareness.fence.DetectedActivityFence.STILL");
            return 3;
        }
    }

    /**
     * Returns 4 on both branches.
     */
    public static int getUNKNOWN() {
        if (GlobalEnvSetting.isHms()) {
            XmsLog.d("XMSRouter", "com.huawei.hms.kit.awareness.barrier.BehaviorBarrier.BEHAVIOR_UNKNOWN");
            return 4;
        } else {
            XmsLog.d("XMSRouter", "com.google.android.gms.awareness.fence.DetectedActivityFence.UNKNOWN");
            return 4;
        }
    }

    /**
     * Returns 7 on both branches; the numbers 5 and 6 are returned by no getter here.
     */
    public static int getWALKING() {
        if (GlobalEnvSetting.isHms()) {
            XmsLog.d("XMSRouter", "com.huawei.hms.kit.awareness.barrier.BehaviorBarrier.BEHAVIOR_WALKING");
            return 7;
        } else {
            XmsLog.d("XMSRouter", "com.google.android.gms.awareness.fence.DetectedActivityFence.WALKING");
            return 7;
        }
    }

    /**
     * starting maps to the HMS beginning factory, with the codes passed through unchanged.
     */
    public static AwarenessFence starting(int... param0) {
        if (GlobalEnvSetting.isHms()) {
            XmsLog.d("XMSRouter", "com.huawei.hms.kit.awareness.barrier.BehaviorBarrier.beginning(param0)");
            com.huawei.hms.kit.awareness.barrier.AwarenessBarrier result = com.huawei.hms.kit.awareness.barrier.BehaviorBarrier.beginning(param0);
            return result == null ? null: new AwarenessFence.XImpl(new XBox(null, result));
        } else {
            XmsLog.d("XMSRouter", "com.google.android.gms.awareness.fence.DetectedActivityFence.starting(param0)");
            com.google.android.gms.awareness.fence.AwarenessFence result = com.google.android.gms.awareness.fence.DetectedActivityFence.starting(param0);
            return result == null ? null: new AwarenessFence.XImpl(new XBox(result, null));
        }
    }

    /**
     * stopping maps to the HMS ending factory; the result is wrapped or passed on as null in the
     * same way.
     */
    public static AwarenessFence stopping(int... param0) {
        if (GlobalEnvSetting.isHms()) {
            XmsLog.d("XMSRouter", "com.huawei.hms.kit.awareness.barrier.BehaviorBarrier.ending(param0)");
            com.huawei.hms.kit.awareness.barrier.AwarenessBarrier result = com.huawei.hms.kit.awareness.barrier.BehaviorBarrier.ending(param0);
            return result == null ? null: new AwarenessFence.XImpl(new XBox(null, result));
        } else {
            XmsLog.d("XMSRouter", "com.google.android.gms.awareness.fence.DetectedActivityFence.stopping(param0)");
            com.google.android.gms.awareness.fence.AwarenessFence result = com.google.android.gms.awareness.fence.DetectedActivityFence.stopping(param0);
            return result == null ? null: new AwarenessFence.XImpl(new XBox(result, null));
        }
    }

}
