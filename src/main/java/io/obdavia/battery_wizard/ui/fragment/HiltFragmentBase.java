/*
 * Gives the fragment a wrapped context and runs member injection once it is attached.
 * ensureComponentContext builds the wrapper from the superclass context the first time it is
 * needed, and records through ContextCheck whether getContext may keep returning it once the
 * superclass context is gone. Both onAttach overloads build the wrapper and then call inject,
 * which a flag limits to a single run per instance. The Activity overload first requires that any
 * existing wrapper belongs to the same activity. onGetLayoutInflater clones the parent inflater
 * into a wrapped context, so inflated views see that context.
 */
package io.obdavia.battery_wizard.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.BatteryWizardInjector;
import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;
import io.obdavia.ui.fragment.AuthListFragment;

public abstract class HiltFragmentBase
    extends AuthListFragment
{
    /**
     * Built once and kept for the life of this instance; later attaches reuse it.
     */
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
            this.injected = true;
            ((BatteryWizardInjector) ((ComponentManager) ComponentLookup.cast(this)).generatedComponent()).injectBatteryWizardSelectSLDeviceFragment((BatteryWizardSelectSLDeviceFragment) ComponentLookup.cast(this));
        }
    }

    @Override
    public Context getContext()
    {
        ContextWrapper contextWrapper;
        // Returns null only while the superclass context is null and the ContextCheck flag is
        // false; otherwise the wrapper is returned, built first if needed.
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
