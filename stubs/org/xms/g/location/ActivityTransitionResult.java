// Stand-in for org.xms.g.location.ActivityTransitionResult of the generated Google/Huawei services adapter (not served).
package org.xms.g.location;

import android.content.Intent;

import java.util.List;

import org.xms.g.utils.Utils;
import org.xms.g.utils.XBox;
import org.xms.g.utils.XObject;

/**
 * Hands on to Google's ActivityTransitionResult read from an activity-transition intent.
 */
public class ActivityTransitionResult extends XObject {

    public ActivityTransitionResult(XBox param0) {
        super(param0);
    }

    /**
     * This always asks Google's class; it has none of the isHms() branching to Huawei's class that
     * the adapter has.
     */
    public static boolean hasResult(Intent param0) {
        return com.google.android.gms.location.ActivityTransitionResult.hasResult(param0);
    }

    public static ActivityTransitionResult extractResult(Intent param0) {
        com.google.android.gms.location.ActivityTransitionResult result = com.google.android.gms.location.ActivityTransitionResult.extractResult(param0);
        return result == null ? null : new ActivityTransitionResult(new XBox(result, null));
    }

    public List<ActivityTransitionEvent> getTransitionEvents() {
        return Utils.mapList2X(((com.google.android.gms.location.ActivityTransitionResult) this.getGInstance()).getTransitionEvents(),
                it -> new ActivityTransitionEvent(new XBox(it, null)));
    }
}
