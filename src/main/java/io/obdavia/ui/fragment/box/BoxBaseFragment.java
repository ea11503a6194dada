/*
 * Gives a device settings fragment a wrapped context and dependency injection that runs once. Both
 * onAttach variants create the context wrapper on first use and then call inject(). inject() gets
 * the fragment's component through ComponentLookup and ComponentManager and injects the fragment
 * as a BoxDeviceSettingsFragment. getContext() and the layout inflater hand out the wrapper
 * instead of the raw host context, and the injected flag stops a second attach from injecting
 * again.
 */
package io.obdavia.ui.fragment.box;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.BoxFragmentComponent;
import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;
import dagger.hilt.internal.Preconditions;
import io.obdavia.ui.fragment.DeviceSettingsFragment;

public abstract class BoxBaseFragment extends DeviceSettingsFragment {

    // Wrapped context handed out by getContext()
    public ContextWrapper contextWrapper;
    /**
     * Set once, together with the wrapper; when true, getContext() keeps returning the wrapper
     * even after the host context has become null.
     */
    public boolean fromSuperContext;

    /**
     * Guards inject() so that the two onAttach callbacks, which may both run, inject only once.
     */
    public boolean injected = false;

    private void initComponentIfNeeded() {
        // The null check means the wrapper and flag are built from the first host context seen and
        // are never replaced afterwards.
        if (contextWrapper == null) {
            contextWrapper = HiltContextHelper.createContextWrapper(super.getContext(), this);
            fromSuperContext = ContextCheck.isGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void inject() {
        if (!injected) {
            injected = true;
            // The casts here require the looked-up object to be a ComponentManager and this
            // fragment to be a BoxDeviceSettingsFragment, or a ClassCastException is thrown.
            Object dagger = ComponentLookup
                    .cast(this);
            BoxFragmentComponent nukiBoxFragmentComponent =
                    (BoxFragmentComponent) ((ComponentManager) dagger).getComponent();
            BoxDeviceSettingsFragment fragment = (BoxDeviceSettingsFragment) ComponentLookup.cast(this);
            nukiBoxFragmentComponent.injectBoxDeviceSettingsFragment(fragment);
        }
    }

    @Override
    public Context getContext() {
        // Before attach or after detach the host context is null, and then null is returned unless
        // fromSuperContext is set, in which case the cached wrapper is returned.
        if (super.getContext() == null && !fromSuperContext) {
            return null;
        } else {
            initComponentIfNeeded();
            return contextWrapper;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentIfNeeded();
        inject();
    }

    // Clones the default inflater so views are created with the wrapped context.
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater defaultInflater = super.onGetLayoutInflater(savedInstanceState);
        LayoutInflater inflaterClone = defaultInflater.cloneInContext(
                HiltContextHelper.createInflaterContext(defaultInflater, this));
        return inflaterClone;
    }

    // Makes sure an already created context wrapper belongs to the activity the fragment is attached to.
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes when no wrapper exists yet or when the wrapper unwraps to this same activity;
        // attaching again to a different activity fails the check.
        Preconditions4.checkState(contextWrapper == null || HiltContextHelper.unwrapActivity(contextWrapper)
                        == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initComponentIfNeeded();
        inject();
    }
}
