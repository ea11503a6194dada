/*
 * Reports the result of adding a keypad code: the new code id and two flags telling whether the
 * code limit was reached or the code is already in use, plus PinResult base state. Parceling
 * writes codeId, tooManyCodes, codeAlreadyTaken and then the base, and the Parcel constructor
 * reads them back in that exact order. Swapping the two flag bytes on one side would silently swap
 * their meanings.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;

import io.obdavia.core.communication.result.PinResult;

public class AddKeypadCodeResult extends PinResult {

    public static final Creator<AddKeypadCodeResult> CREATOR = new Creator<AddKeypadCodeResult>() {

        @Override
        public AddKeypadCodeResult createFromParcel(final Parcel src) {
            return new AddKeypadCodeResult(src);
        }

        @Override
        public AddKeypadCodeResult[] newArray(final int size) {
            return new AddKeypadCodeResult[size];
        }
    };

    private int codeId;

    private boolean tooManyCodes;

    private boolean codeAlreadyTaken;

    public AddKeypadCodeResult() {
        super();
    }

    public AddKeypadCodeResult(final Parcel src) {
        super();

        // The order must mirror writeToParcel: the int comes first, then the two flag bytes, each
        // read as true when nonzero.
        codeId = src.readInt();
        tooManyCodes = (src.readByte() != 0);
        codeAlreadyTaken = (src.readByte() != 0);

        readBaseFromParcel(src);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_ADD_KEYPAD_CODE_RESULT";
    }

    public int getCodeId() {
        return codeId;
    }

    public boolean getCodeAlreadyTaken() {
        return codeAlreadyTaken;
    }

    public boolean getTooManyCodes() {
        return tooManyCodes;
    }

    public void setCodeAlreadyTaken(final boolean codeAlreadyBeingUsed) {
        this.codeAlreadyTaken = codeAlreadyBeingUsed;
    }

    public void setTooManyCodes(final boolean tooManyCodes) {
        this.tooManyCodes = tooManyCodes;
    }

    public void setCodeId(int newCodeId) {
        this.codeId = newCodeId;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(codeId);
        dest.writeByte((byte) (tooManyCodes ? 1 : 0));
        dest.writeByte((byte) (codeAlreadyTaken ? 1 : 0));

        writeBaseToParcel(dest, flags);
    }
}
