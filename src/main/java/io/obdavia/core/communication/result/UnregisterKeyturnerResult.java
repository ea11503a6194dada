/*
 * Carries an unregister outcome between Android components as a Parcelable: an integer error code
 * plus whatever state the SecureResult base writes, tagged with a fixed broadcast action string.
 * The error code goes into the parcel before the base state and is read back in the same order, so
 * writeToParcel and the Parcel constructor must change together.
 */
package io.obdavia.core.communication.result;

import android.os.Parcel;

import io.obdavia.UnregisterKeyturnerResultTag;

public class UnregisterKeyturnerResult extends SecureResult {
    public static final Creator<UnregisterKeyturnerResult> CREATOR = new Creator<UnregisterKeyturnerResult>() {
        @Override
        public UnregisterKeyturnerResult createFromParcel(Parcel in) {
            return new UnregisterKeyturnerResult(in, null);
        }

        @Override
        public UnregisterKeyturnerResult[] newArray(int size) {
            return new UnregisterKeyturnerResult[size];
        }
    };
    /**
     * Starts at 0 when built with the no-argument constructor and stays so until
     * setUnregisterErrorCode runs.
     */
    private int unregisterErrorCode = 0;

    public UnregisterKeyturnerResult() {
    }

    public UnregisterKeyturnerResult(Parcel in) {
        this.unregisterErrorCode = in.readInt();
        this.readBaseFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only delegates to the single-argument constructor; the second argument is never read and
     * CREATOR passes null.
     */
    public UnregisterKeyturnerResult(Parcel in, UnregisterKeyturnerResultTag unused) {
        this(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_UNREGISTER_KEYTURNER_RESULT";
    }

    public void setUnregisterErrorCode(int value) {
        this.unregisterErrorCode = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.unregisterErrorCode);
        this.writeBaseToParcel(dest, flags);
    }

    public int getUnregisterErrorCode() {
        return unregisterErrorCode;
    }
}
