/*
 * Abstract base fragment that gives the subclass a wrapped context and calls
 * OpenDoorConfigurationListener.onOpenDoorConfigurationReady with it once attached. Each onAttach
 * overload runs super, then initContext, then inject. componentContext is created on the first
 * pass and reused, and injected limits the listener to one call. getContext and
 * onGetLayoutInflater return the wrapped context instead of the host's.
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
import io.obdavia.OpenDoorConfigurationListener;
import io.obdavia.Preconditions4;

public abstract class OpenDoorConfigurationFragmentBase extends BaseOpenerFragment {

    public ContextWrapper componentContext;

    public boolean parentContextFlag;

    public boolean injected = false;

    private void initContext() {

        // The wrapper is built on the first call only; it reads super.getContext(), which
        // super.onAttach sets.
        if (componentContext == null) {

            componentContext = HiltContextHelper.wrapContext(super.getContext(), this);

            parentContextFlag = ContextCheck.check(super.getContext());

        }

    }

    @Override
    public void inject() {

        // The second onAttach overload also calls inject, and this flag stops a duplicate
        // notification.
        if (!injected) {

            injected = true;

            OpenDoorConfigurationListener openDoorConfigurationListener = (OpenDoorConfigurationListener) ((ComponentManager) ComponentLookup.lookup(this)).getComponent();

            // The lookup result was cast to ComponentManager above and is cast to the concrete
            // fragment here, and both casts must hold.
            OpenerOpenDoorConfigurationFragment openerOpenDoorConfigurationFragment = (OpenerOpenDoorConfigurationFragment) ComponentLookup.lookup(this);

            openDoorConfigurationListener.onOpenDoorConfigurationReady(openerOpenDoorConfigurationFragment);

        }

    }

    @Override
    public Context getContext() {

        // Null is returned only while detached with parentContextFlag false. Otherwise the lazily
        // created wrapper is returned.
        if (super.getContext() == null && !parentContextFlag) {

            return null;

        } else {

            initContext();

            return componentContext;

        }

    }

    @Override
    public void onAttach(Context context) {

        // The host is set first, then the wrapper is built, and only then is the listener called.
        super.onAttach(context);

        initContext();

        inject();

    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {

        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);

        // Inflation uses a clone bound to the wrapped context.
        return layoutInflater.cloneInContext(HiltContextHelper.wrapInflaterContext(layoutInflater, this));

    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        final ContextWrapper contextWrapper = componentContext;

        // A second attach must resolve to the same activity. For example, if the first attach was
        // to A and the next is to B, unwrapActivity returns A and the check fails.
        Preconditions4.checkArgument(contextWrapper == null || HiltContextHelper.unwrapActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");

        initContext();

        inject();

    }

}
