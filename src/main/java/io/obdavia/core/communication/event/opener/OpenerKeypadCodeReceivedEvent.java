/*
 * Parcelable event wrapping a single KeypadAuthEntry, written ahead of the base Event data and
 * restored in that order by the Parcel constructor that CREATOR calls.
 */
package io.obdavia.core.communication.event.opener;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.result.KeypadAuthEntry;

public class OpenerKeypadCodeReceivedEvent extends Event {

    public KeypadAuthEntry keypadAuthEntry;

    public KeypadAuthEntry getKeypadAuthEntry() {
        return keypadAuthEntry;
    }

    public void setKeypadAuthEntry(KeypadAuthEntry keypadAuthEntry) {
        this.keypadAuthEntry = keypadAuthEntry;
    }

    @Override
    public String getEventName() {
        return "io.obdavia.EVENT_OPENER_KEYPAD_CODE_RECEIVED";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue stores a type tag with the entry, so a null entry travels as null; a non-null
     * entry must be a type writeValue can marshal, or writeValue throws.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(keypadAuthEntry);

        writeBaseToParcel(dest, flags);
    }

    public OpenerKeypadCodeReceivedEvent() {}

    /**
     * The entry's own class loader is passed so readValue can find the KeypadAuthEntry class when
     * unparceling; the cast succeeds for null as well.
     */
    public OpenerKeypadCodeReceivedEvent(Parcel in) {
        keypadAuthEntry = (KeypadAuthEntry) in.readValue(KeypadAuthEntry.class.getClassLoader());

        readFromParcel(in);
    }

    public static final Parcelable.Creator<OpenerKeypadCodeReceivedEvent> CREATOR = new Parcelable.Creator<OpenerKeypadCodeReceivedEvent>() {
        public OpenerKeypadCodeReceivedEvent createFromParcel(Parcel source) {
            return new OpenerKeypadCodeReceivedEvent(source);
        }

        public OpenerKeypadCodeReceivedEvent[] newArray(int size) {
            return new OpenerKeypadCodeReceivedEvent[size];
        }
    };
}
