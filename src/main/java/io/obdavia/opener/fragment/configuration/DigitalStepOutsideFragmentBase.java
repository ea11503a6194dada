/*
 * Abstract base fragment that wraps its host context and, on first attach, passes the subclass
 * instance to DigitalStepOutsideListener.onStepOutsideReady. Each attach path calls super,
 * initContext and inject in that order. componentContext is built once and then served by
 * getContext and the layout inflater. injected ensures the listener is notified only once.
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
import io.obdavia.DigitalStepOutsideListener;
import io.obdavia.Preconditions4;

public abstract class DigitalStepOutsideFragmentBase extends BaseOpenerFragment {

    public ContextWrapper componentContext;

    public boolean parentContextFlag;

    public boolean injected = false;

    private void initContext() {

        // The null check keeps the first wrapper for the life of the instance, and
        // super.getContext() must already be set by super.onAttach.
        if (componentContext == null) {

            componentContext = HiltContextHelper.wrapContext(super.getContext(), this);

            parentContextFlag = ContextCheck.check(super.getContext());

        }

    }

    @Override
    public void inject() {

        // Because the flag is set before the listener call, reentry through the other onAttach
        // overload does nothing.
        if (!injected) {

            injected = true;

            DigitalStepOutsideListener digitalStepOutsideListener = (DigitalStepOutsideListener) ((ComponentManager) ComponentLookup.lookup(this)).getComponent();

            // The same lookup result is cast to two types, ComponentManager and the concrete
            // fragment, and both casts must succeed.
            OpenerDigitalStepOutsideFragment openerDigitalStepOutsideFragment = (OpenerDigitalStepOutsideFragment) ComponentLookup.lookup(this);

            digitalStepOutsideListener.onStepOutsideReady(openerDigitalStepOutsideFragment);

        }

    }

    @Override
    public Context getContext() {

        // Before any attach, super.getContext() is null and parentContextFlag is false, so null is
        // returned. After attach, the lazily built wrapper is returned.
        if (super.getContext() == null && !parentContextFlag) {

            return null;

        } else {

            initContext();

            return componentContext;

        }

    }

    @Override
    public void onAttach(Context context) {

        // The wrapper is created before inject, so the listener's work can already use
        // getContext().
        super.onAttach(context);

        initContext();

        inject();

    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {

        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);

        // The clone binds inflation to the context from wrapInflaterContext.
        return layoutInflater.cloneInContext(HiltContextHelper.wrapInflaterContext(layoutInflater, this));

    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        final ContextWrapper contextWrapper = componentContext;

        // A null componentContext passes, as on the first attach. Otherwise the wrapper must
        // unwrap to this same activity, so moving the instance to another activity fails.
        Preconditions4.checkArgument(contextWrapper == null || HiltContextHelper.unwrapActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");

        initContext();

        inject();

    }

}
