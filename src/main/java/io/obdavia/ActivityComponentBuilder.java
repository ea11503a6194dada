package io.obdavia;

import android.app.Activity;

/**
 * Builds one activity's component.
 */
public interface ActivityComponentBuilder {
    ActivityComponentBuilder activity(Activity activity);

    Object build();
}
