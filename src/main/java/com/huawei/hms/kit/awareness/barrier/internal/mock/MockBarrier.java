/*
 * Supplies a do-nothing Barrier2 that answers every query with a fixed default: state and
 * timestamp 0, code -1, label and type "mock", null key and description, an empty payload, and
 * false for the active, ready and enabled checks. Its config and monitor come from the MockConfig
 * and MockMonitor singletons. Every setter, reset, attach and status callback ignores its input.
 */
package com.huawei.hms.kit.awareness.barrier.internal.mock;

import android.util.ArraySet;

import com.huawei.hms.kit.awareness.common.Payload;
import com.huawei.hms.kit.awareness.barrier.BarrierStatus;
import com.huawei.hms.kit.awareness.barrier.internal.base.Barrier2;
import com.huawei.hms.kit.awareness.barrier.internal.base.BarrierConfig;
import com.huawei.hms.kit.awareness.barrier.internal.monitor.Monitor;

import java.util.Collection;

public final class MockBarrier implements Barrier2 {
    private MockBarrier() {
    }

    /**
     * Lazy holder: the JVM builds INSTANCE only when Holder is first initialized on the first
     * get() call, and class initialization makes that creation happen once across threads.
     */
    public static final class Holder {
        private static final MockBarrier INSTANCE = new MockBarrier();

        private Holder() {
        }

        public static MockBarrier get() { return INSTANCE; }
    }

    public static Barrier2 getInstance() {
        return Holder.get();
    }


    @Override
    public void setState(final int pState) {

    }

    @Override
    public int getState() {
        return 0;
    }

    @Override
    public String getLabel() {
        return "mock";
    }

    @Override
    public String getType() {
        return "mock";
    }

    @Override
    public BarrierConfig getConfig() {
        return MockConfig.getBarrier();
    }

    @Override
    public int getCode() {
        return NO_ID;
    }

    private static final int NO_ID = -1;

    private static final Payload EMPTY_PAYLOAD = new Payload();

    @Override
    public Payload getPayload() {
        return EMPTY_PAYLOAD;
    }

    @Override
    public Monitor getMonitor() {
        return MockMonitor.get();
    }

    @Override
    public void reset() {

    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public Collection<Integer> getCodes() {
        // Builds a new empty ArraySet on each call, so no two callers share a collection.
        return new ArraySet<Integer>();
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public long getTimestamp() {
        return 0;
    }

    @Override
    public void onStatusChanged(final BarrierStatus pStatus) {

    }

    @Override
    public int getLevel(BarrierConfig config) {
        // Returns 2 for any config passed, including null.
        return 2;
    }

    @Override
    public void attach(BarrierConfig config) {

    }

    @Override
    public void attachAt(BarrierConfig config, int index) {

    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
