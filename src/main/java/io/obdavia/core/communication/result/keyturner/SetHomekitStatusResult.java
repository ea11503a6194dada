/*
 * Field-free Parcelable result. All of its serialized state comes from PinResult through
 * writeBaseToParcel and readBaseFromParcel, and it differs from its sibling classes only in the
 * broadcast action string it returns.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import io.obdavia.core.communication.result.PinResult;

public class SetHomekitStatusResult extends PinResult {

    public static final Parcelable.Creator<SetHomekitStatusResult> CREATOR = new Parcelable.Creator<SetHomekitStatusResult>() {
        @Override public SetHomekitStatusResult createFromParcel(Parcel in) { return new SetHomekitStatusResult(in, null); }
        @Override public SetHomekitStatusResult[] newArray(int size) { return new SetHomekitStatusResult[size]; }
    };

    public SetHomekitStatusResult() {}
    public SetHomekitStatusResult(Parcel in) {
        super();
        readBaseFromParcel(in);
    }
    /**
     * Takes Kotlin's DefaultConstructorMarker but ignores it. CREATOR passes null, and the call
     * falls through to the Parcel constructor.
     */
    public SetHomekitStatusResult(Parcel in, DefaultConstructorMarker tag) {
        this(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_SET_HOMEKIT_STATUS_RESULT";
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBaseToParcel(dest, flags);
    }
}
