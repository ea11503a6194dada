/*
 * Builds beacon awareness fences by routing each static factory to one of two libraries: the HMS
 * awareness kit when GlobalEnvSetting.isHms() is true at call time, otherwise the GMS awareness
 * API. Each factory logs the routed call under the XMSRouter tag, turns the caller's
 * BeaconState.TypeFilter objects into that library's filter objects, calls the matching library
 * method, and wraps a non-null result in an AwarenessFence.XImpl. That result's box holds the
 * library object in its own slot and null in the other. isHms() returns false until
 * GlobalEnvSetting.init has set the flag, so a fence built before init comes from the GMS side.
 */
package org.xms.g.awareness.fence;

import com.huawei.hms.kit.awareness.status.BeaconStatus;

import java.util.Collection;

import org.xms.g.awareness.state.BeaconState;
import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.Utils;
import org.xms.g.utils.XBox;
import org.xms.g.utils.XGettable;
import org.xms.g.utils.XObject;
import org.xms.g.utils.XmsLog;

/**
 * Only the XBox constructor and static factories; the fences the factories return are
 * AwarenessFence.XImpl objects, never BeaconFence instances.
 */
public final class BeaconFence extends XObject {

    public BeaconFence(XBox param0) {
        super(param0);
    }

    /**
     * A plain cast with no platform check: null comes back as null, and any object that is not a
     * BeaconFence throws ClassCastException.
     */
    public static BeaconFence dynamicCast(Object param0) {
        return (BeaconFence)param0;
    }

    public static boolean isInstance(Object param0) {
        if (!(param0 instanceof XGettable)) {
            return false;
        } else {
            // Null and anything that is not XGettable give false. Otherwise the flag, read on this
            // call, picks which slot is tested: the HMS object against BeaconBarrier, or the GMS
            // object against the GMS BeaconFence.
            return GlobalEnvSetting.isHms() ? (((XGettable)param0).getHInstance() instanceof com.huawei.hms.kit.awareness.barrier.BeaconBarrier): (((XGettable)param0).getGInstance() instanceof com.google.android.gms.awareness.fence.BeaconFence);
        }
    }

    /**
     * Collection form; the HMS kit names this factory discover, so found maps to discover on that
     * branch.
     */
    public static AwarenessFence found(Collection<BeaconState.TypeFilter> param0) {
        if (GlobalEnvSetting.isHms()) {
            // The logged text is a fixed literal: it names the routed call but never shows the
            // filters actually passed.
            XmsLog.d("XMSRouter", "com.huawei.hms.kit.awareness.barrier.BeaconBarrier.discover(org.xms.g.utils.Utils.mapCollection2GH(param0, true))");
            // mapCollection2GH gets true on this branch and false on the GMS branch below; its
            // result goes straight to the library factory.
            com.huawei.hms.kit.awareness.barrier.AwarenessBarrier result = com.huawei.hms.kit.awareness.barrier.BeaconBarrier.discover(org.xms.g.utils.Utils.mapCollection2GH(param0, true));
            // A null library result gives null here rather than an empty fence, so callers must
            // check the return value.
            return result == null ? null: new AwarenessFence.XImpl(new XBox(null, result));
        } else {
            XmsLog.d("XMSRouter", "com.google.android.gms.awareness.fence.BeaconFence.found(org.xms.g.utils.Utils.mapCollection2GH(param0, false))");
            com.google.android.gms.awareness.fence.AwarenessFence result = com.google.android.gms.awareness.fence.BeaconFence.found(org.xms.g.utils.Utils.mapCollection2GH(param0, false));
            return result == null ? null: new AwarenessFence.XImpl(new XBox(result, null));
        }
    }

