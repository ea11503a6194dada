/*
 * Collects the authorization entries found when an opener's authorization list is checked, and
 * delivers them under their own broadcast action. Entries are added one at a time through
 * addFoundEntry. The list is parceled as an array before the inherited base fields, and the Parcel
 * constructor restores it in that order.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.ParcelArrayHelper;
import io.obdavia.core.communication.result.DeviceAuthEntry;

import java.util.ArrayList;
import java.util.List;

public class OpenerCheckAuthorizationEntryResult extends OpenerPinResult {
  
    public static final Parcelable.Creator<OpenerCheckAuthorizationEntryResult> CREATOR = new Parcelable.Creator<OpenerCheckAuthorizationEntryResult>() {
        @Override
        public OpenerCheckAuthorizationEntryResult createFromParcel(Parcel in) {
            return new OpenerCheckAuthorizationEntryResult(in);
        }
                        
        @Override
        public OpenerCheckAuthorizationEntryResult[] newArray(int size) {
            return new OpenerCheckAuthorizationEntryResult[size];
        }
    };
    
    /**
     * Created at declaration, so both constructors start with an empty list. The Parcel
     * constructor relies on this, because it fills the existing list in place.
     */
    private List<DeviceAuthEntry> foundEntries = new ArrayList<>();
    
    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_OPENER_CHECK_AUTHORIZATION_ENTRIES_RESULT";
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public void addFoundEntry(DeviceAuthEntry entry) {
        foundEntries.add(entry);
    }
    
    public List<DeviceAuthEntry> getFoundEntries() {
        // Returns the live list, not a copy. Changes the caller makes show up in later writes.
        return foundEntries;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeArray stores the element count and then each entry together with its type. An empty
        // list produces a zero-length array.
        dest.writeArray(foundEntries.toArray());
        writeBaseToParcel(dest, flags);
    }
    
    public OpenerCheckAuthorizationEntryResult() {}
    
    public OpenerCheckAuthorizationEntryResult(Parcel in) {
        // Hands the existing list and DeviceAuthEntry's class to the helper to restore the entries
        // written above. This has to happen before the base fields are read.
        ParcelArrayHelper.readList(in, foundEntries, DeviceAuthEntry.class);
        readBaseFromParcel(in);
    }
}
