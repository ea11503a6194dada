/*
 * Picks the view-model factory for an activity or fragment: when the activity's Hilt component
 * implements ViewModelFactoryEntryPoint, a Factory is returned that builds the view models whose
 * class names it lists; otherwise the delegate is returned unchanged. Fragment overloads resolve
 * through the fragment's activity, so activity and fragment factories use the same activity
 * component. Each listed view model gets a view-model component of its own, built with its
 * SavedStateHandle and a retained lifecycle that is cleared together with the view model.
 */
package io.obdavia;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;

import java.util.Set;

/**
 * Default view-model factories of the injected activities and fragments (Hilt's
 * DefaultViewModelFactories and HiltViewModelFactory): a view model whose class the activity
 * component lists is built by a new view-model component; any other goes to the delegate.
 */
public final class HiltViewModelFactories {
    private HiltViewModelFactories() {}

    /** What the activity component offers for view models. */
    public interface ViewModelFactoryEntryPoint {
        /**
         * Fully qualified class names; Factory.create matches them against Class.getName of the
         * requested class.
         */
        Set<String> viewModelKeys();

        /**
         * Each create call asks for a builder here and builds one component from it.
         */
        ViewModelComponentBuilder viewModelComponentBuilder();
    }

    /**
     * Either failing check returns the delegate itself, so a non-Hilt activity, or one whose
     * component lacks the entry point, gets no wrapping at all.
     */
    private static ViewModelProvider.Factory forComponent(ComponentActivity activity, ViewModelProvider.Factory delegate) {
        if (!(activity instanceof dagger.hilt.internal.GeneratedComponentManager)) {
            return delegate;
        }
        Object component = ((dagger.hilt.internal.GeneratedComponentManager<?>) activity).generatedComponent();
        if (!(component instanceof ViewModelFactoryEntryPoint)) {
            return delegate;
        }
        return new Factory((ViewModelFactoryEntryPoint) component, delegate);
    }

    public static ViewModelProvider.Factory getActivityFactory(ComponentActivity activity, ViewModelProvider.Factory delegate) {
        return forComponent(activity, delegate);
    }

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached, so every
     * Fragment overload must be called after attachment.
     */
    public static ViewModelProvider.Factory getActivityFactory(Fragment fragment, ViewModelProvider.Factory delegate) {
        return forComponent(fragment.requireActivity(), delegate);
    }

    /**
     * Despite the name this takes the activity just as the activity variants do; every overload
     * ends in forComponent, so the name never changes which component is used.
     */
    public static ViewModelProvider.Factory getFragmentFactory(ComponentActivity activity, ViewModelProvider.Factory delegate) {
        return forComponent(activity, delegate);
    }

    public static ViewModelProvider.Factory getFragmentFactory(Fragment fragment, ViewModelProvider.Factory delegate) {
        return forComponent(fragment.requireActivity(), delegate);
    }

    public static ViewModelProvider.Factory createActivityFactory(ComponentActivity activity, ViewModelProvider.Factory delegate) {
        return forComponent(activity, delegate);
    }

    public static ViewModelProvider.Factory createActivityFactory(Fragment fragment, ViewModelProvider.Factory delegate) {
        return forComponent(fragment.requireActivity(), delegate);
    }

    public static ViewModelProvider.Factory createFragmentFactory(ComponentActivity activity, ViewModelProvider.Factory delegate) {
        return forComponent(activity, delegate);
    }

    public static ViewModelProvider.Factory createFragmentFactory(Fragment fragment, ViewModelProvider.Factory delegate) {
        return forComponent(fragment.requireActivity(), delegate);
    }

    public static ViewModelProvider.Factory forActivity(ComponentActivity activity, ViewModelProvider.Factory delegate) {
        return forComponent(activity, delegate);
    }

    public static ViewModelProvider.Factory forActivity(Fragment fragment, ViewModelProvider.Factory delegate) {
        return forComponent(fragment.requireActivity(), delegate);
    }

    public static ViewModelProvider.Factory forFragment(ComponentActivity activity, ViewModelProvider.Factory delegate) {
        return forComponent(activity, delegate);
    }

