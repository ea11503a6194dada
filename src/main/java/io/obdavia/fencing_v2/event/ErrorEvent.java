/*
 * Carries the error code of a failed geofencing event, together with the nuki id and location that
 * FenceEvent.create also sets on it.
 */
package io.obdavia.fencing_v2.event;

import android.os.Parcel;

public class ErrorEvent extends FenceEvent {
    public int errorCode;

    public ErrorEvent(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // errorCode goes ahead of the shared fields, and the Parcel constructor reads it first as
        // well; reordering either side would read the error code as the nuki id.
        out.writeInt(errorCode);
        writeFieldsToParcel(out, flags);
    }

    public static final Creator<ErrorEvent> CREATOR = new Creator<ErrorEvent>() {
        @Override
        public ErrorEvent createFromParcel(Parcel in) {
            return new ErrorEvent(in);
        }

        @Override
        public ErrorEvent[] newArray(int size) {
            return new ErrorEvent[size];
        }
    };

    public ErrorEvent(Parcel in) {
        errorCode = in.readInt();
        readFromParcel(in);
    }

    public int getErrorCode() {
        return errorCode;
    }

}
