// Stand-in for Google Play services Awareness API (com.google.android.gms.awareness.fence.FenceQueryRequest; not served).
package com.google.android.gms.awareness.fence;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * A query for all registered fences (keys null) or for the given keys.
 */
public class FenceQueryRequest implements Parcelable {

    /**
     * The FenceClient stub has no queryFences, unlike Play services, where queryFences answers
     * this request with a FenceQueryResponse.
     */
    private final List<String> fenceKeys;

    private FenceQueryRequest(List<String> fenceKeys) {
        this.fenceKeys = fenceKeys;
    }

    public static FenceQueryRequest all() {
        return new FenceQueryRequest(null);
    }

    public static FenceQueryRequest forFences(Collection<String> fenceKeys) {
        return new FenceQueryRequest(new ArrayList<>(fenceKeys));
    }

    public static FenceQueryRequest forFences(String... fenceKeys) {
        return new FenceQueryRequest(Arrays.asList(fenceKeys));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(fenceKeys);
    }

    public static final Creator<FenceQueryRequest> CREATOR = new Creator<FenceQueryRequest>() {
        @Override
        public FenceQueryRequest createFromParcel(Parcel source) {
            return new FenceQueryRequest(source.createStringArrayList());
        }

        @Override
        public FenceQueryRequest[] newArray(int size) {
            return new FenceQueryRequest[size];
        }
    };
}
