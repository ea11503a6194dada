/*
 * Wires the warnings fragment into its dependency-injection component and hands out a wrapped
 * context. On attach it builds a ContextWrapper around the host context once, then injects the
 * fragment through WarningsFragmentComponent a single time. getContext returns that wrapper, or
 * null when there is no host context and keepContext is false. The layout inflater is cloned into
 * a helper-made context so inflated views see the component context.
 */
package io.obdavia.warnings;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.ContextCheck;
import io.obdavia.ComponentLookup;
import io.obdavia.HiltContextHelper;
import io.obdavia.WarningsFragmentComponent;
import io.obdavia.ComponentManager;
import io.obdavia.Preconditions4;
import io.obdavia.ui.fragment.NavResultFragment;

public abstract class WarningsFragmentBase extends NavResultFragment {
    // ---------------------------------------------------------------------------------------------
    //  Properties
    // ---------------------------------------------------------------------------------------------
    public ContextWrapper componentContext;
    /**
     * Keeps inject() to one run even though both onAttach overloads call it.
     */
    public boolean injected = false;
    /**
     * Set from the first host context; when true, getContext keeps returning the wrapper even
     * after the host context is gone.
     */
    public boolean keepContext;

    // ---------------------------------------------------------------------------------------------
    //  # Delegated methods
    // ---------------------------------------------------------------------------------------------
    @Override
    public void inject() {
        if (!injected) {
            injected = true;
            final ComponentManager componentManager = (ComponentManager) ComponentLookup.cast(this);
            final WarningsFragmentComponent component = (WarningsFragmentComponent) componentManager.getComponent();
            // The cast requires this instance to be a WarningsFragment; any other subclass fails
            // here.
            component.injectWarningsFragment((WarningsFragment) ComponentLookup.cast(this));
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !keepContext) {
            return null;
        }
        ensureContext();
        return componentContext;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        ensureContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(final Bundle savedInstanceState) {
        LayoutInflater inflaterFromFragment = super.onGetLayoutInflater(savedInstanceState);
        return inflaterFromFragment.cloneInContext(HiltContextHelper.createInflaterContext(inflaterFromFragment, this));
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Fails if the fragment is attached to a different activity after its wrapper was built,
        // because the wrapper still refers to the first activity.
        Preconditions4.checkState(componentContext == null || HiltContextHelper.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureContext();
        inject();
    }

    // Wraps the host context once, on first use.
    private void ensureContext() {
        // Only the first call builds the wrapper and reads keepContext; later attaches reuse both.
        if (componentContext == null) {
            componentContext = HiltContextHelper.createContextWrapper(super.getContext(), this);
            keepContext = ContextCheck.shouldKeepContext(super.getContext());
        }
    }
}
