/*
 * Records timestamped event codes and converts them into Android Bundles keyed by event type and
 * timestamp.
 */
package io.obdavia;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class EventBundles {
    public static final List toBundles(List list) {
        ArrayList arrayList = new ArrayList();
        // Raw list cast: any element that is not a TimedCode throws ClassCastException; an empty
        // list yields an empty list.
        for (TimedCode timedCode : (List<TimedCode>) list) {
            Bundle bundle = new Bundle();
            bundle.putInt("event_type", timedCode.getCode());
            bundle.putLong("event_timestamp", timedCode.getTimestamp());
            arrayList.add(bundle);
        }
        return arrayList;
    }

    public static final void addEvent(int i, List list) {
        list.add(TimedCode.create(i, System.currentTimeMillis()));
    }
}
