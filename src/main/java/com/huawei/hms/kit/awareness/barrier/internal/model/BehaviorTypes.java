package com.huawei.hms.kit.awareness.barrier.internal.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.kit.awareness.barrier.internal.util.ArrayUtil;

/**
 * Immutable set of behavior types, stored as a bit mask.
 */
public class BehaviorTypes extends Condition {
    private static boolean isValidBehavior(final int pId) {
        // Shift binds tighter than &, so this tests bit pId of VALID_MASK. Java masks the shift
        // count to its low 5 bits, so ids outside 0-31 are rejected before shifting.
        return pId >= 0 && pId < 32 && (1 << pId & VALID_MASK) != 0;
    }

    private int bits;

    public static final Parcelable.Creator<BehaviorTypes> CREATOR =
            new Parcelable.Creator<BehaviorTypes>() {
        @Override
        public BehaviorTypes createFromParcel(final Parcel pIn) {
            return new BehaviorTypes(pIn);
        }

        @Override
        public BehaviorTypes[] newArray(final int pSize) {
            return new BehaviorTypes[pSize];
        }
    };

    private BehaviorTypes(final Parcel pIn) {
        bits = pIn.readInt();
    }

    public int getBits() {
        return bits;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(final Object pO) {
        // Equality is by bit mask alone, since hashCode returns bits.
        if (!(pO instanceof BehaviorTypes)) {
            return false;
        }
        if (pO == this) {
            return true;
        }
        return hashCode() == pO.hashCode();
    }

    @Override
    public boolean isValid() {
        // Holds only if no bit outside VALID_MASK is set; parceled input is not filtered, so this
        // can fail.
        return (bits & ~VALID_MASK) == 0;
    }


    /**
     * 399 is binary 110001111, which allows ids 0-3, 7 and 8.
     */
    public static final int VALID_MASK = 399;

    @Override
    public int hashCode() {
        return bits;
    }

    @Override
    public String toString() {
        return "BehaviorTypes: " + bits;
    }

    @Override
    public void writeToParcel(final Parcel pDest, final int pFlags) {
        pDest.writeInt(bits);
    }

    /**
     * Returns true if the array has only valid behaviors
     *
     * @param pArray The behavior array
     * @return false if the array is empty or holds an invalid type, else true
     */
    public static boolean areValidBehaviors(int... pArray) {
        // A null or empty array counts as invalid, but the constructor turns it into an empty
        // mask.
        if (ArrayUtil.isEmpty(pArray)) {
            return false;
        }

        for (int id : pArray) {
            if (!isValidBehavior(id)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Create a BehaviorTypes for the array constraining its entries
     * to the set of acceptable values.
     *
     * @param pArray Behavior types in integer format.
     */
    public BehaviorTypes(int[] pArray) {
        if (ArrayUtil.isEmpty(pArray)) {
            bits = 0;
        } else {
            for (int id : pArray) {
                if (isValidBehavior(id)) {
                    // Invalid ids are silently dropped, and duplicates collapse into one bit.
                    bits |= (1 << id);
                }
            }
        }
    }
}
