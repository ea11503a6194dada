/*
 * Parcelable event carrying one int, the number of keypad codes, written before the base Event
 * data and read back in the same order through CREATOR and the Parcel constructor.
 */
package io.obdavia.core.communication.event.opener;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;

public class OpenerKeypadCodeCountEvent extends Event {

    public int codeCount;

    public int getCodeCount() {
        return this.codeCount;
    }

    public void setCodeCount(int value) {
        this.codeCount = value;
    }

    @Override
    public String getEventName() {
        return "io.obdavia.EVENT_OPENER_KEYPAD_CODE_COUNT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The count goes first and the base data second; the Parcel constructor reads them in that
     * order, so the two must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.codeCount);

        writeBaseToParcel(dest, flags);
    }

    public OpenerKeypadCodeCountEvent() {}

    /**
     * Reads the count, then lets the base class consume the rest of the parcel.
     */
    public OpenerKeypadCodeCountEvent(Parcel in) {
        this.codeCount = in.readInt();

        readFromParcel(in);
    }

    public static final Parcelable.Creator<OpenerKeypadCodeCountEvent> CREATOR = new Parcelable.Creator<OpenerKeypadCodeCountEvent>() {
        public OpenerKeypadCodeCountEvent createFromParcel(Parcel source) {
            return new OpenerKeypadCodeCountEvent(source);
        }

        public OpenerKeypadCodeCountEvent[] newArray(int size) {
            return new OpenerKeypadCodeCountEvent[size];
        }
    };
}
