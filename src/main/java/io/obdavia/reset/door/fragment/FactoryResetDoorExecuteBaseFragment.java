/*
 * Base fragment for the door factory-reset execute screen. It swaps in a context backed by a
 * component and injects dependencies when the fragment attaches. Both onAttach overloads build the
 * wrapped context once and then inject. getContext and onGetLayoutInflater hand out that wrapper,
 * so callers and inflated views see it instead of the raw host context. Injection casts the
 * looked-up component to BaseFragmentInjector and passes the fragment to
 * onFactoryResetDoorExecute.
 */
package io.obdavia.reset.door.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.BaseFragmentInjector;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;
import io.obdavia.reset.base.fragment.BaseResetFragment;

public abstract class FactoryResetDoorExecuteBaseFragment extends BaseResetFragment {
    public ContextWrapper componentContext;
    public boolean hiltAttached;
    public boolean injected = false;

    @Override
    public Context getContext() {
        // Returns null only while the fragment is detached and the helper check reported no
        // attachment. Once hiltAttached is true, the cached wrapper is returned even after the
        // base context is gone.
        if (super.getContext() == null && !hiltAttached) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper componentContext = this.componentContext;
        // Rejects a second attach to a different activity, because the cached wrapper would still
        // point at the first one.
        Preconditions4.checkState(
                componentContext == null
                        || HiltContextHelper.unwrapActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initComponentContext();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(
                HiltContextHelper.createInflaterContext(inflater, this));
    }

    private void initComponentContext() {
        // The wrapper is built lazily and only once, and later attaches reuse it. This is why
        // onAttach(Activity) checks that the activity is the same.
        if (componentContext == null) {
            componentContext = HiltContextHelper.createContextWrapper(super.getContext(), this);
            hiltAttached = ContextCheck.isHiltAttached(super.getContext());
        }
    }

    @Override
    public void inject() {
        // Both onAttach overloads can run for a single attach, so this flag keeps injection to one
        // pass per instance.
        if (!injected) {
            injected = true;
            BaseFragmentInjector injector =
                    (BaseFragmentInjector) ((ComponentManager) ComponentLookup.lookup(this))
                            .generatedComponent();
            injector.onFactoryResetDoorExecute(
                    (FactoryResetDoorExecuteFragment) ComponentLookup.lookup(this));
        }
    }
}
