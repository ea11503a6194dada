/*
 * Supplies one onboarding fragment with injected dependencies and a wrapped context. Either
 * onAttach overload builds the wrapper once and injects once, and getContext and the layout
 * inflater then return that wrapper instead of the host context.
 */
package io.obdavia.opener.fragment.initialization;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.opener.fragment.BaseOpenerFragment;
import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.HiltContextHelper;
import io.obdavia.NoMatchingIntercomFragmentComponent;
import io.obdavia.Preconditions4;

public abstract class NoMatchingIntercomFragmentInjectionBase extends BaseOpenerFragment {

    /**
     * The wrapper is built once from the superclass context and never reset. The flag below
     * records whether that source context was itself a Hilt wrapper.
     */
    public ContextWrapper componentContext;
    public boolean wrapsHiltContext;
    public boolean injected = false;

    private void initComponentContext() {
        if (componentContext == null) {
            componentContext = HiltContextHelper.createContextWrapper(super.getContext(), this);
            wrapsHiltContext = ContextCheck.isHiltWrapper(super.getContext());
        }
    }

    @Override
    public void inject() {
        if (!injected) {
            // The flag is set before injecting, so any later call is skipped, even one after a
            // failed injection. The instance must be an OpenerNoMatchingIntercomFragment or the
            // cast throws.
            injected = true;
            ((NoMatchingIntercomFragmentComponent) ((ComponentManager) ComponentLookup.find(this)).generatedComponent()).injectNoMatchingIntercomFragment((OpenerNoMatchingIntercomFragment) ComponentLookup.find(this));
        }
    }

    @Override
    public Context getContext() {
        // Before the first attach the superclass context is null and the flag is false, so null is
        // returned. A Hilt-backed wrapper is still returned after detach.
        if (super.getContext() == null && !wrapsHiltContext) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater.cloneInContext(HiltContextHelper.createInflaterContext(layoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes on the first attach, when nothing is cached. A later attach must come from the
        // activity held by the cached wrapper.
        Preconditions4.checkState(componentContext == null || HiltContextHelper.getActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        inject();
    }
}