    /**
     * Varargs form: genericArrayCopy builds an array of the library's filter class, and the lambda
     * unwraps each element with getHInstance (getGInstance on the GMS branch). An element whose
     * underlying object is not of that class fails with ClassCastException at the cast.
     */
    public static AwarenessFence found(BeaconState.TypeFilter... param0) {
        if (GlobalEnvSetting.isHms()) {
            XmsLog.d("XMSRouter", "com.huawei.hms.kit.awareness.barrier.BeaconBarrier.discover(((com.huawei.hms.kit.awareness.status.BeaconStatus.Filter[]) org.xms.g.utils.Utils.genericArrayCopy(param0, com.huawei.hms.kit.awareness.status.BeaconStatus.Filter.class, x -> (com.huawei.hms.kit.awareness.status.BeaconStatus.Filter)x.getHInstance())))");
            com.huawei.hms.kit.awareness.barrier.AwarenessBarrier result = com.huawei.hms.kit.awareness.barrier.BeaconBarrier.discover(Utils.genericArrayCopy(param0, BeaconStatus.Filter.class, it -> (BeaconStatus.Filter)it.getHInstance()));
            return result == null ? null: new AwarenessFence.XImpl(new XBox(null, result));
        } else {
            XmsLog.d("XMSRouter", "com.google.android.gms.awareness.fence.BeaconFence.found(((com.google.android.gms.awareness.state.BeaconState.TypeFilter[]) org.xms.g.utils.Utils.genericArrayCopy(param0, com.google.android.gms.awareness.state.BeaconState.TypeFilter.class, x -> (com.google.android.gms.awareness.state.BeaconState.TypeFilter)x.getGInstance())))");
            com.google.android.gms.awareness.fence.AwarenessFence result = com.google.android.gms.awareness.fence.BeaconFence.found(Utils.genericArrayCopy(param0, com.google.android.gms.awareness.state.BeaconState.TypeFilter.class, it -> (com.google.android.gms.awareness.state.BeaconState.TypeFilter)it.getGInstance()));
            return result == null ? null: new AwarenessFence.XImpl(new XBox(result, null));
        }
    }

    /**
     * lost maps to the HMS missed factory; otherwise it takes the same path as the collection form
     * of found.
     */
    public static AwarenessFence lost(Collection<BeaconState.TypeFilter> param0) {
        if (GlobalEnvSetting.isHms()) {
            XmsLog.d("XMSRouter", "com.huawei.hms.kit.awareness.barrier.BeaconBarrier.missed(org.xms.g.utils.Utils.mapCollection2GH(param0, true))");
            com.huawei.hms.kit.awareness.barrier.AwarenessBarrier result = com.huawei.hms.kit.awareness.barrier.BeaconBarrier.missed(org.xms.g.utils.Utils.mapCollection2GH(param0, true));
            return result == null ? null: new AwarenessFence.XImpl(new XBox(null, result));
        } else {
            XmsLog.d("XMSRouter", "com.google.android.gms.awareness.fence.BeaconFence.lost(org.xms.g.utils.Utils.mapCollection2GH(param0, false))");
            com.google.android.gms.awareness.fence.AwarenessFence result = com.google.android.gms.awareness.fence.BeaconFence.lost(org.xms.g.utils.Utils.mapCollection2GH(param0, false));
            return result == null ? null: new AwarenessFence.XImpl(new XBox(result, null));
        }
    }

    /**
     * Varargs form of lost, unwrapped element by element as in the varargs found; the HMS call is
     * missed.
     */
    public static AwarenessFence lost(BeaconState.TypeFilter... param0) {
        if (GlobalEnvSetting.isHms()) {
            XmsLog.d("XMSRouter", "com.huawei.hms.kit.awareness.barrier.BeaconBarrier.missed(((com.huawei.hms.kit.awareness.status.BeaconStatus.Filter[]) org.xms.g.utils.Utils.genericArrayCopy(param0, com.huawei.hms.kit.awareness.status.BeaconStatus.Filter.class, x -> (com.huawei.hms.kit.awareness.status.BeaconStatus.Filter)x.getHInstance())))");
            com.huawei.hms.kit.awareness.barrier.AwarenessBarrier result = com.huawei.hms.kit.awareness.barrier.BeaconBarrier.missed(Utils.genericArrayCopy(param0, BeaconStatus.Filter.class, it -> (BeaconStatus.Filter)it.getHInstance()));
            return result == null ? null: new AwarenessFence.XImpl(new XBox(null, result));
        } else {
            XmsLog.d("XMSRouter", "com.google.android.gms.awareness.fence.BeaconFence.lost(((com.google.android.gms.awareness.state.BeaconState.TypeFilter[]) org.xms.g.utils.Utils.genericArrayCopy(param0, com.google.android.gms.awareness.state.BeaconState.TypeFilter.class, x -> (com.google.android.gms.awareness.state.BeaconState.TypeFilter)x.getGInstance())))");
            com.google.android.gms.awareness.fence.AwarenessFence result = com.google.android.gms.awareness.fence.BeaconFence.lost(Utils.genericArrayCopy(param0, com.google.android.gms.awareness.state.BeaconState.TypeFilter.class, it -> (com.google.android.gms.awareness.state.BeaconState.TypeFilter)it.getGInstance()));
            return result == null ? null: new AwarenessFence.XImpl(new XBox(result, null));
        }
    }

