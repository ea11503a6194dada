/*
 * Reports a keypad's firmware transfer status: current and partial versions as short arrays, the
 * received offset, whether the keypad is expecting a size, its MTU size and a product variant
 * byte. writeToParcel sends each version array as a count plus one int per element, then the
 * scalars, then the base secure-result fields. The Parcel constructor mirrors that order field by
 * field.
 */
package io.obdavia.core.communication.result.keypad;

import android.os.Parcel;
import android.os.Parcelable;

public class KeypadFirmwareStatusResult extends KeypadSecureResult {
    public static final Parcelable.Creator<KeypadFirmwareStatusResult> CREATOR = new Parcelable.Creator<KeypadFirmwareStatusResult>() {
        @Override
        public KeypadFirmwareStatusResult createFromParcel(Parcel source) {
            return new KeypadFirmwareStatusResult(source);
        }

        @Override
        public KeypadFirmwareStatusResult[] newArray(int size) {
            return new KeypadFirmwareStatusResult[size];
        }
    };
    private short[] currentVersion;
    /**
     * These defaults give a fresh result expectingSize false and zero MTU and variant values, but
     * both version arrays still start null.
     */
    private boolean expectingSize = false;
    private short mtuSize = (short) 0;
    private byte productVariantDifferentiator = (byte) 0;
    private short[] partialVersion;
    private int receivedOffset;

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_KEYPAD_FIRMWARE_STATUS_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public short[] getCurrentVersion() {
        return this.currentVersion;
    }

    public short getMtuSize() {
        return this.mtuSize;
    }

    public short[] getPartialVersion() {
        return this.partialVersion;
    }

    public byte getProductVariantDifferentiator() {
        return this.productVariantDifferentiator;
    }

    public int getReceivedOffset() {
        return this.receivedOffset;
    }

    public boolean isExpectingSize() {
        return this.expectingSize;
    }

    public void setCurrentVersion(short[] currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setExpectingSize(boolean expectingSize) {
        this.expectingSize = expectingSize;
    }

    public void setMtuSize(short mtuSize) {
        this.mtuSize = mtuSize;
    }

    public void setPartialVersion(short[] partialVersion) {
        this.partialVersion = partialVersion;
    }

    public void setProductVariantDifferentiator(byte productVariantDifferentiator) {
        this.productVariantDifferentiator = productVariantDifferentiator;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This counter is used only by the second loop, over partialVersion.
        int i = 0;
        // Both arrays must be non-null here; an empty array writes just a 0 count.
        out.writeInt(this.currentVersion.length);
        for (short writeInt : this.currentVersion) {
            out.writeInt(writeInt);
        }
        out.writeInt(this.partialVersion.length);
        short[] sArr = this.partialVersion;
        int length = sArr.length;
        while (i < length) {
            out.writeInt(sArr[i]);
            i++;
        }
        out.writeInt(this.receivedOffset);
        // The flag goes out as an int, not a byte, and the constructor compares it to 1, so the
        // two must change together.
        out.writeInt(this.expectingSize ? 1 : 0);
        // The short is widened to an int and cast back on read, so an MTU of 247 round-trips as
        // the int 247.
        out.writeInt(this.mtuSize);
        // The variant is the only field written as a single byte.
        out.writeByte(this.productVariantDifferentiator);
        writeBaseToParcel(out, flags);
    }

    public void setReceivedOffset(int receivedOffset) {
        this.receivedOffset = receivedOffset;
    }

    public KeypadFirmwareStatusResult(Parcel in) {
        int i;
        int firmwareVersionLength = in.readInt();
        this.currentVersion = new short[firmwareVersionLength];
        for (i = 0; i < firmwareVersionLength; i++) {
            this.currentVersion[i] = (short) in.readInt();
        }
        // The length variable and loop index are reused for the second array.
        firmwareVersionLength = in.readInt();
        this.partialVersion = new short[firmwareVersionLength];
        for (i = 0; i < firmwareVersionLength; i++) {
            this.partialVersion[i] = (short) in.readInt();
        }
        this.receivedOffset = in.readInt();
        this.expectingSize = in.readInt() == 1;
        this.mtuSize = (short) in.readInt();
        this.productVariantDifferentiator = in.readByte();
        readBaseFromParcel(in);
    }

    public KeypadFirmwareStatusResult() {}
}