    public static ViewModelProvider.Factory forFragment(Fragment fragment, ViewModelProvider.Factory delegate) {
        return forComponent(fragment.requireActivity(), delegate);
    }

    public static ViewModelProvider.Factory createFactory(ComponentActivity activity, ViewModelProvider.Factory delegate) {
        return forComponent(activity, delegate);
    }

    public static ViewModelProvider.Factory createFactory(Fragment fragment, ViewModelProvider.Factory delegate) {
        return forComponent(fragment.requireActivity(), delegate);
    }

    public static ViewModelProvider.Factory createViewModelFactory(ComponentActivity activity, ViewModelProvider.Factory delegate) {
        return forComponent(activity, delegate);
    }

    public static ViewModelProvider.Factory createViewModelFactory(Fragment fragment, ViewModelProvider.Factory delegate) {
        return forComponent(fragment.requireActivity(), delegate);
    }

    public static ViewModelProvider.Factory wrapFactory(ComponentActivity activity, ViewModelProvider.Factory delegate) {
        return forComponent(activity, delegate);
    }

    public static ViewModelProvider.Factory wrapFactory(Fragment fragment, ViewModelProvider.Factory delegate) {
        return forComponent(fragment.requireActivity(), delegate);
    }

    public static ViewModelProvider.Factory getFactory(ComponentActivity activity, ViewModelProvider.Factory delegate) {
        return forComponent(activity, delegate);
    }

    public static ViewModelProvider.Factory getFactory(Fragment fragment, ViewModelProvider.Factory delegate) {
        return forComponent(fragment.requireActivity(), delegate);
    }

    public static ViewModelProvider.Factory create(ComponentActivity activity, ViewModelProvider.Factory delegate) {
        return forComponent(activity, delegate);
    }

    public static ViewModelProvider.Factory create(Fragment fragment, ViewModelProvider.Factory delegate) {
        return forComponent(fragment.requireActivity(), delegate);
    }

    /** Builds the listed view models through a view-model component of their own. */
    public static final class Factory implements ViewModelProvider.Factory {
        private final ViewModelFactoryEntryPoint entryPoint;
        private final ViewModelProvider.Factory delegate;

        public Factory(ViewModelFactoryEntryPoint entryPoint, ViewModelProvider.Factory delegate) {
            this.entryPoint = entryPoint;
            this.delegate = delegate;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
            // Example: with keys {"a.B"}, create(a.B.class, extras) builds through Hilt, while any
            // other class, even a subclass of a.B, goes to the delegate with the same extras.
            if (!entryPoint.viewModelKeys().contains(modelClass.getName())) {
                return delegate.create(modelClass, extras);
            }
            // One retained lifecycle per view model; it is handed to the component so its bindings
            // can register clear listeners, and it is dispatched when the view model is cleared.
            RetainedLifecycleImpl lifecycle = new RetainedLifecycleImpl();
            // The SavedStateHandle is made from the extras, so they must carry the saved-state
            // registry owner and view-model store owner that createSavedStateHandle needs, or that
            // call throws.
            Object component = entryPoint.viewModelComponentBuilder()
                    .stateHandle(SavedStateHandleSupport.createSavedStateHandle(extras))
                    .viewModelLifecycle(lifecycle)
                    .build();
            // The cast expects the builder to produce a BaseViewModelComponent; providers are
            // looked up by the same class name checked against viewModelKeys above.
            InstanceProvider<?> provider =
                    ((BaseViewModelComponent) component).getViewModelProviders().get(modelClass.getName());
            // A name listed in viewModelKeys but missing from the component's providers fails at
            // once here instead of returning null.
            if (provider == null) {
                throw new IllegalStateException("Expected the @HiltViewModel-annotated class " + modelClass.getName()
                        + " to be available in the multi-binding of @HiltViewModelMap but none was found.");
            }
            // The cast is unchecked because of erasure, so an object of another type only fails
            // with a ClassCastException where the caller uses it as T.
            T viewModel = (T) provider.get();
            // Registered as a closeable so that clearing the view model calls dispatchOnCleared on
            // its lifecycle, reaching any listeners the component's bindings added.
            viewModel.addCloseable(lifecycle::dispatchOnCleared);
            return viewModel;
        }
    }
}
