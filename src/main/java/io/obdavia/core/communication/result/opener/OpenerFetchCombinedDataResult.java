/*
 * Extends the opener state read with the device's current version, stored as an array of shorts,
 * and delivers it under its own broadcast action. It parcels the inherited state first through
 * super.writeToParcel and then appends the version array, so the Parcel constructor must call
 * super(in) before reading the array. toString adds the version to the inherited error, id,
 * generator, lock-state and device-state details.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class OpenerFetchCombinedDataResult extends ReadOpenerStateResult {
 
    public static final Parcelable.Creator<OpenerFetchCombinedDataResult> CREATOR = new Parcelable.Creator<OpenerFetchCombinedDataResult>() {
        @Override
        public OpenerFetchCombinedDataResult createFromParcel(Parcel in) {
            return new OpenerFetchCombinedDataResult(in);
        }
        
        @Override
        public OpenerFetchCombinedDataResult[] newArray(int size) {
            return new OpenerFetchCombinedDataResult[size];
        }
    };
    
    /**
     * Starts as null. writeToParcel reads its length, so the array needs to be set before the
     * object is parceled.
     */
    private short[] currentVersion = null;
    
    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_FETCH_COMBINED_OPENER_DATA_RESULT";
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public short[] getCurrentVersion() {
        return currentVersion;
    }
    
    @Override
    public String toString() {
        // Uses the inherited error, detailedErrorState, nukiId and generatedBy fields directly.
        // The state byte is cast to int so it prints as a number.
        return getClass().getSimpleName()+"{error="+error+" ("+detailedErrorState+"), nukiId="+nukiId+", generatedBy=" + generatedBy + ", lockState="+getLockState()+", nukiState="+(int) getNukiState()+", currentVersion="+ Arrays.toString(currentVersion) +"}";
    }
    
    public void setCurrentVersion(short[] currentVersion) {
        this.currentVersion = currentVersion;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent state comes first. The Parcel constructor's super(in) consumes exactly this
        // part before the version is read.
        super.writeToParcel(dest, flags);
        
        // Writes a length and then each short widened to an int. For example, {1, 2, 3} becomes
        // the ints 3, 1, 2, 3.
        dest.writeInt(currentVersion.length);
        for (short i : currentVersion) {
            dest.writeInt(i);
        }
    }
    
    public OpenerFetchCombinedDataResult() {}
    
    public OpenerFetchCombinedDataResult(Parcel in) {
        super(in);
        
        // Reads the count written above, then narrows each int back to a short. Values written
        // from a short array therefore round-trip unchanged.
        final int capabilityLength = in.readInt();
        currentVersion = new short[capabilityLength];
        for (int i = 0; i < capabilityLength; i++) {
            currentVersion[i] = (short) in.readInt();
        }
    }
}
