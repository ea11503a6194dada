/*
 * Event reporting firmware transfer progress as an int, alongside the base nukiId, channel and
 * transactionId. The payload is written before the base fields and read back in the same order.
 */
package io.obdavia.core.communication.event;

import android.os.Parcel;
import android.os.Parcelable;

public class FirmwareTransferProgressEvent extends Event {

    public int progress;

    public FirmwareTransferProgressEvent() {
    }

    /**
     * Reads progress first because writeToParcel writes it before the base fields; reading the
     * base first would shift every value.
     */
    public FirmwareTransferProgressEvent(Parcel parcel) {
        progress = parcel.readInt();
        readFromParcel(parcel);
    }
    
    /**
     * Leaves channel at its default zero, so isBleChannel returns false for events built here.
     */
    public FirmwareTransferProgressEvent(int progress, int nukiId, int transactionId) {
        setProgress(progress);
        setNukiId(nukiId);
        setTransactionId(transactionId);
    }

    @Override
    public String getEventName() {
        return "io.obdavia.EVENT_FIRMWARE_TRANSFER_PROGRESS";
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Writes four ints in total: progress, nukiId, channel, transactionId.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.progress);
        writeBaseToParcel(parcel, flags);
    }

    public static final Parcelable.Creator<FirmwareTransferProgressEvent> CREATOR = new Parcelable.Creator<FirmwareTransferProgressEvent>() {

        @Override
        public FirmwareTransferProgressEvent createFromParcel(Parcel parcel) {
            return new FirmwareTransferProgressEvent(parcel);
        }

        @Override
        public FirmwareTransferProgressEvent[] newArray(int size) {
            return new FirmwareTransferProgressEvent[size];
        }
    };

}
