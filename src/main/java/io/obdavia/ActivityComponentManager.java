/*
 * Builds and caches one activity's component. The first generatedComponent() call checks the
 * application, fetches or creates a RetainedComponentViewModel in the activity's view-model store,
 * and asks its retained component for an activity component bound to this activity. The view model
 * outlives configuration changes, so a recreated activity gets a new activity component built from
 * the same retained component and ViewModelHolder; both are released in onCleared().
 */
package io.obdavia;

import android.app.Activity;
import android.app.Application;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;

/**
 * Component manager of an injected activity: the activity component is built from a retained
 * component that lives in the activity's view-model store, so it survives configuration changes
 * (Hilt's ActivityComponentManager and ActivityRetainedComponentManager in one).
 */
public class ActivityComponentManager implements ComponentManager<Object> {

    /** Marker of the callbacks that a base fragment receives from its activity. */
    public interface BaseFragment {
    }

    /** Keeps the retained component and the state holder across configuration changes. */
    public static final class RetainedComponentViewModel extends ViewModel {
        public final RetainedComponent component;
        public final ViewModelHolder holder;

        public RetainedComponentViewModel(RetainedComponent component, ViewModelHolder holder) {
            this.component = component;
            this.holder = holder;
        }

        @Override
        protected void onCleared() {
            super.onCleared();
            // Only a RetainedLifecycleImpl provides dispatchOnCleared, so any other lifecycle
            // skips that step; the holder is cleared afterwards in either case.
            if (component.getLifecycle() instanceof RetainedLifecycleImpl) {
                ((RetainedLifecycleImpl) component.getLifecycle()).dispatchOnCleared();
            }
            holder.clear();
        }
    }

    public final Activity activity;
    /**
     * Volatile, so the double-checked read in generatedComponent() sees a fully built component
     * when it was set on another thread.
     */
    private volatile Object component;
    private final Object componentLock = new Object();

    public ActivityComponentManager(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Object generatedComponent() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    // Runs at most once per manager unless it throws; in that case component stays
                    // null and the next call tries again.
                    component = createComponent();
                }
            }
        }
        return component;
    }

    public Object activityComponent() {
        return generatedComponent();
    }

    protected Object createComponent() {
        Application application = activity.getApplication();
        // This check comes before retained(), which casts the application to
        // GeneratedComponentManager. A null application gets the manifest hint, and any other type
        // is named in the message.
        if (!(application instanceof dagger.hilt.internal.GeneratedComponentManager)) {
            throw new IllegalStateException("Hilt Activity must be attached to an @HiltAndroidApp Application. "
                    + (application == null ? "Did you forget to specify your Application's class name in your manifest's <application />'s android:name attribute?"
                    : "Found: " + application.getClass()));
        }
        return retained().component.activityComponentBuilder().activity(activity).build();
    }

    private RetainedComponentViewModel retained() {
        Preconditions4.checkState(activity instanceof ComponentActivity,
                "Hilt Activity must extend ComponentActivity. Found: " + activity.getClass());
        final Object appComponent = ((dagger.hilt.internal.GeneratedComponentManager<?>) activity.getApplication()).generatedComponent();
        ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
                ViewModelHolder holder = new ViewModelHolder(extras);
                RetainedComponent retainedComponent = ((ComponentAccess.EntryPoint) appComponent)
                        .newRetainedComponentBuilder().retainedHolder(holder).build();
                return (T) new RetainedComponentViewModel(retainedComponent, holder);
            }
        };
        // get() returns the view model already in the activity's store if there is one, so the
        // factory above runs only on the first request for this store.
        return new ViewModelProvider((ComponentActivity) activity, factory).get(RetainedComponentViewModel.class);
    }

    /**
     * Each call goes through retained(), which builds a new provider but reaches the same view
     * model; the two methods below are other names for this one.
     */
    public ViewModelHolder getViewModelHolder() {
        return retained().holder;
    }

    public ViewModelHolder getStateHolder() {
        return getViewModelHolder();
    }

    public ViewModelHolder getHelper() {
        return getViewModelHolder();
    }
}
