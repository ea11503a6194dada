/*
 * Gives FactoryResetScanPermissionFragment a wrapped context and one-time injection through the
 * entry point for that fragment. The wrapper is created lazily from the superclass context on the
 * first attach or getContext call, and a ContextCheck flag is captured with it. Until attachment,
 * getContext returns null unless that flag allows the wrapper. Each onAttach overload builds the
 * wrapper and then injects, and inflaters are cloned onto an inflater wrapper. The cast in inject
 * requires the concrete instance to be a FactoryResetScanPermissionFragment.
 */
package io.obdavia.reset.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.FactoryResetScanPermissionFragmentEntryPoint;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;

public abstract class HiltScanPermissionFragment extends BaseResetFragment {

    public ContextWrapper hiltContext;
    public boolean contextReady;
    /**
     * Set before the injector call, making injection at most once per instance even though both
     * onAttach overloads call inject.
     */
    public boolean injected = false;

    private void ensureHiltContext() {
        if (hiltContext == null) {
            hiltContext = HiltContextHelper.createContextWrapper(super.getContext(), this);
            contextReady = ContextCheck.isGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void inject() {
        if (!injected) {
            injected = true;
            ((FactoryResetScanPermissionFragmentEntryPoint) ((ComponentManager) ComponentLookup.cast(this)).generatedComponent()).injectFactoryResetScanPermissionFragment((FactoryResetScanPermissionFragment) ComponentLookup.cast(this));
        }
    }

    @Override
    public Context getContext() {
        // While the fragment is detached the superclass context is null, so null is returned
        // unless contextReady was set by an earlier attach.
        if (super.getContext() == null && !contextReady) {
            return null;
        } else {
            ensureHiltContext();
            //noinspection ConstantConditions
            return hiltContext;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureHiltContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views receive a context wrapped around the inflater rather than the plain one.
        return inflater.cloneInContext(HiltContextHelper.createInflaterContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper hiltContext = this.hiltContext;
        // Fails when a wrapper built for one activity already exists and the fragment is attached
        // to another.
        Preconditions4.checkState(hiltContext == null || HiltContextHelper.findActivity(hiltContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureHiltContext();
        inject();
    }
}
