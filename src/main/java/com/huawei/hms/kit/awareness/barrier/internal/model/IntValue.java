/*
 * Wraps one int as a condition that can travel in a Parcel. hashCode is the value itself, and
 * equals compares the hash codes of two IntValues. Two instances are therefore equal exactly when
 * their values match, and every value, negative or zero included, is valid.
 */
package com.huawei.hms.kit.awareness.barrier.internal.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Non-ranged integer value
 */
public class IntValue extends Condition {
    private final int value;

    public static final Parcelable.Creator<IntValue> CREATOR =
            new Parcelable.Creator<IntValue>() {
        @Override
        public IntValue createFromParcel(final Parcel pIn) {
            return new IntValue(pIn);
        }

        @Override
        public IntValue[] newArray(final int pSize) {
            return new IntValue[pSize];
        }
    };

    public IntValue(final int pValue) {
        this.value = pValue;
    }

    public int getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(final Object pO) {
        if (pO == this) {
            return true;
        }
        if (!(pO instanceof IntValue)) {
            return false;
        }

        return pO.hashCode() == hashCode();
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public void writeToParcel(final Parcel pDest, final int pFlags) {
        pDest.writeInt(value);
    }

    /**
     * The parcel holds only the int, read back in the single step that writeToParcel writes.
     */
    private IntValue(final Parcel pIn) {
        value = pIn.readInt();
    }
}
