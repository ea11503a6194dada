/*
 * Holds one parcelable entry made of an id, a name, an RSSI value and a type byte. It is built
 * either from a NewAuthorizationDataResponse, which supplies a type, or from a ScanResultPacket,
 * which does not. Both factories copy getters straight into the matching constructor, and all four
 * fields then travel through a Parcel in a fixed order.
 */
package io.obdavia.core.communication.result.bridge;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.NewAuthorizationDataResponse;
import io.obdavia.ScanResultPacket;

public class BridgeAuthEntry implements Parcelable {

    public static final Parcelable.Creator<BridgeAuthEntry> CREATOR = new Parcelable.Creator<BridgeAuthEntry>() {
        @Override
        public BridgeAuthEntry createFromParcel(Parcel source) {
            return new BridgeAuthEntry(source);
        }

        @Override
        public BridgeAuthEntry[] newArray(int size) {
            return new BridgeAuthEntry[size];
        }
    };

    private int nukiId;
    /**
     * Defaults to 0, so entries made by fromEntry or the three-argument constructor still parcel a
     * defined type byte.
     */
    private byte type = 0;
    private String name;
    private int rssi;

    public static BridgeAuthEntry fromTypedEntry(NewAuthorizationDataResponse entry) {
        // The response's network id goes into nukiId, so both factories fill the same field from
        // sources with different names.
        return new BridgeAuthEntry(entry.getType(), entry.getNetworkId(), entry.getName(), entry.getRssi());
    }

    public static BridgeAuthEntry fromEntry(ScanResultPacket entry) {
        // ScanResultPacket supplies no type, so type keeps its default of 0.
        return new BridgeAuthEntry(entry.getNukiId(), entry.getName(), entry.getRssi());
    }

    public String getName() {
        return name;
    }

    public int getNukiId() {
        return nukiId;
    }

    public int getRssi() {
        return rssi;
    }

    /**
     * Widening the stored byte to int keeps its sign, so a stored byte of -16 is returned as -16,
     * not 240.
     */
    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        // Includes type, which is parceled along with the other fields.
        return getClass().getSimpleName() + "{" +
                "type=" + type +
                ", nukiId=" + nukiId +
                ", name='" + name + '\'' +
                ", rssi=" + rssi +
                '}';
    }

    /**
     * Leaves type at its default of 0.
     */
    public BridgeAuthEntry(int nukiId, String name, int rssi) {
        this.nukiId = nukiId;
        this.name = name;
        this.rssi = rssi;
    }

    public BridgeAuthEntry(byte type, int nukiId, String name, int rssi) {
        this.type = type;
        this.nukiId = nukiId;
        this.name = name;
        this.rssi = rssi;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // The type is read last, after rssi.
    public BridgeAuthEntry(Parcel in) {
        // A parcel written by any other layout would shift every later read, so this must consume
        // exactly the four values writeToParcel writes.
        this.nukiId = in.readInt();
        this.name = in.readString();
        this.rssi = in.readInt();
        this.type = in.readByte();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes nukiId, name, rssi and type in the same order the Parcel constructor reads them.
        dest.writeInt(this.nukiId);
        dest.writeString(this.name);
        dest.writeInt(this.rssi);
        dest.writeByte(this.type);
    }
}
