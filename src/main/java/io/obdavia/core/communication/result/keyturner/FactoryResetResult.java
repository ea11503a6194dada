/*
 * Signals the outcome of a factory reset. It adds no fields of its own, so parceling consists only
 * of the Result base state, and the broadcast action string is what tells it apart. It extends
 * Result directly, not PinResult or SecureResult as the neighbouring result classes do.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;

import io.obdavia.core.communication.result.Result;

public class FactoryResetResult extends Result {

    public static final Creator<FactoryResetResult> CREATOR = new Creator<FactoryResetResult>() {

        @Override
        public FactoryResetResult createFromParcel(final Parcel src) {
            return new FactoryResetResult(src);
        }

        @Override
        public FactoryResetResult[] newArray(final int size) {
            return new FactoryResetResult[size];
        }
    };

    public FactoryResetResult() {
        super();
    }

    public FactoryResetResult(final Parcel src) {
        super();

        readBaseFromParcel(src);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_FACTORY_RESET_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        writeBaseToParcel(dest, flags);
    }
}
