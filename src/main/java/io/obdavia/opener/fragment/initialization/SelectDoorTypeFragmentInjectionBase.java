/*
 * Gives one onboarding fragment its injected fields and a wrapped context on attach. The context
 * wrapper is created once and cached, injection runs once behind a flag, and getContext and the
 * layout inflater both serve the cached wrapper.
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
import io.obdavia.SelectDoorTypeFragmentComponent;

public abstract class SelectDoorTypeFragmentInjectionBase extends BaseOpenerFragment {

    /**
     * Set on first use and never cleared. wrapsHiltContext reflects the superclass context at that
     * moment.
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
            // Flag-first ordering means injection cannot run twice, even if it fails partway. The
            // fragment must be an OpenerSelectDoorTypeFragment or the cast throws.
            injected = true;
            ((SelectDoorTypeFragmentComponent) ((ComponentManager) ComponentLookup.find(this)).generatedComponent()).injectSelectDoorTypeFragment((OpenerSelectDoorTypeFragment) ComponentLookup.find(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null before attach, since the host context is null and the flag false. After
        // detach, a wrapper over a Hilt context is still handed out.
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
        // initComponentContext and inject are guarded, so running this after the other overload
        // changes nothing.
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
        // No cached wrapper lets this pass. Otherwise the wrapper's activity must equal the one
        // now attaching.
        Preconditions4.checkState(componentContext == null || HiltContextHelper.getActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        inject();
    }
}
