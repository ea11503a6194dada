/*
 * Carries the outcome of adding a keypad code to an opener: the assigned code id plus two
 * rejection flags, one for too many codes and one for a code already in use. It is a Parcelable
 * whose read constructor must consume the id and both flags in write order before the inherited
 * base fields.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenerAddKeypadCodeResult extends OpenerPinResult {
 
    public static final Parcelable.Creator<OpenerAddKeypadCodeResult> CREATOR = new Parcelable.Creator<OpenerAddKeypadCodeResult>() {
        @Override
        public OpenerAddKeypadCodeResult createFromParcel(Parcel in) {
            return new OpenerAddKeypadCodeResult(in);
        }
 
        @Override
        public OpenerAddKeypadCodeResult[] newArray(int size) {
            return new OpenerAddKeypadCodeResult[size];
        }
    };
    
    /**
     * Id assigned to the new code. It defaults to 0 until setCodeId is called, for example when
     * the add was rejected.
     */
    private int codeId;
    private boolean tooManyCodes;
    private boolean codeAlreadyTaken;
    
    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_OPENER_ADD_KEYPAD_CODE_RESULT";
    }

    public int getCodeId() {
        return codeId;
    }

    public boolean isCodeAlreadyTaken() {
        return codeAlreadyTaken;
    }
    
    public boolean isTooManyCodes() {
        return tooManyCodes;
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
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout is one int and two flag bytes, then the base data. For codeId 5 with only
        // codeAlreadyTaken set, that is 5, 0, 1.
        dest.writeInt(codeId);
        dest.writeByte((byte) (tooManyCodes ? 1 : 0));
        dest.writeByte((byte) (codeAlreadyTaken  ? 1 : 0));
        writeBaseToParcel(dest, flags);
    }
    
    public OpenerAddKeypadCodeResult() {}
    
    /**
     * Reads in the same order as writeToParcel. Swapping the two flag reads would silently
     * exchange their meanings, because both are single bytes.
     */
    public OpenerAddKeypadCodeResult(Parcel in) {
        codeId = in.readInt();
        tooManyCodes = in.readByte() != 0;
        codeAlreadyTaken = in.readByte() != 0;
        readBaseFromParcel(in);
    }
}
