/*
 * Parcelable result that reports codeAlreadyTaken together with the PinResult base state. The flag
 * is written as one byte ahead of the base fields, and the Parcel constructor reads it first to
 * match. A result built with the no-argument constructor has the flag false until
 * setCodeAlreadyTaken is called.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.PinResult;
import io.obdavia.EmptyMarker;

public class UpdateKeypadCodeResult extends PinResult {

    public static final Parcelable.Creator<UpdateKeypadCodeResult> CREATOR = new Parcelable.Creator<UpdateKeypadCodeResult>() {
        @Override public UpdateKeypadCodeResult createFromParcel(Parcel in) { return new UpdateKeypadCodeResult(in, null); }
        @Override public UpdateKeypadCodeResult[] newArray(int size) { return new UpdateKeypadCodeResult[size]; }
    };

    private boolean codeAlreadyTaken;

    public UpdateKeypadCodeResult() {}
    public UpdateKeypadCodeResult(Parcel in) {
        super();
        // A nonzero byte means true; the writer only emits 1 or 0.
        codeAlreadyTaken = in.readByte() != 0;
        readBaseFromParcel(in);
    }
    /**
     * The EmptyMarker is ignored, and CREATOR supplies null.
     */
    public UpdateKeypadCodeResult(Parcel in, EmptyMarker tag) {
        this(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_UPDATE_KEYPAD_CODE_RESULT";
    }

    @Override
    public int describeContents() { return 0; }

    public boolean getCodeAlreadyTaken() {
        return codeAlreadyTaken;
    }

    public void setCodeAlreadyTaken(boolean codeAlreadyTaken) {
        this.codeAlreadyTaken = codeAlreadyTaken;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte)(codeAlreadyTaken ? 1 : 0));
        writeBaseToParcel(dest, flags);
    }
}
