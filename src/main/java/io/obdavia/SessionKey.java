package io.obdavia;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A device's security PIN, kept as its digits. A PIN of up to four digits (ShortPin) goes on the
 * wire as an unsigned 16-bit value, a longer one (LongPin) as a 32-bit value, in the buffer's
 * byte order.
 */
public abstract class SessionKey implements Parcelable {

    public static final Creator<SessionKey> CREATOR = new Creator<SessionKey>() {
        @Override
        public SessionKey createFromParcel(Parcel in) {
            return of(in.readString());
        }

        @Override
        public SessionKey[] newArray(int size) {
            return new SessionKey[size];
        }
    };

    private String value;

    protected SessionKey(String value) {
        this.value = value;
    }

    /** Up to four digits give a ShortPin, more a LongPin. */
    public static SessionKey of(String value) {
        return value.length() <= 4 ? new ShortPin(value) : new LongPin(value);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** The number of digits this kind of PIN has. */
    public abstract int getLength();

    public abstract void writeTo(ByteBuffer buffer);

    /** The PIN as it goes on the wire (little-endian). */
    public byte[] getBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
        writeTo(buffer);
        byte[] bytes = new byte[buffer.position()];
        System.arraycopy(buffer.array(), 0, bytes, 0, bytes.length);
        return bytes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && value.equals(((SessionKey) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        // The digits stay out of logs.
        return getClass().getSimpleName() + "{****}";
    }
}
