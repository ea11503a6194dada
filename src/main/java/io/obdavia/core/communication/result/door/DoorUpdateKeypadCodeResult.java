/*
 * Reports whether a code was already taken, alongside the DoorPinResult base fields, and moves
 * that flag through a Parcel under its own broadcast action. The flag is stored as one byte ahead
 * of the base fields.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;
import android.os.Parcelable;

public class DoorUpdateKeypadCodeResult extends DoorPinResult {
    private boolean codeAlreadyTaken;

    public DoorUpdateKeypadCodeResult() {
    }

    public DoorUpdateKeypadCodeResult(Parcel in) {
        // Any nonzero byte reads back as true; writeToParcel only ever emits 1 or 0.
        this.codeAlreadyTaken = in.readByte() != 0;
        this.readBaseFromParcel(in);
    }

    public boolean isCodeAlreadyTaken() {
        return this.codeAlreadyTaken;
    }

    public void setCodeAlreadyTaken(boolean codeAlreadyTaken) {
        this.codeAlreadyTaken = codeAlreadyTaken;
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_UPDATE_KEYPAD_CODE_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay ahead of writeBaseToParcel because the constructor reads this byte first.
        dest.writeByte(this.codeAlreadyTaken ? (byte)1 : 0);
        this.writeBaseToParcel(dest, flags);
    }

    public static final Parcelable.Creator<DoorUpdateKeypadCodeResult> CREATOR = new Parcelable.Creator<DoorUpdateKeypadCodeResult>() {
        @Override
        public DoorUpdateKeypadCodeResult createFromParcel(Parcel source) {
            return new DoorUpdateKeypadCodeResult(source);
        }

        @Override
        public DoorUpdateKeypadCodeResult[] newArray(int size) {
            return new DoorUpdateKeypadCodeResult[size];
        }
    };
}
