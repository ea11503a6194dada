/*
 * Abstract base fragment that wraps the host context and, once attached, passes the subclass
 * instance to StartConfigurationListener.onStartConfigurationReady. Both onAttach overloads follow
 * the same order: super sets the host, initContext builds componentContext and parentContextFlag
 * once, and inject notifies the listener once. getContext and onGetLayoutInflater serve the
 * wrapped context.
 */
package io.obdavia.opener.fragment.configuration;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.opener.fragment.BaseOpenerFragment;
import io.obdavia.ContextCheck;
import io.obdavia.ComponentLookup;
import io.obdavia.HiltContextHelper;
import io.obdavia.ComponentManager;
import io.obdavia.StartConfigurationListener;
import io.obdavia.Preconditions4;

public abstract class StartConfigurationFragmentBase extends BaseOpenerFragment {

    public ContextWrapper componentContext;

    public boolean parentContextFlag;

    public boolean injected = false;

    private void initContext() {

        // The wrapper is created only when componentContext is null, from the host that
        // super.onAttach has already set.
        if (componentContext == null) {

            componentContext = HiltContextHelper.wrapContext(super.getContext(), this);

            parentContextFlag = ContextCheck.check(super.getContext());

        }

    }

    @Override
    public void inject() {

        // Reentry from the other attach overload is skipped because the flag is already true.
        if (!injected) {

            injected = true;

            StartConfigurationListener startConfigurationListener = (StartConfigurationListener) ((ComponentManager) ComponentLookup.lookup(this)).getComponent();

            // The same lookup result feeds the ComponentManager cast above and the fragment cast
            // here, so a wrong type on either throws ClassCastException.
            OpenerStartConfigurationFragment openerStartConfigurationFragment = (OpenerStartConfigurationFragment) ComponentLookup.lookup(this);

            startConfigurationListener.onStartConfigurationReady(openerStartConfigurationFragment);

        }

    }

    @Override
    public Context getContext() {

        // Null is returned only when both the host context and parentContextFlag are absent.
        // Otherwise the wrapper is built if missing and returned.
        if (super.getContext() == null && !parentContextFlag) {

            return null;

        } else {

            initContext();

            return componentContext;

        }

    }

    @Override
    public void onAttach(Context context) {

        // The order matters: the host is set, then the wrapper is built, then the listener is
        // called.
        super.onAttach(context);

        initContext();

        inject();

    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {

        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);

        // Inflated views use a clone bound to the context from wrapInflaterContext.
        return layoutInflater.cloneInContext(HiltContextHelper.wrapInflaterContext(layoutInflater, this));

    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        final ContextWrapper contextWrapper = componentContext;

        // The first attach passes because the wrapper is null. Later attaches pass only when the
        // wrapper unwraps to the same activity, so a new activity fails the check.
        Preconditions4.checkArgument(contextWrapper == null || HiltContextHelper.unwrapActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");

        initContext();

        inject();

    }

}
