package io.obdavia;

import android.os.Parcel;

import java.util.List;

/**
 * Parcel helpers for the types Parcel has no method for: short arrays (versions, config words) and lists that
 * were written with {@link Parcel#writeArray(Object[])}.
 */
public final class ParcelArrayHelper {

    private ParcelArrayHelper() {
    }

    /** Writes the length (-1 for null), then each value. */
    public static void writeShortArray(Parcel dest, short[] values) {
        if (values == null) {
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(values.length);
        for (short value : values) {
            dest.writeInt(value);
        }
    }

    /** Reads what {@link #writeShortArray(Parcel, short[])} wrote. */
    public static short[] readShortArray(Parcel in) {
        int length = in.readInt();
        if (length < 0) {
            return null;
        }
        short[] values = new short[length];
        for (int i = 0; i < length; i++) {
            values[i] = (short) in.readInt();
        }
        return values;
    }

    /** Reads an array written by {@link Parcel#writeArray(Object[])} and appends its elements to target. */
    public static <T> void readList(Parcel in, List<T> target, Class<T> type) {
        Object[] values = in.readArray(type.getClassLoader());
        if (values == null) {
            return;
        }
        for (Object value : values) {
            target.add(type.cast(value));
        }
    }
}
