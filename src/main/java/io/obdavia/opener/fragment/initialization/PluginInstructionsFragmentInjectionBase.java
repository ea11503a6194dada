/*
 * Injects one onboarding fragment and swaps in a wrapped context for it. Attaching builds the
 * wrapper and runs injection, each guarded so it happens once, and later context and inflater
 * requests reuse that cached wrapper.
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
import io.obdavia.PluginInstructionsFragmentComponent;
import io.obdavia.Preconditions4;

public abstract class PluginInstructionsFragmentInjectionBase extends BaseOpenerFragment {

    public ContextWrapper componentContext;
    public boolean wrapsHiltContext;
    public boolean injected = false;

    /**
     * Builds the wrapper from the superclass context only on first use. Both wrapper and flag then
     * stay fixed for the fragment's lifetime.
     */
    private void initComponentContext() {
        if (componentContext == null) {
            componentContext = HiltContextHelper.createContextWrapper(super.getContext(), this);
            wrapsHiltContext = ContextCheck.isHiltWrapper(super.getContext());
        }
    }

    @Override
    public void inject() {
        if (!injected) {
            // Flagged before the component call, so any repeat call does nothing. The fragment
            // must be an OpenerPluginInstructionsFragment for the cast to succeed.
            injected = true;
            ((PluginInstructionsFragmentComponent) ((ComponentManager) ComponentLookup.find(this)).generatedComponent()).injectPluginInstructionsFragment((OpenerPluginInstructionsFragment) ComponentLookup.find(this));
        }
    }

    @Override
    public Context getContext() {
        // For example, getContext before attach returns null. Once a wrapper exists over a Hilt
        // context, it keeps being returned even when the host is gone.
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
        // The cloned inflater carries the helper-built context, so views inflated with it see that
        // context.
        return layoutInflater.cloneInContext(HiltContextHelper.createInflaterContext(layoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The condition holds on the first attach because the wrapper is still null. On a repeat,
        // the activity must be unchanged.
        Preconditions4.checkState(componentContext == null || HiltContextHelper.getActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        inject();
    }
}