    /**
     * near maps to the HMS keep factory; the collection is converted by mapCollection2GH with the
     * branch's flag.
     */
    public static AwarenessFence near(Collection<BeaconState.TypeFilter> param0) {
        if (GlobalEnvSetting.isHms()) {
            XmsLog.d("XMSRouter", "com.huawei.hms.kit.awareness.barrier.BeaconBarrier.keep(org.xms.g.utils.Utils.mapCollection2GH(param0, true))");
            com.huawei.hms.kit.awareness.barrier.AwarenessBarrier result = com.huawei.hms.kit.awareness.barrier.BeaconBarrier.keep(org.xms.g.utils.Utils.mapCollection2GH(param0, true));
            return result == null ? null: new AwarenessFence.XImpl(new XBox(null, result));
        } else {
            XmsLog.d("XMSRouter", "com.google.android.gms.awareness.fence.BeaconFence.near(org.xms.g.utils.Utils.mapCollection2GH(param0, false))");
            com.google.android.gms.awareness.fence.AwarenessFence result = com.google.android.gms.awareness.fence.BeaconFence.near(org.xms.g.utils.Utils.mapCollection2GH(param0, false));
            return result == null ? null: new AwarenessFence.XImpl(new XBox(result, null));
        }
    }

    /**
     * Varargs form of near, routed to keep on the HMS branch and to near on the GMS branch.
     */
    public static AwarenessFence near(BeaconState.TypeFilter... param0) {
        if (GlobalEnvSetting.isHms()) {
            XmsLog.d("XMSRouter", "com.huawei.hms.kit.awareness.barrier.BeaconBarrier.keep(((com.huawei.hms.kit.awareness.status.BeaconStatus.Filter[]) org.xms.g.utils.Utils.genericArrayCopy(param0, com.huawei.hms.kit.awareness.status.BeaconStatus.Filter.class, x -> (com.huawei.hms.kit.awareness.status.BeaconStatus.Filter)x.getHInstance())))");
            com.huawei.hms.kit.awareness.barrier.AwarenessBarrier result = com.huawei.hms.kit.awareness.barrier.BeaconBarrier.keep(Utils.genericArrayCopy(param0, BeaconStatus.Filter.class, it -> (BeaconStatus.Filter)it.getHInstance()));
            return result == null ? null: new AwarenessFence.XImpl(new XBox(null, result));
        } else {
            XmsLog.d("XMSRouter", "com.google.android.gms.awareness.fence.BeaconFence.near(((com.google.android.gms.awareness.state.BeaconState.TypeFilter[]) org.xms.g.utils.Utils.genericArrayCopy(param0, com.google.android.gms.awareness.state.BeaconState.TypeFilter.class, x -> (com.google.android.gms.awareness.state.BeaconState.TypeFilter)x.getGInstance())))");
            com.google.android.gms.awareness.fence.AwarenessFence result = com.google.android.gms.awareness.fence.BeaconFence.near(Utils.genericArrayCopy(param0, com.google.android.gms.awareness.state.BeaconState.TypeFilter.class, it -> (com.google.android.gms.awareness.state.BeaconState.TypeFilter)it.getGInstance()));
            // As in every factory here, the GMS object goes in the first slot of the box and the
            // second stays null.
            return result == null ? null: new AwarenessFence.XImpl(new XBox(result, null));
        }
    }

}
