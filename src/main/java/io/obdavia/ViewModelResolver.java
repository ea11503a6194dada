package io.obdavia;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

/**
 * Gives the view-model provider of an activity: through the given factory, or the activity's own
 * default factory when none is given.
 */
public final class ViewModelResolver {
    private ViewModelResolver() {}

    public static ViewModelProvider of(FragmentActivity activity, ViewModelProvider.Factory factory) {
        return factory == null ? new ViewModelProvider(activity) : new ViewModelProvider(activity, factory);
    }
}
