/*
 * Wraps the host context on attach and injects this fragment once, by passing it to
 * onSmartLockActivityLog on the component, cast to BaseFragmentInjector, of the ComponentManager
 * that ComponentLookup returns. Both onAttach overloads build the wrapper and inject, and the null
 * check and the injected flag make later calls do nothing. getContext and onGetLayoutInflater
 * return the wrapped context, so inflated views and lookups use it rather than the raw host.
 */
package io.obdavia.activity_log.smart_lock;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.BaseActivityLogFragment;
import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.HiltContextHelper;
import io.obdavia.BaseFragmentInjector;
import io.obdavia.Preconditions4;
import dagger.hilt.internal.Preconditions;

public abstract class SmartLockHiltBaseFragment extends BaseActivityLogFragment {
    public ContextWrapper componentContext;
    public boolean hasBaseContext;
    public boolean injected = false;

    /**
     * Creates the wrapper only on the first call; hasBaseContext, captured here, decides whether
     * getContext keeps returning the wrapper once the host context is null.
     */
    private void initComponentContext() {
        if (componentContext == null) {
            componentContext = HiltContextHelper.createContextWrapper(super.getContext(), this);
            hasBaseContext = ContextCheck.isBaseContext(super.getContext());
        }
    }

    @Override
    public void injectFragment() {
        // Marked as injected before the component lookup, so another onAttach call cannot inject
        // again.
        if (!injected) {
            injected = true;
            ComponentManager componentManager = (ComponentManager) ComponentLookup.lookup(this);
            BaseFragmentInjector component = (BaseFragmentInjector) componentManager.getComponent();

            component.onSmartLockActivityLog((SmartLockActivityLogFragment) ComponentLookup.lookup(this));
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !hasBaseContext) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(HiltContextHelper.createInflaterContext(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // an existing component context must belong to this activity
        Preconditions4.check(componentContext == null || HiltContextHelper.unwrapActivity(componentContext) == activity, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
        initComponentContext();
        injectFragment();
    }
}
