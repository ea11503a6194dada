/*
 * Carries two strings, either of which may be null, and copies them to and from a Parcel, first
 * then second. It keeps Object's equals and hashCode, so two pairs holding the same strings are
 * distinct unless they are the same object.
 */
package com.huawei.hms.kit.awareness.barrier.internal.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Pair holder of two strings.
 */
final class StringPair implements Parcelable {
    private String first;

    private String second;

    public static final Parcelable.Creator<StringPair> CREATOR
            = new Parcelable.Creator<StringPair>() {
        @Override
        public StringPair createFromParcel(final Parcel pIn) {
            return new StringPair(pIn);
        }

        @Override
        public StringPair[] newArray(final int pSize) {
            return new StringPair[pSize];
        }
    };

    /**
     * Must read in the order that writeToParcel writes: first, then second.
     */
    private StringPair(final Parcel pParcel) {
        first = pParcel.readString();
        second = pParcel.readString();
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel pParcel, final int pI) {
        pParcel.writeString(first);
        pParcel.writeString(second);
    }

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
