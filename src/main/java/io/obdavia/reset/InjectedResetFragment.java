/*
 * An abstract reset fragment that swaps in a wrapped context and runs one-time field injection
 * when it attaches. ensureHiltContext builds the wrapper from the superclass context only once and
 * records a flag from ContextCheck at the same moment. getContext returns that wrapper, or null
 * while unattached unless the flag is set. Both onAttach overloads build the wrapper before
 * injecting. Layout inflaters are cloned onto a wrapper around the inflater.
 */
package io.obdavia.reset;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.FactoryResetDeviceSelectorFragment_GeneratedInjector;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;
import io.obdavia.reset.base.fragment.BaseResetFragment;

public abstract class InjectedResetFragment extends BaseResetFragment {

    public ContextWrapper hiltContext;
    public boolean contextReady;
    /**
     * Guards inject so that the two onAttach paths, or a repeated attach, inject at most once per
     * instance.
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
            // The flag is set before the injector call, so a failure inside it is not retried on a
            // later attach.
            injected = true;
            ((FactoryResetDeviceSelectorFragment_GeneratedInjector) ((ComponentManager) ComponentLookup.cast(this)).generatedComponent()).injectFactoryResetDeviceSelectorFragment((FactoryResetDeviceSelectorFragment) ComponentLookup.cast(this));
        }
    }

    @Override
    public Context getContext() {
        // Before attachment the superclass context is null, so the wrapper is not built from it
        // unless contextReady was already set by an earlier attach.
        if (super.getContext() == null && !contextReady) {
            return null;
        } else {
            ensureHiltContext();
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
        return inflater.cloneInContext(HiltContextHelper.createInflaterContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper hiltContext = this.hiltContext;
        // Rejects a second attach to a different activity while a wrapper built for the first one
        // still exists.
        Preconditions4.checkState(hiltContext == null || HiltContextHelper.findActivity(hiltContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureHiltContext();
        inject();
    }
}
