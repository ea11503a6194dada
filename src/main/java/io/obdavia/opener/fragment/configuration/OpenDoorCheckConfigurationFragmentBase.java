/*
 * Abstract base fragment that wraps its host context and passes the subclass instance to
 * OpenDoorCheckConfigurationListener.onOpenDoorCheckConfigurationReady on attach. The order is
 * fixed: super.onAttach sets the host, initContext builds componentContext once, and inject
 * notifies the listener once. The wrapper is what getContext returns and what the layout inflater
 * is cloned against.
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
import io.obdavia.OpenDoorCheckConfigurationListener;
import io.obdavia.Preconditions4;

public abstract class OpenDoorCheckConfigurationFragmentBase extends BaseOpenerFragment {

    public ContextWrapper componentContext;

    public boolean parentContextFlag;

    public boolean injected = false;

    private void initContext() {

        // A null componentContext is the only trigger, so the first wrapper is kept.
        // super.getContext() must already be set here.
        if (componentContext == null) {

            componentContext = HiltContextHelper.wrapContext(super.getContext(), this);

            parentContextFlag = ContextCheck.check(super.getContext());

        }

    }

    @Override
    public void inject() {

        // The flag is set first, so inject notifies the listener once per instance even when both
        // onAttach overloads run.
        if (!injected) {

            injected = true;

            OpenDoorCheckConfigurationListener openDoorCheckConfigurationListener = (OpenDoorCheckConfigurationListener) ((ComponentManager) ComponentLookup.lookup(this)).getComponent();

            // ComponentLookup.lookup(this) is cast twice, to ComponentManager and to the concrete
            // fragment, and it must be both types.
            OpenerOpenDoorCheckConfigurationFragment openerOpenDoorCheckConfigurationFragment = (OpenerOpenDoorCheckConfigurationFragment) ComponentLookup.lookup(this);

            openDoorCheckConfigurationListener.onOpenDoorCheckConfigurationReady(openerOpenDoorCheckConfigurationFragment);

        }

    }

    @Override
    public Context getContext() {

        // Null is returned only when detached and parentContextFlag is false. Otherwise
        // initContext runs, doing nothing if the wrapper already exists, and the wrapper is
        // returned.
        if (super.getContext() == null && !parentContextFlag) {

            return null;

        } else {

            initContext();

            return componentContext;

        }

    }

    @Override
    public void onAttach(Context context) {

        // initContext runs before inject, so the wrapper is ready when the listener runs.
        super.onAttach(context);

        initContext();

        inject();

    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {

        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);

        // The clone inflates views against the context from wrapInflaterContext.
        return layoutInflater.cloneInContext(HiltContextHelper.wrapInflaterContext(layoutInflater, this));

    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        final ContextWrapper contextWrapper = componentContext;

        // With componentContext null, as on the first attach, the check passes. After that, the
        // wrapper must unwrap to this activity, so attaching to a different activity fails.
        Preconditions4.checkArgument(contextWrapper == null || HiltContextHelper.unwrapActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");

        initContext();

        inject();

    }

}
