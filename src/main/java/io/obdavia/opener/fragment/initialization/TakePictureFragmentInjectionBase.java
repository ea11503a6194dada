/*
 * Attaches one onboarding fragment to a wrapped context and injects its dependencies exactly once.
 * Each onAttach overload performs the guarded build-then-inject sequence, and getContext and the
 * layout inflater return the cached wrapper thereafter.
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
import io.obdavia.TakePictureFragmentComponent;

public abstract class TakePictureFragmentInjectionBase extends BaseOpenerFragment {

    /**
     * Lazily built from the superclass context and kept. The flag is fixed at that point from the
     * same source context.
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
            // The flag is set ahead of the call, so repeats are skipped, even after a failure. The
            // cast requires an OpenerTakePictureFragment instance.
            injected = true;
            ((TakePictureFragmentComponent) ((ComponentManager) ComponentLookup.find(this)).generatedComponent()).injectTakePictureFragment((OpenerTakePictureFragment) ComponentLookup.find(this));
        }
    }

    @Override
    public Context getContext() {
        // Before attach this returns null. Once a wrapper exists over a Hilt context, it is
        // returned even with no host.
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
        // The returned clone inflates views against the helper-built context.
        return layoutInflater.cloneInContext(HiltContextHelper.createInflaterContext(layoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Nothing cached passes the check. Otherwise the cached wrapper's activity must be the one
        // attaching.
        Preconditions4.checkState(componentContext == null || HiltContextHelper.getActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        inject();
    }
}
