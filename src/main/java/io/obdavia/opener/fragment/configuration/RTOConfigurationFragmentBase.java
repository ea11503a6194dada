/*
 * Abstract base fragment that wraps its host context and gives the subclass instance to
 * RtoConfigurationListener.onRtoConfigurationReady once attached. super.onAttach runs first in
 * both overloads so initContext can wrap the host, and inject follows. The wrapper is reused by
 * getContext and the inflater. The injected flag and the null check on componentContext stop a
 * second attach from redoing the work.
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
import io.obdavia.RtoConfigurationListener;
import io.obdavia.Preconditions4;

public abstract class RTOConfigurationFragmentBase extends BaseOpenerFragment {

    public ContextWrapper componentContext;

    public boolean parentContextFlag;

    public boolean injected = false;

    private void initContext() {

        // A null componentContext is the only trigger, so later calls keep the first wrapper. It
        // must run after super.onAttach.
        if (componentContext == null) {

            componentContext = HiltContextHelper.wrapContext(super.getContext(), this);

            parentContextFlag = ContextCheck.check(super.getContext());

        }

    }

    @Override
    public void inject() {

        // The flag is set before notifying, so the listener hears about this instance once.
        if (!injected) {

            injected = true;

            RtoConfigurationListener rtoConfigurationListener = (RtoConfigurationListener) ((ComponentManager) ComponentLookup.lookup(this)).getComponent();

            // A single lookup result is cast to ComponentManager and to the concrete fragment, so
            // it must implement both.
            OpenerRTOConfigurationFragment openerRTOConfigurationFragment = (OpenerRTOConfigurationFragment) ComponentLookup.lookup(this);

            rtoConfigurationListener.onRtoConfigurationReady(openerRTOConfigurationFragment);

        }

    }

    @Override
    public Context getContext() {

        // With no host context and a false parentContextFlag, the result is null. Otherwise the
        // wrapper is returned, created first if needed.
        if (super.getContext() == null && !parentContextFlag) {

            return null;

        } else {

            initContext();

            return componentContext;

        }

    }

    @Override
    public void onAttach(Context context) {

        // super.onAttach runs first so that super.getContext() is set when initContext reads it.
        super.onAttach(context);

        initContext();

        inject();

    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {

        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);

        // Layouts are inflated against the wrapped context.
        return layoutInflater.cloneInContext(HiltContextHelper.wrapInflaterContext(layoutInflater, this));

    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        final ContextWrapper contextWrapper = componentContext;

        // The check passes while no wrapper exists or while the wrapper unwraps to this same
        // activity. Reattaching the instance to another activity fails it.
        Preconditions4.checkArgument(contextWrapper == null || HiltContextHelper.unwrapActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");

        initContext();

        inject();

    }

}
