/*
 * Gives the fragment a wrapped context and hands the fragment to its component once it is
 * attached. ensureComponentContext builds the wrapper from the superclass context on first need,
 * and stores whether ContextCheck lets getContext keep returning it after the superclass context
 * is gone. Both onAttach overloads build the wrapper before calling inject. A flag limits inject
 * to one run per instance, and that run passes this fragment, as a BaseFragment, to onResult of
 * the generated component. The Activity overload first checks that an existing wrapper still leads
 * to the same activity.
 */
package io.obdavia.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.BaseFragment;
import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;
import io.obdavia.ResultCallback;
import io.obdavia.ui.fragment.NavResultFragment;

public abstract class HiltBridgeFragmentBase
    extends NavResultFragment
{
    public ContextWrapper componentContext;

    public boolean contextInjected;

    public boolean injected = false;

    private void ensureComponentContext()
    {
        if (this.componentContext == null) {
            this.componentContext = HiltContextHelper.wrapContext(super.getContext(), this);
            this.contextInjected = ContextCheck.isGetContextFixEnabled(super.getContext());
        }
    }

    @Override
    public void inject()
    {
        if (!this.injected)
        {
            // Set before the component call, so any later inject call on this instance returns at
            // once, even if that call fails.
            this.injected = true;
            ((ResultCallback) ((ComponentManager) ComponentLookup.cast(this)).generatedComponent()).onResult((BaseFragment) ComponentLookup.cast(this));
        }
    }

    @Override
    public Context getContext()
    {
        ContextWrapper contextWrapper;
        if (super.getContext() == null && !this.contextInjected)
        {
            contextWrapper = null;
        }
        else
        {
            ensureComponentContext();
            contextWrapper = this.componentContext;
        }
        return contextWrapper;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        ensureComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState)
    {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater.cloneInContext(HiltContextHelper.wrapInflaterContext(layoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        boolean bool;
        // Passes when no wrapper exists yet or when the wrapper's activity is the one given;
        // attaching to a second activity fails the state check.
        if (this.componentContext != null && HiltContextHelper.findActivity(this.componentContext) != activity)
        {
            bool = false;
        }
        else
        {
            bool = true;
        }
        Preconditions4.checkState(bool, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        inject();
    }
}
