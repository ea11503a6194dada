/*
 * TssCallback that keeps references to the TssCaller owner and the CountDownLatch passed in at
 * construction.
 */
package io.obdavia;

import com.huawei.hms.tss.inner.TssCallback;

import java.util.concurrent.CountDownLatch;

public final class TssLatchCallback implements TssCallback {
    public final TssCaller owner;
    public final CountDownLatch latch;

    public TssLatchCallback(TssCaller owner, CountDownLatch latch) {
        this.owner = owner;
        this.latch = latch;
    }
}
