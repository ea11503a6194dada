/*
 * Wraps the host context once and runs injection for the concrete KeypadCodesFragment at most
 * once. Each onAttach overload makes sure the wrapper exists and then calls inject, which looks up
 * the component via ComponentLookup and ComponentManager and passes it this fragment cast to
 * KeypadCodesFragment; injectionDone blocks repeats. From then on getContext returns the wrapper,
 * and the layout inflater is cloned onto a wrapped context.
 */
package io.obdavia.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.ErrorDialogPinRequestFragment;
import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.HiltContextHelper;
import io.obdavia.KeypadCodesFragmentInjector;
import io.obdavia.Preconditions4;

public abstract class KeypadCodesFragmentBase extends ErrorDialogPinRequestFragment {

    public ContextWrapper componentContext;
    public boolean externallyManaged;
    public boolean injectionDone = false;

    @Override
    public void inject() {
        if (injectionDone) {
            return;
        }

        // Flag set first, so a second attach returns at the check above without touching the
        // component.
        injectionDone = true;
        KeypadCodesFragmentInjector component = (KeypadCodesFragmentInjector) ((ComponentManager) ComponentLookup.cast(this)).getComponent();
        component.injectKeypadCodesFragment((KeypadCodesFragment) ComponentLookup.cast(this));
    }

    private void initComponentIfNeeded() {
        if (componentContext == null) {
            componentContext = HiltContextHelper.createContextWrapper(super.getContext(), this);
            externallyManaged = ContextCheck.isEnabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Returns null only while there is no host and externallyManaged is false; because that
        // flag is set here only alongside the wrapper, the lazy build below never wraps a null
        // host.
        if (super.getContext() == null && !externallyManaged) {
            return null;
        }
        initComponentIfNeeded();
        return componentContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentIfNeeded();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(HiltContextHelper.wrapInflaterContext(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Allows the first attach, with no wrapper yet; a repeat attach must unwrap the wrapper to
        // the same activity.
        Preconditions4.checkState(componentContext == null || HiltContextHelper.unwrap(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentIfNeeded();
        inject();
    }

}
