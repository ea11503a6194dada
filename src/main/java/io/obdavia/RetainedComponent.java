package io.obdavia;

import dagger.hilt.android.lifecycle.RetainedLifecycle;

/**
 * The activity-retained component: it outlives configuration changes and builds the activity
 * components.
 */
public abstract class RetainedComponent {
    public abstract ActivityComponentBuilder activityComponentBuilder();

    public abstract RetainedLifecycle getLifecycle();
}
