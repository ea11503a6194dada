/*
 * Collects the authorization entries found by a check, in the order addFoundEntry appends them,
 * along with the PinResult base state. The list is parceled as an array ahead of the base state.
 * The Parcel constructor fills the already-created empty list through ParcelArrayHelper before
 * reading the base.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;

import io.obdavia.ParcelArrayHelper;
import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.core.communication.result.PinResult;

import java.util.ArrayList;
import java.util.List;

public class CheckAuthorizationEntryResult extends PinResult {

    public static final Creator<CheckAuthorizationEntryResult> CREATOR = new Creator<CheckAuthorizationEntryResult>() {

        @Override
        public CheckAuthorizationEntryResult createFromParcel(final Parcel src) {
            return new CheckAuthorizationEntryResult(src);
        }

        @Override
        public CheckAuthorizationEntryResult[] newArray(final int size) {
            return new CheckAuthorizationEntryResult[size];
        }
    };

    /**
     * It is initialized at declaration so the Parcel constructor can fill it in place and
     * getFoundEntries never returns null; the getter hands out this live list, not a copy.
     */
    private List<DeviceAuthEntry> foundEntries = new ArrayList<>();

    public CheckAuthorizationEntryResult() {
        super();
    }

    public CheckAuthorizationEntryResult(final Parcel src) {
        ParcelArrayHelper.readList(src, foundEntries, DeviceAuthEntry.class);
        readBaseFromParcel(src);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_CHECK_AUTHORIZATION_ENTRIES_RESULT";
    }

    public void addFoundEntry(final DeviceAuthEntry entry) {
        foundEntries.add(entry);
    }

    public List<DeviceAuthEntry> getFoundEntries() {
        return foundEntries;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeArray(foundEntries.toArray());

        writeBaseToParcel(dest, flags);
    }
}
