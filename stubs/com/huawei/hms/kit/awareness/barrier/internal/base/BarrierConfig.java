// Stand-in for Huawei Awareness Kit (com.huawei.hms.kit.awareness.barrier.internal.base.BarrierConfig; not served).
package com.huawei.hms.kit.awareness.barrier.internal.base;

import android.content.Context;

import com.huawei.hms.kit.awareness.barrier.internal.info.BarrierCondition;
import com.huawei.hms.kit.awareness.barrier.internal.model.Condition;

/**
 * How one kind of barrier is run: its version, timeouts, support, condition and event handling.
 */
public abstract class BarrierConfig {

    public abstract int getVersion();

    public abstract int getTimeoutMillis(Context context);

    public abstract boolean isSupported();

    public abstract int getErrorCode();

    public abstract Condition getCondition();

    public abstract boolean isRunning();

    public abstract int getCount();

    public abstract int getDefaultTimeout(Context context);

    public abstract void stop();

    public abstract void onEvent(BarrierCondition condition);
}
