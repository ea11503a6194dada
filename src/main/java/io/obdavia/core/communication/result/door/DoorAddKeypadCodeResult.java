/*
 * Reports the result of adding a keypad code to a door. It carries the id assigned to the code and
 * two rejection flags, one for a full code list and one for a code already in use. It extends
 * DoorPinResult, and its parcel format is the id, then the too-many-codes byte, then the
 * already-taken byte, then the base fields.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;
import android.os.Parcelable;

public class DoorAddKeypadCodeResult extends DoorPinResult {
    public static final Parcelable.Creator<DoorAddKeypadCodeResult> CREATOR = new Parcelable.Creator<DoorAddKeypadCodeResult>() {
        @Override
        public DoorAddKeypadCodeResult createFromParcel(Parcel source) {
            return new DoorAddKeypadCodeResult(source);
        }

        @Override
        public DoorAddKeypadCodeResult[] newArray(int size) {
            return new DoorAddKeypadCodeResult[size];
        }
    };
    private int codeId;
    private boolean codeAlreadyTaken;
    private boolean tooManyCodes;

    public DoorAddKeypadCodeResult() {
    }

    public DoorAddKeypadCodeResult(Parcel in) {
        this.codeId = in.readInt();
        // Read in the order writeToParcel writes them, tooManyCodes before codeAlreadyTaken, which
        // is the reverse of the order the fields are declared in. Following the declaration order
        // here would swap the two flags.
        this.tooManyCodes = (in.readByte() != 0);
        this.codeAlreadyTaken = (in.readByte() != 0);
        readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_ADD_KEYPAD_CODE_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCodeId() {
        return this.codeId;
    }

    public boolean isCodeAlreadyTaken() {
        return this.codeAlreadyTaken;
    }

    public boolean isTooManyCodes() {
        return this.tooManyCodes;
    }

    public void setCodeAlreadyTaken(boolean codeAlreadyTaken) {
        this.codeAlreadyTaken = codeAlreadyTaken;
    }

    public void setTooManyCodes(boolean tooManyCodes) {
        this.tooManyCodes = tooManyCodes;
    }

    public void setCodeId(int codeId) {
        this.codeId = codeId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.codeId);
        // One local byte is reused for both flags, each set to 1 or 0 from its boolean just before
        // it is written.
        byte flag;
        if (this.tooManyCodes) {
            flag = 1;
        } else {
            flag = 0;
        }
        dest.writeByte(flag);
        if (this.codeAlreadyTaken) {
            flag = 1;
        } else {
            flag = 0;
        }
        dest.writeByte(flag);
        writeBaseToParcel(dest, flags);
    }
}
