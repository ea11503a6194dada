/*
 * Result of removing a keypad code, carried as a Parcelable with the affected code id in front of
 * the base fields from DoorPinResult. The id is set before sending, and CREATOR rebuilds the
 * object on the receiving side.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;

public class DoorRemoveKeypadCodeResult extends DoorPinResult {

    public DoorRemoveKeypadCodeResult() {}

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_REMOVE_KEYPAD_CODE_RESULT";
    }

    private int affectedCodeId;

    @Override
    public int describeContents() { return 0; }

    public void setAffectedCodeId(int id) { this.affectedCodeId = id; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Written as a four-byte int ahead of the base fields.
        out.writeInt(this.affectedCodeId);

        super.writeBaseToParcel(out, flags);
    }

    public static final Creator<DoorRemoveKeypadCodeResult> CREATOR = new Creator<DoorRemoveKeypadCodeResult>() {
        @Override
        public DoorRemoveKeypadCodeResult createFromParcel(Parcel in) {
            return new DoorRemoveKeypadCodeResult(in);
        }

        @Override
        public DoorRemoveKeypadCodeResult[] newArray(int size) {
            return new DoorRemoveKeypadCodeResult[size];
        }
    };

    public DoorRemoveKeypadCodeResult(Parcel in) {
        // Read first to match the write order; reading the base first would misalign every field.
        this.affectedCodeId = in.readInt();

        super.readBaseFromParcel(in);
    }
}
