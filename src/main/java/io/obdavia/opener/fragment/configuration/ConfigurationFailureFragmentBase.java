/*
 * Gives OpenerConfigurationFailureFragment a wrapped context and a one-time member injection. Both
 * onAttach overloads attach through the superclass first, then build the wrapper from the base
 * context that now exists, then inject through ConfigurationFailureComponent. getContext and the
 * layout inflater hand out that wrapper instead of the raw context.
 */
package io.obdavia.opener.fragment.configuration;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import io.obdavia.opener.fragment.BaseOpenerFragment;
import io.obdavia.ContextCheck;
import io.obdavia.ComponentLookup;
import io.obdavia.HiltContextHelper;
import io.obdavia.ConfigurationFailureComponent;
import io.obdavia.ComponentManager;
import io.obdavia.Preconditions4;

public abstract class ConfigurationFailureFragmentBase extends BaseOpenerFragment {
    public ContextWrapper componentContext;

    /**
     * Set together with componentContext, so once it is true the wrapper exists and getContext
     * keeps returning it even after the base context is gone.
     */
    public boolean componentContextReady;

    public boolean injected = false;

    private void initComponentContext() {
        // create the wrapped context only once
        if (componentContext == null) {
            componentContext =
                    HiltContextHelper.createContextWrapper(super.getContext(), this);
            componentContextReady = ContextCheck.isHiltContext(super.getContext());
        }
    }

    @Override
    public void inject() {
        if (!injected) {
            // The flag is raised before the injection call, so whichever onAttach overload runs
            // second skips a repeat injection.
            injected = true;
            ((ConfigurationFailureComponent)
                    ((ComponentManager) ComponentLookup.find(this)).
                            getComponent()).injectConfigurationFailureFragment(
                    (OpenerConfigurationFailureFragment) ComponentLookup.find(this));
        }
    }

    @Nullable
    @Override
    public Context getContext() {
        // With no base context and no ready wrapper, this reports no context instead of wrapping
        // null.
        if (super.getContext() == null && !componentContextReady) {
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
        return layoutInflater.cloneInContext(
                HiltContextHelper.createInflaterContext(layoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A later attach must come from the activity the existing wrapper was built on; the first
        // attach passes because componentContext is still null.
        Preconditions4.check(componentContext == null
                        || HiltContextHelper.getActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! " +
                        "Hilt Fragments should not be retained.");

        initComponentContext();
        inject();
    }
}
