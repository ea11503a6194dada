// Stand-in for org.xms.g.location.ActivityTransition of the generated Google/Huawei services adapter (not served).
package org.xms.g.location;

import org.xms.g.utils.XBox;
import org.xms.g.utils.XObject;

/**
 * Google's ActivityTransition; the transition codes are Google's values.
 */
public class ActivityTransition extends XObject {

    public ActivityTransition(XBox param0) {
        super(param0);
    }

    public static int getACTIVITY_TRANSITION_ENTER() {
        return com.google.android.gms.location.ActivityTransition.ACTIVITY_TRANSITION_ENTER;
    }

    public static int getACTIVITY_TRANSITION_EXIT() {
        return com.google.android.gms.location.ActivityTransition.ACTIVITY_TRANSITION_EXIT;
    }
}
