/*
 * Result of requesting keypad codes, carried as a Parcelable with a count ahead of the base fields
 * from DoorPinResult. The count is set before sending, written as an int, and read back first in
 * the Parcel constructor so the base part lines up.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;

public class DoorRequestKeypadCodesResult extends DoorPinResult {

    public DoorRequestKeypadCodesResult() {}

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_REQUEST_KEYPAD_CODES_RESULT";
    }

    /**
     * Stays 0 until setCount runs.
     */
    private int count;

    @Override
    public int describeContents() {
        return 0;
    }

    public void setCount(int count) { this.count = count; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.count);

        super.writeBaseToParcel(out, flags);
    }

    public static final Creator<DoorRequestKeypadCodesResult> CREATOR = new Creator<DoorRequestKeypadCodesResult>() {
        @Override
        public DoorRequestKeypadCodesResult createFromParcel(Parcel in) {
            return new DoorRequestKeypadCodesResult(in);
        }

        @Override
        public DoorRequestKeypadCodesResult[] newArray(int size) {
            return new DoorRequestKeypadCodesResult[size];
        }
    };

    public DoorRequestKeypadCodesResult(Parcel in) {
        // Must precede the base read.
        this.count = in.readInt();

        super.readBaseFromParcel(in);
    }
}
