/*
 * Gives a select-device list fragment its injection wiring. The first attach builds a context
 * wrapper once and records whether ContextCheck.isHilt holds for the host context. It then injects
 * the concrete MatterPromoteRemoteAccessSelectDeviceFragment through the component that
 * ComponentLookup finds. getContext and onGetLayoutInflater both hand out that wrapper, so views
 * inflated by the fragment see it. The Activity form of onAttach also rejects a second attach from
 * a different activity.
 */
package io.obdavia.matter.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;
import io.obdavia.MatterPromoteRemoteAccessInjector;
import io.obdavia.ui.fragment.AuthListFragment;

public abstract class MatterPromoteRemoteAccessSelectDeviceHiltBase extends AuthListFragment {
    public ContextWrapper contextWrapper;
    public boolean componentAttached;
    public boolean injected = false;

    /**
     * Runs its body only while no wrapper exists, so componentAttached is set once and the wrapper
     * stays bound to the first context it was built from.
     */
    private void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = HiltContextHelper.createWrapper(super.getContext(), this);
            this.componentAttached = ContextCheck.isHilt(super.getContext());
        }
    }

    @Override
    public void inject() {
        // The flag is set before the call, so when both onAttach overloads run, injection still
        // happens only once.
        if (!this.injected) {
            this.injected = true;
            ((MatterPromoteRemoteAccessInjector) ((ComponentManager) ComponentLookup.lookup(this)).generatedComponent()).injectPromoteFragment((MatterPromoteRemoteAccessSelectDeviceFragment) ComponentLookup.lookup(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null only before any attach; once componentAttached is true, the wrapper is
        // returned even if the base context has become null.
        if (super.getContext() == null && !this.componentAttached) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater superLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone keeps the inflater's settings but uses the wrapped context.
        return superLayoutInflater.cloneInContext(HiltContextHelper.wrapInflater(superLayoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes on the first attach, or when the existing wrapper unwraps to the same activity;
        // any other activity fails the state check.
        Preconditions4.checkState(this.contextWrapper == null || HiltContextHelper.unwrap(this.contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }
}
