/*
 * Stands in as a BarrierConfig that reports a fixed, unsupported and idle configuration: version
 * 2, a 10000 ms timeout for any context, error code -1, a zero count and the MockCondition
 * singleton as its condition. A single instance is reached through getBarrier(), and MockBarrier
 * returns it as its config. stop and onEvent do nothing.
 */
package com.huawei.hms.kit.awareness.barrier.internal.mock;

import android.content.Context;

import com.huawei.hms.kit.awareness.barrier.internal.base.BarrierConfig;
import com.huawei.hms.kit.awareness.barrier.internal.info.BarrierCondition;
import com.huawei.hms.kit.awareness.barrier.internal.model.Condition;

final class MockConfig extends BarrierConfig {
    private MockConfig() {
    }

    public static final class Holder {
        private static final MockConfig INSTANCE = new MockConfig();

        private Holder() {
        }

        public static MockConfig get() { return INSTANCE; }
    }

    public static BarrierConfig getBarrier() {
        return MockConfig.Holder.get();
    }

    @Override
    public int getVersion() {
        return 2;
    }

    @Override
    public int getTimeoutMillis(final Context pContext) {
        // The context is never read, so null is accepted here and in getDefaultTimeout.
        return 10000;
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public int getErrorCode() {
        return -1;
    }

    @Override
    public Condition getCondition() {
        return MockCondition.get();
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public int getDefaultTimeout(final Context pContext) {
        return 10000;
    }

    @Override
    public void stop() {

    }

    @Override
    public void onEvent(final BarrierCondition pCondition) {

    }
}
