/*
 * Prepares one onboarding fragment by wrapping its host context and running a single injection
 * when it attaches. Both onAttach overloads share the same two guarded steps, and getContext and
 * the inflater expose the cached wrapper from then on.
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
import io.obdavia.NonGSAMountingInstructionsFragmentComponent;
import io.obdavia.Preconditions4;

public abstract class NonGSAMountingInstructionsFragmentInjectionBase extends BaseOpenerFragment {

    /**
     * Lazily created and kept across detach. wrapsHiltContext is captured at the same moment, from
     * the superclass context the wrapper was built on.
     */
    public ContextWrapper componentContext;
    public boolean wrapsHiltContext;
    public boolean injected = false;

    private void initComponentContext() {
        if (componentContext == null) {
            // Runs only while no wrapper is cached, so repeated attaches or getContext calls reuse
            // the first wrapper.
            componentContext = HiltContextHelper.createContextWrapper(super.getContext(), this);
            wrapsHiltContext = ContextCheck.isHiltWrapper(super.getContext());
        }
    }

    @Override
    public void inject() {
        if (!injected) {
            // Marking first makes injection happen at most once per instance. The second lookup is
            // cast to OpenerNonGSAMountingInstructionsFragment, so other subclasses fail here.
            injected = true;
            ((NonGSAMountingInstructionsFragmentComponent) ((ComponentManager) ComponentLookup.find(this)).generatedComponent()).injectNonGSAMountingInstructionsFragment((OpenerNonGSAMountingInstructionsFragment) ComponentLookup.find(this));
        }
    }

    @Override
    public Context getContext() {
        // Null is returned only when the host context is absent and the earlier source was not a
        // Hilt wrapper. Otherwise a wrapper is built or reused.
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
        // With a wrapper already cached, this check fails if the new activity differs from the one
        // the wrapper holds.
        Preconditions4.checkState(componentContext == null || HiltContextHelper.getActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        inject();
    }
}
