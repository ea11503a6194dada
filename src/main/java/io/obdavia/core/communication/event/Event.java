/*
 * Common base for events identified by a name and carrying a nukiId, a transactionId and a
 * channel. Subclasses write their own payload first and then call writeBaseToParcel, and read
 * their payload first and then call readFromParcel, so both sides see the same field order. The
 * SerializedName annotations give Gson keys such as nuki_id.
 */
package io.obdavia.core.communication.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import io.obdavia.NukiTransactional;

public abstract class Event implements Parcelable, NukiTransactional {
    @SerializedName("nuki_id")
    protected int nukiId;
    @SerializedName("transaction_id")
    protected int transactionId;
    @SerializedName("channel")
    protected int channel;

    @Override
    public abstract String getEventName();

    @Override
    public int getNukiId() {
        return nukiId;
    }

    @Override
    public int getTransactionId() {
        return transactionId;
    }

    /**
     * True only when channel equals 4.
     */
    public boolean isBleChannel() {
        return channel == 4;
    }


    /**
     * The order nukiId, channel, transactionId must match writeBaseToParcel.
     */
    public void readFromParcel(Parcel parcel) {
        this.nukiId = parcel.readInt();
        this.channel = parcel.readInt();
        this.transactionId = parcel.readInt();
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setNukiId(int nukiId) {
        this.nukiId = nukiId;
    }

    public void setTransactionId(int transactionId) {
        this.transactionId = transactionId;
    }

    public void writeBaseToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.nukiId);
        parcel.writeInt(this.channel);
        parcel.writeInt(this.transactionId);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "{" +
                "channel=" + channel +
                ", nukiId=" + nukiId +
                ", transactionId=" + transactionId +
                '}';
    }
}
