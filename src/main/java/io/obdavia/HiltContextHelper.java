/*
 * Builds and caches one Hilt component per fragment, made from the component of the activity
 * hosting that fragment, and offers static helpers that pass context wrapping, inflater wrapping
 * and activity lookup on to Hilt's FragmentComponentManager. generatedComponent creates the
 * component lazily on its first call, so that call must come after the fragment is attached; later
 * calls return the same object. The many static methods differ only in name and take either a base
 * context or a layout inflater.
 */
package io.obdavia;

import dagger.hilt.internal.GeneratedComponentManager;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

/**
 * Component manager of an injected fragment: builds the fragment's component from the component
 * of the activity that hosts it, and wraps the fragment's context and inflater (Hilt's
 * FragmentComponentManager does the wrapping; the bases call it under many names).
 */
public class HiltContextHelper implements ComponentManager<Object> {

    /** The activity component hands out fragment component builders. */
    public interface FragmentComponentBuilderEntryPoint {
        /**
         * Called on the activity component after createComponent casts it to this interface; an
         * activity component that does not implement it fails there with a ClassCastException.
         */
        FragmentComponentBuilder fragmentComponentBuilder();
    }

    public final Fragment fragment;
    /**
     * Volatile so that a thread seeing a non-null value also sees the fully built component;
     * together with componentLock it gives double-checked creation.
     */
    private volatile Object component;
    private final Object componentLock = new Object();

    public HiltContextHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object generatedComponent() {
        // The unlocked read skips the lock once the component exists; the second check inside the
        // lock stops two threads that both saw null from building two components.
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    /**
     * The cached component is never replaced, so it stays tied to the activity the fragment was
     * attached to at the first generatedComponent call.
     */
    private Object createComponent() {
        Object host = fragment.getHost();
        // getHost is null before the fragment is attached, so asking for the component in that
        // state is rejected here with this message.
        Preconditions5.checkNotNullWithMessage(host, "Hilt Fragments must be attached before creating the component.");
        Preconditions4.checkState(host instanceof dagger.hilt.internal.GeneratedComponentManager,
                "Hilt Fragments must be attached to an @AndroidEntryPoint Activity. Found: " + host.getClass());
        Object activityComponent = ((dagger.hilt.internal.GeneratedComponentManager<?>) host).generatedComponent();
        // The fragment is bound into the builder before build, so the new component's bindings can
        // use this fragment.
        return ((FragmentComponentBuilderEntryPoint) activityComponent).fragmentComponentBuilder().fragment(fragment).build();
    }

    /**
     * Hilt's lookup of the activity underneath a possibly wrapped context; each of the unwrap and
     * getActivity methods below makes this same call.
     */
    public static Context findActivity(Context context) {
        return FragmentComponentManager.findActivity(context);
    }

    /**
     * Wraps a base context for the fragment; create, createWrapper, wrap and wrapContext make the
     * same call.
     */
    public static ContextWrapper createContextWrapper(Context base, Fragment fragment) {
        return FragmentComponentManager.createContextWrapper(base, fragment);
    }

    public static ContextWrapper create(Context base, Fragment fragment) {
        return FragmentComponentManager.createContextWrapper(base, fragment);
    }

    public static ContextWrapper createWrapper(Context base, Fragment fragment) {
        return FragmentComponentManager.createContextWrapper(base, fragment);
    }

    public static ContextWrapper wrap(Context base, Fragment fragment) {
        return FragmentComponentManager.createContextWrapper(base, fragment);
    }

    public static ContextWrapper wrapContext(Context base, Fragment fragment) {
        return FragmentComponentManager.createContextWrapper(base, fragment);
    }

    /**
     * This overload passes a layout inflater rather than a context to Hilt's wrapper; the ten
     * methods from here to createViewContext all make this same call.
     */
    public static ContextWrapper createInflaterContext(LayoutInflater inflater, Fragment fragment) {
        return FragmentComponentManager.createContextWrapper(inflater, fragment);
    }

    public static ContextWrapper wrapInflaterContext(LayoutInflater inflater, Fragment fragment) {
        return FragmentComponentManager.createContextWrapper(inflater, fragment);
    }

    public static ContextWrapper createLayoutInflaterContext(LayoutInflater inflater, Fragment fragment) {
        return FragmentComponentManager.createContextWrapper(inflater, fragment);
    }

    public static ContextWrapper createInflaterContextWrapper(LayoutInflater inflater, Fragment fragment) {
        return FragmentComponentManager.createContextWrapper(inflater, fragment);
    }

    public static ContextWrapper createInflater(LayoutInflater inflater, Fragment fragment) {
        return FragmentComponentManager.createContextWrapper(inflater, fragment);
    }

    public static ContextWrapper createLayoutInflater(LayoutInflater inflater, Fragment fragment) {
        return FragmentComponentManager.createContextWrapper(inflater, fragment);
    }

    public static ContextWrapper wrapInflater(LayoutInflater inflater, Fragment fragment) {
        return FragmentComponentManager.createContextWrapper(inflater, fragment);
    }

    public static ContextWrapper cloneContext(LayoutInflater inflater, Fragment fragment) {
        return FragmentComponentManager.createContextWrapper(inflater, fragment);
    }

    public static ContextWrapper createContextWrapperForInflater(LayoutInflater inflater, Fragment fragment) {
        return FragmentComponentManager.createContextWrapper(inflater, fragment);
    }

    public static ContextWrapper createViewContext(LayoutInflater inflater, Fragment fragment) {
        return FragmentComponentManager.createContextWrapper(inflater, fragment);
    }

    public static Context unwrapActivity(Context context) {
        return findActivity(context);
    }

    public static Context unwrap(Context context) {
        return findActivity(context);
    }

    public static Context getActivity(Context context) {
        return findActivity(context);
    }

    public static Context unwrapContext(Context context) {
        return findActivity(context);
    }

    public static Context getActivityFromContext(Context context) {
        return findActivity(context);
    }

    public static Context getBaseActivity(Context context) {
        return findActivity(context);
    }
}
