// Stand-in for Huawei Awareness Kit (com.huawei.hms.kit.awareness.barrier.internal.model.Condition; not served).
package com.huawei.hms.kit.awareness.barrier.internal.model;

import android.os.Parcelable;

/**
 * A parcelable condition of a barrier that can say whether its values are usable.
 */
public abstract class Condition implements Parcelable {

    public abstract boolean isValid();
}
