/*
 * Base class for the initial door-setup fragment that plugs it into Dagger Hilt dependency
 * injection. On attach, it wraps the host context once in a Hilt-aware wrapper and then injects
 * the fragment's members through the generated component. The wrapper then backs both getContext
 * and the layout inflater. The injected flag and the wrapper field are shared state that makes
 * repeated attach calls do no repeat work.
 */
package io.obdavia.door.fragment.pairing;

import dagger.hilt.internal.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.ContextCheck;
import io.obdavia.ComponentLookup;
import io.obdavia.HiltContextHelper;
import io.obdavia.DoorSetupInitialFragment_GeneratedInjector;
import io.obdavia.BaseNavFragment;
import io.obdavia.Preconditions4;

public abstract class DoorSetupInitialFragmentBase extends BaseNavFragment {
    /**
     * Created lazily by initContext and kept for the fragment's lifetime; getContext returns this
     * instead of the raw host context.
     */
    public ContextWrapper contextWrapper;
    /**
     * Recorded once, at the same time as the wrapper. While it is false and no host context
     * exists, getContext returns null instead of building a wrapper.
     */
    public boolean contextReady;
    public boolean injected = false;

    private void initContext() {
        if (contextWrapper == null) {
            contextWrapper = HiltContextHelper.wrapContext(super.getContext(), this);
            // Only evaluated on the first call, because the null check above keeps both fields
            // from being overwritten later.
            contextReady = ContextCheck.isInjectableContext(super.getContext());
        }
    }

    @Override
    public void injectMembers() {
        // inject only once, through the generated component
        if (!injected) {
            // Set before injecting, so a second onAttach call, from either overload, skips
            // injection.
            injected = true;
            ((DoorSetupInitialFragment_GeneratedInjector) ((GeneratedComponentManager) ComponentLookup.findComponentManager(this)).generatedComponent()).inject(((DoorSetupInitialFragment) ComponentLookup.findComponentManager(this)));
        }
    }

    @Override
    public Context getContext() {
        // Before attach, with no host context and no ready flag, this keeps the fragment from
        // creating a wrapper around nothing.
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Context setup must come before injection so the component lookup sees an attached
        // fragment with its wrapper in place.
        initContext();
        injectMembers();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater with the Hilt inflater context lets views inflated by this fragment
        // resolve that context instead of the plain activity.
        return layoutInflater.cloneInContext(HiltContextHelper.createInflaterContext(layoutInflater, this));
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        final ContextWrapper contextWrapper = this.contextWrapper;
        // Allows a repeat attach only to the same activity; re-attaching to a different activity
        // throws, because the cached wrapper would still point at the old one.
        Preconditions4.checkState(
                contextWrapper == null || HiltContextHelper.getActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not"
                        + " be retained.");
        initContext();
        injectMembers();
    }
}
