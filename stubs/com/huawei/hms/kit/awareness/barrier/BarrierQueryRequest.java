// Stand-in for Huawei Awareness Kit (com.huawei.hms.kit.awareness.barrier.BarrierQueryRequest; not served).
package com.huawei.hms.kit.awareness.barrier;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * A query for all registered barriers (labels null) or for the given labels.
 */
public class BarrierQueryRequest implements Parcelable {

    private final List<String> barrierLabels;

    private BarrierQueryRequest(List<String> barrierLabels) {
        this.barrierLabels = barrierLabels;
    }

    public static BarrierQueryRequest all() {
        return new BarrierQueryRequest(null);
    }

    public static BarrierQueryRequest forBarriers(Collection<String> labels) {
        return new BarrierQueryRequest(new ArrayList<>(labels));
    }

    public static BarrierQueryRequest forBarriers(String... labels) {
        return new BarrierQueryRequest(Arrays.asList(labels));
    }

    public List<String> getBarrierLabels() {
        return barrierLabels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(barrierLabels);
    }

    public static final Creator<BarrierQueryRequest> CREATOR = new Creator<BarrierQueryRequest>() {
        @Override
        public BarrierQueryRequest createFromParcel(Parcel source) {
            return new BarrierQueryRequest(source.createStringArrayList());
        }

        @Override
        public BarrierQueryRequest[] newArray(int size) {
            return new BarrierQueryRequest[size];
        }
    };
}
