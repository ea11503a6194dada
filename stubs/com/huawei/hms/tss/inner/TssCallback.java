// Stand-in for Huawei's trusted-security service (com.huawei.hms.tss.inner.TssCallback; not served).
package com.huawei.hms.tss.inner;

/**
 * Marks a receiver of trusted-security service answers.
 */
public interface TssCallback {
}
