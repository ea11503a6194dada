/*
 * Injects one onboarding fragment and provides it a wrapped context once it attaches. Attaching
 * builds and caches the wrapper, then runs injection, and both steps are guarded so later attaches
 * reuse the earlier results.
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
import io.obdavia.Preconditions4;
import io.obdavia.SetLocationFragmentComponent;

public abstract class SetLocationFragmentInjectionBase extends BaseOpenerFragment {

    /**
     * Built from the superclass context on first use and kept. The flag records whether that
     * context was already a Hilt wrapper.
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
            // Flag first, then inject, so a second call returns at once. The fragment must be an
            // OpenerSetLocationFragment for the cast to hold.
            injected = true;
            ((SetLocationFragmentComponent) ((ComponentManager) ComponentLookup.find(this)).generatedComponent()).injectSetLocationFragment((OpenerSetLocationFragment) ComponentLookup.find(this));
        }
    }

    @Override
    public Context getContext() {
        // Example: called before attach, with a null host context and the flag false, it returns
        // null. After detach, a Hilt-based wrapper is returned.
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
        // The inflater copy uses the helper-built context for every view it inflates.
        return layoutInflater.cloneInContext(HiltContextHelper.createInflaterContext(layoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes while no wrapper is cached. Later it requires the same activity as the cached
        // wrapper.
        Preconditions4.checkState(componentContext == null || HiltContextHelper.getActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        inject();
    }
}
