/*
 * Result for a keyturner event that carries one integer error code on top of the base result
 * fields. writeToParcel writes errorCode first and the base fields after it, and the Parcel
 * constructor reads them back in that same order.
 */
package io.obdavia.core.communication.result;

import android.os.Parcel;

public class KeyturnerEventResult extends Result {

    public static final Creator<KeyturnerEventResult> CREATOR = new Creator<KeyturnerEventResult>() {

        @Override
        public KeyturnerEventResult createFromParcel(final Parcel source) {
            return new KeyturnerEventResult(source);
        }

        @Override
        public KeyturnerEventResult[] newArray(final int size) {
            return new KeyturnerEventResult[size];
        }
    };
    /**
     * Stays 0 until setErrorCode is called.
     */
    private int errorCode = 0;

    public KeyturnerEventResult() {
    }

    /**
     * errorCode has to be read before readBaseFromParcel because writeToParcel wrote it first.
     */
    public KeyturnerEventResult(Parcel in) {
        this.errorCode = in.readInt();
        readBaseFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setErrorCode(final int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.errorCode);
        writeBaseToParcel(dest, flags);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_KEYTURNER_EVENT_RESULT";
    }
}
