/*
 * Collects the authorization entries found during a door check into a list and carries them as a
 * Parcelable DoorPinResult. Entries are appended one at a time with addFoundEntry. The list is
 * written as an array before the base fields and read back through ParcelArrayHelper into the same
 * list.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.ParcelArrayHelper;
import io.obdavia.core.communication.result.DeviceAuthEntry;

import java.util.ArrayList;
import java.util.List;

public class DoorCheckAuthorizationEntryResult extends DoorPinResult {
    public static final Parcelable.Creator<DoorCheckAuthorizationEntryResult> CREATOR = new Parcelable.Creator<DoorCheckAuthorizationEntryResult>() {
        @Override
        public DoorCheckAuthorizationEntryResult createFromParcel(Parcel source) {
            return new DoorCheckAuthorizationEntryResult(source);
        }

        @Override
        public DoorCheckAuthorizationEntryResult[] newArray(int size) {
            return new DoorCheckAuthorizationEntryResult[size];
        }
    };
    /**
     * Starts as an empty list so that addFoundEntry and the Parcel constructor can add to it
     * straight away. getFoundEntries hands out this same list, so changes made by callers show up
     * in the result.
     */
    private List<DeviceAuthEntry> foundEntries = new ArrayList<>();

    public DoorCheckAuthorizationEntryResult() {
    }

    public DoorCheckAuthorizationEntryResult(Parcel in) {
        ParcelArrayHelper.readList(in, this.foundEntries, DeviceAuthEntry.class);
        readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_CHECK_AUTHORIZATION_ENTRIES_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void addFoundEntry(DeviceAuthEntry entry) {
        this.foundEntries.add(entry);
    }

    public List<DeviceAuthEntry> getFoundEntries() {
        return this.foundEntries;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is flattened to an Object array for writeArray, and an empty list writes an
        // array of length zero.
        dest.writeArray(this.foundEntries.toArray());
        writeBaseToParcel(dest, flags);
    }
}
