/*
 * Reports the result of a factory reset on an opener. It adds no fields of its own, so parceling
 * it means only writing and reading the inherited base fields, and it is delivered under its own
 * broadcast action.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.Result;

public class OpenerFactoryResetResult extends Result {
     
    public static final Parcelable.Creator<OpenerFactoryResetResult> CREATOR = new Parcelable.Creator<OpenerFactoryResetResult>() {
        @Override
        public OpenerFactoryResetResult createFromParcel(Parcel in) {
            return new OpenerFactoryResetResult(in);
        }
        
        @Override
        public OpenerFactoryResetResult[] newArray(int size) {
            return new OpenerFactoryResetResult[size];
        }
    };

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_OPENER_FACTORY_RESET_RESULT";
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The inherited fields are the entire payload. The Parcel constructor reads them back
        // through readBaseFromParcel.
        writeBaseToParcel(dest, flags);
    }
    
    public OpenerFactoryResetResult() {}
    
    public OpenerFactoryResetResult(Parcel in) {
        readBaseFromParcel(in);
    }

}
