/*
 * Holds an immutable range of two floats plus an integer weight, usable as a condition and
 * sendable through a Parcel. Two ranges are equal when their starts and their ends each differ by
 * less than 0.1. The weight plays no part in equality or hashing.
 */
package com.huawei.hms.kit.awareness.barrier.internal.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Float range with a start, end and weight
 */
public class FloatRange extends Condition {
    private final float start;

    private final float end;

    private final int weight;

    /**
     * Exclusive limit for two ends to count as equal: starts 1.0 and 1.05 match, while 1.0 and 1.2
     * do not.
     */
    private static final float TOLERANCE = 0.1f;

    public static final Parcelable.Creator<FloatRange> CREATOR =
            new Parcelable.Creator<FloatRange>() {
        @Override
        public FloatRange createFromParcel(final Parcel pIn) {
            return new FloatRange(pIn);
        }

        @Override
        public FloatRange[] newArray(final int pSize) {
            return new FloatRange[pSize];
        }
    };

    public FloatRange(final float pStart, final float pEnd, final int pWeight) {
        this.start = pStart;
        this.end = pEnd;
        this.weight = pWeight;
    }

    public float getStart() {
        return start;
    }

    public float getEnd() {
        return end;
    }

    public int getWeight() {
        return weight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(final Object pO) {
        if (this == pO) {
            return true;
        }
        if (pO == null || getClass() != pO.getClass()) {
            return false;
        }
        FloatRange range = (FloatRange) pO;
        return Math.abs(range.start - start) < TOLERANCE
                && Math.abs(range.end - end) < TOLERANCE;
    }

    @Override
    public boolean isValid() {
        // Requires a non-negative start strictly below the end. An empty range such as 2..2 fails,
        // and NaN in either end fails because every comparison with NaN is false.
        return 0 <= start && start < end;
    }

    @Override
    public int hashCode() {
        // Constant, because equals uses a tolerance: no rounding of the ends keeps every pair of
        // equal ranges on the same hash.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel pDest, final int pFlags) {
        pDest.writeFloat(start);
        pDest.writeFloat(end);
        pDest.writeInt(weight);
    }

    /**
     * Reads in the same order that writeToParcel writes: start, end, weight.
     */
    private FloatRange(final Parcel pIn) {
        start = pIn.readFloat();
        end = pIn.readFloat();
        weight = pIn.readInt();
    }
}
