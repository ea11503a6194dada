// Stand-in for org.xms.g.location.ActivityTransitionEvent of the generated Google/Huawei services adapter (not served).
package org.xms.g.location;

import org.xms.g.utils.XBox;
import org.xms.g.utils.XObject;

/**
 * Hands on to Google's ActivityTransitionEvent.
 */
public class ActivityTransitionEvent extends XObject {

    public ActivityTransitionEvent(XBox param0) {
        super(param0);
    }

    private com.google.android.gms.location.ActivityTransitionEvent g() {
        return (com.google.android.gms.location.ActivityTransitionEvent) this.getGInstance();
    }

    public int getActivityType() {
        return g().getActivityType();
    }

    public int getTransitionType() {
        return g().getTransitionType();
    }

}
