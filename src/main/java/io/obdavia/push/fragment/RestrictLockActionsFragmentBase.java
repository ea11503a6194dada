/*
 * Hand-written Hilt injection base for the restrict-lock-actions screen, working like
 * InjectedNavFragment but injecting through PushRestrictLockActionsFragmentInjector. On attach it
 * builds one context wrapper and injects once. getContext and the inflater then work on wrappers,
 * and attaching to a second, different activity fails the state check.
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
import io.obdavia.PushRestrictLockActionsFragmentInjector;

public abstract class RestrictLockActionsFragmentBase extends NavigationFragment {

    public ContextWrapper contextWrapper;
    public boolean injected = false;
    public boolean disableGetContextFix;

    /**
     * Runs its body only while no wrapper exists, so the first base context decides both the
     * wrapper and disableGetContextFix.
     */
    private void ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = HiltContextHelper.createContextWrapper(super.getContext(), this);
            disableGetContextFix = ContextCheck.isFixDisabled(super.getContext());
        }
    }

    @Override
    public void injectOnce() {
        // The guard is set before injecting, so the onAttach(Context) and onAttach(Activity) calls
        // of one attach inject only once.
        if (!injected) {
            injected = true;
            ((PushRestrictLockActionsFragmentInjector) ((ComponentManager) ComponentLookup.cast(this)).generatedComponent()).injectPushRestrictLockActionsFragment((PushRestrictLockActionsFragment) ComponentLookup.cast(this));
        }
    }

    @Override
    public Context getContext() {
        // A detached fragment reports null unless the fix is disabled, in which case the existing
        // wrapper keeps being returned.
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
        // Inflated views get a wrapper over the base inflater rather than the plain fragment
        // context.
        return baseLayoutInflater.cloneInContext(HiltContextHelper.createInflaterContextWrapper(baseLayoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        Preconditions4.checkState(contextWrapper == null || HiltContextHelper.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        injectOnce();
    }
}
