/*
 * Abstract base fragment that gives its subclass a wrapped context and passes the subclass
 * instance to a DigitalOpenDoorConfigListener once it is attached. Each onAttach overload runs
 * super first, then initContext, then inject, so the host context exists before it is wrapped and
 * the wrapper exists before the listener is called. getContext and onGetLayoutInflater hand out
 * the wrapped context instead of the raw host one.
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
import io.obdavia.DigitalOpenDoorConfigListener;
import io.obdavia.Preconditions4;

public abstract class DigitalOpenDoorConfigurationFragmentBase extends BaseOpenerFragment {

    public ContextWrapper componentContext;

    public boolean parentContextFlag;

    public boolean injected = false;

    private void initContext() {

        // Builds the wrapper only once; it reads super.getContext(), so it has to run after
        // super.onAttach has set the host.
        if (componentContext == null) {

            componentContext = HiltContextHelper.wrapContext(super.getContext(), this);

            parentContextFlag = ContextCheck.check(super.getContext());

        }

    }

    @Override
    public void inject() {

        // Both onAttach overloads reach this method, and this flag keeps onConfigurationReady to a
        // single call per instance.
        if (!injected) {

            injected = true;

            DigitalOpenDoorConfigListener digitalOpenDoorConfigListener = (DigitalOpenDoorConfigListener) ((ComponentManager) ComponentLookup.lookup(this)).getComponent();

            // The same lookup result was cast to ComponentManager above and is cast to the
            // concrete fragment here, so it must be both or a ClassCastException is thrown.
            OpenerDigitalOpenDoorConfigurationFragment openerDigitalOpenDoorConfigurationFragment = (OpenerDigitalOpenDoorConfigurationFragment) ComponentLookup.lookup(this);

            digitalOpenDoorConfigListener.onConfigurationReady(openerDigitalOpenDoorConfigurationFragment);

        }

    }

    @Override
    public Context getContext() {

        // Returns null only while detached and before initContext has set parentContextFlag; in
        // every other case it returns the wrapper, creating it if needed.
        if (super.getContext() == null && !parentContextFlag) {

            return null;

        } else {

            initContext();

            return componentContext;

        }

    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        initContext();

        inject();

    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {

        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);

        // Views inflated by this fragment use a clone bound to the context from
        // wrapInflaterContext rather than the host's.
        return layoutInflater.cloneInContext(HiltContextHelper.wrapInflaterContext(layoutInflater, this));

    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        final ContextWrapper contextWrapper = componentContext;

        // The first attach passes because componentContext is still null. A later attach passes
        // only if the wrapper unwraps to the same activity, so reattaching this instance to a new
        // activity fails here.
        Preconditions4.checkArgument(contextWrapper == null || HiltContextHelper.unwrapActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");

        initContext();

        inject();

    }

}
