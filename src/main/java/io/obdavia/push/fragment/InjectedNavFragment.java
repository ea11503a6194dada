/*
 * Navigation fragment base that sets up Hilt injection by hand: each onAttach wraps the base
 * context once and injects the fragment through the generated component at most once. getContext
 * returns that wrapper, and the layout inflater is cloned over a wrapper, so views inflated here
 * see the same context.
 */
package io.obdavia.push.fragment;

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
import io.obdavia.PushSettingsFragment2Injector;

public abstract class InjectedNavFragment extends NavigationFragment {

    public ContextWrapper contextWrapper;
    public boolean injected = false;
    public boolean disableGetContextFix;

    /**
     * Built from the first attached context and kept afterwards; disableGetContextFix is captured
     * at the same moment.
     */
    private void ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = HiltContextHelper.createContextWrapper(super.getContext(), this);
            disableGetContextFix = ContextCheck.isFixDisabled(super.getContext());
        }
    }

    @Override
    public void injectOnce() {
        // The flag makes the second onAttach overload, and any reattach, skip injection.
        if (!injected) {
            injected = true;
            ((PushSettingsFragment2Injector) ((ComponentManager) ComponentLookup.cast(this)).generatedComponent()).injectPushSettingsFragment2((PushSettingsFragment2) ComponentLookup.cast(this));
        }
    }

    @Override
    public Context getContext() {
        // After detach, super.getContext is null and this returns null. If the fix is disabled, it
        // returns the kept wrapper instead.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        ensureContext();
        return contextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return baseLayoutInflater.cloneInContext(HiltContextHelper.createInflaterContextWrapper(baseLayoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Fails when a wrapper exists from an earlier attach to a different activity; a first
        // attach always passes.
        Preconditions4.checkState(contextWrapper == null || HiltContextHelper.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        injectOnce();
    }

}
