/*
 * Sets up one onboarding fragment with a wrapped context and a single round of injection on
 * attach. The wrapper and injected state are cached behind null and boolean guards, and getContext
 * and the inflater reuse the wrapper afterwards.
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
import io.obdavia.SelectModelFragmentComponent;

public abstract class SelectModelFragmentInjectionBase extends BaseOpenerFragment {

    /**
     * Cached once and never reset. wrapsHiltContext is recorded from the superclass context when
     * the wrapper is first built.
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
            // Marked before the component call, so injection never repeats, even after an
            // exception. The instance must cast to OpenerSelectModelFragment.
            injected = true;
            ((SelectModelFragmentComponent) ((ComponentManager) ComponentLookup.find(this)).generatedComponent()).injectSelectModelFragment((OpenerSelectModelFragment) ComponentLookup.find(this));
        }
    }

    @Override
    public Context getContext() {
        // Yields null before attach. Once a wrapper over a Hilt context exists, it is still
        // returned when the host context is null.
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
        // Both steps are guarded, so calling this again is harmless.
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
        // Allows the first attach. Afterwards the cached wrapper's activity must match the
        // incoming one.
        Preconditions4.checkState(componentContext == null || HiltContextHelper.getActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        inject();
    }
}
