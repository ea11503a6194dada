// Stand-in for Huawei Awareness Kit (com.huawei.hms.kit.awareness.barrier.internal.mock.MockCondition; not served).
package com.huawei.hms.kit.awareness.barrier.internal.mock;

import android.os.Parcel;

import com.huawei.hms.kit.awareness.barrier.internal.model.Condition;

/**
 * The condition of the mock barrier: it holds no values and is never valid.
 */
final class MockCondition extends Condition {

    private static final MockCondition INSTANCE = new MockCondition();

    public static final Creator<MockCondition> CREATOR = new Creator<MockCondition>() {
        @Override
        public MockCondition createFromParcel(Parcel in) {
            return INSTANCE;
        }

        @Override
        public MockCondition[] newArray(int size) {
            return new MockCondition[size];
        }
    };

    private MockCondition() {
    }

    static Condition get() {
        return INSTANCE;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nothing to write: the mock condition has no values.
    }
}
