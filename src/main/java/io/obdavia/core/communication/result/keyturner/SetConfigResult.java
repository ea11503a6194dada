/*
 * Parcelable result with no fields of its own. It carries only the state that PinResult reads and
 * writes through readBaseFromParcel and writeBaseToParcel, plus a fixed broadcast action string.
 * CREATOR rebuilds it from a Parcel through the tag constructor, which ignores its tag.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.PinResult;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class SetConfigResult extends PinResult {

    public static final Parcelable.Creator<SetConfigResult> CREATOR = new Parcelable.Creator<SetConfigResult>() {
        @Override public SetConfigResult createFromParcel(Parcel in) { return new SetConfigResult(in, null); }
        @Override public SetConfigResult[] newArray(int size) { return new SetConfigResult[size]; }
    };

    public SetConfigResult() {}
    public SetConfigResult(Parcel in) {
        super();
        readBaseFromParcel(in);
    }
    /**
     * The marker argument is never read. CREATOR passes null, and the call only delegates to the
     * one-argument constructor.
     */
    public SetConfigResult(Parcel in, DefaultConstructorMarker tag) {
        this(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_SET_CONFIG_RESULT";
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBaseToParcel(dest, flags);
    }
}
