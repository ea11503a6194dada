/*
 * Adds injection plumbing to a select-device list fragment for code redemption. On attach it
 * creates a context wrapper once, notes whether the host context passes ContextCheck.isHilt, and
 * injects the concrete MatterRedeemCodeSelectDeviceFragment through the component obtained from
 * ComponentLookup. getContext and the layout inflater expose the wrapper rather than the raw
 * context. A repeated Activity attach must come from the same activity.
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
import io.obdavia.MatterRedeemCodeInjector;
import io.obdavia.ui.fragment.AuthListFragment;

public abstract class MatterRedeemCodeSelectDeviceHiltBase extends AuthListFragment {
    public ContextWrapper contextWrapper;
    public boolean componentAttached;
    public boolean injected = false;

    /**
     * Lazy and one-shot: later calls keep the first wrapper and the first componentAttached value.
     */
    private void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = HiltContextHelper.createWrapper(super.getContext(), this);
            this.componentAttached = ContextCheck.isHilt(super.getContext());
        }
    }

    @Override
    public void inject() {
        // Setting the flag first means a second onAttach call skips injection.
        if (!this.injected) {
            this.injected = true;
            ((MatterRedeemCodeInjector) ((ComponentManager) ComponentLookup.lookup(this)).generatedComponent()).injectRedeemFragment((MatterRedeemCodeSelectDeviceFragment) ComponentLookup.lookup(this));
        }
    }

    @Override
    public Context getContext() {
        // Null is returned only when there is no base context and no earlier Hilt attach was
        // recorded.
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
        // The cloned inflater is what layouts in this fragment are inflated with.
        return superLayoutInflater.cloneInContext(HiltContextHelper.wrapInflater(superLayoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails when a wrapper already exists whose unwrapped base is not this activity.
        Preconditions4.checkState(this.contextWrapper == null || HiltContextHelper.unwrap(this.contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }
}
