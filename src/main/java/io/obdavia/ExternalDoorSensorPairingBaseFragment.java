/*
 * Prepares a pairing fragment for injection when it is attached. It wraps the host context once
 * and injects the fragment through the component that ComponentLookup finds. It then hands out the
 * wrapped context, and a layout inflater cloned onto the helper's context. Both onAttach overloads
 * run the same two steps, and the injected flag stops repeat calls from injecting twice.
 */
package io.obdavia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorPairingConnectingFragment;

/**
 * Attach and injection base for the external door sensor pairing screen; it wraps the context and
 * injects once.
 */
public abstract class ExternalDoorSensorPairingBaseFragment extends BaseFragment {
    /**
     * Created once from the first base context and then kept. getContext() returns it in place of
     * the base context.
     */
    public ContextWrapper contextWrapper;
    /**
     * Result of ContextCheck.isValidContext on that first context. getContext() uses it to decide
     * whether to hand out the wrapper when the base context is null.
     */
    public boolean contextChecked;
    public boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Re-attaching is allowed only to the same activity the wrapper was built around, because
        // the wrapper is never rebuilt.
        Preconditions4.checkState(contextWrapper == null || HiltContextHelper.unwrapActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning onto the helper's context makes views inflated for this fragment see that
        // context rather than the plain host one.
        return inflater.cloneInContext(HiltContextHelper.createInflaterContext(inflater, this));
    }

    @Override
    public void inject() {
        // The flag is set before the lookup, so a failed cast or injection is not retried on a
        // later attach.
        if (!injected) {
            injected = true;
            BaseFragmentInjector injector = (BaseFragmentInjector) ((ComponentManager) ComponentLookup.lookup(this)).generatedComponent();
            injector.onExternalDoorSensorPairingConnecting((ExternalDoorSensorPairingConnectingFragment) ComponentLookup.lookup(this));
        }
    }

    @Override
    public Context getContext() {
        // When the base context is null and contextChecked is false, this returns null instead of
        // building a wrapper around a null context.
        if (super.getContext() == null && !contextChecked) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    private void initContextWrapper() {
        if (contextWrapper == null) {
            Context context = super.getContext();
            contextWrapper = HiltContextHelper.createContextWrapper(context, this);
            contextChecked = ContextCheck.isValidContext(context);
        }
    }
}
