/*
 * Signals the outcome of a door factory reset. It has no fields of its own, so its parcel content
 * is exactly the base Result fields, and it is told apart from other results only by its class and
 * broadcast action.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.Result;

public class DoorFactoryResetResult extends Result {
    public static final Parcelable.Creator<DoorFactoryResetResult> CREATOR = new Parcelable.Creator<DoorFactoryResetResult>() {
        @Override
        public DoorFactoryResetResult createFromParcel(Parcel source) {
            return new DoorFactoryResetResult(source);
        }

        @Override
        public DoorFactoryResetResult[] newArray(int size) {
            return new DoorFactoryResetResult[size];
        }
    };

    public DoorFactoryResetResult() {
    }

    public DoorFactoryResetResult(Parcel in) {
        // Reading only the base fields mirrors writeToParcel, which writes nothing else.
        readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_FACTORY_RESET_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBaseToParcel(dest, flags);
    }
}
