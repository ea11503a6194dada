/*
 * Wraps the fragment's context for component lookup and hands the fragment to
 * LockPathComponent.onLockPathSettingsFragment for injection. The wrapper is created lazily in
 * ensureComponentContext, which both onAttach overloads call before inject. getContext returns the
 * wrapper, and onGetLayoutInflater clones the inflater with a wrapped context. The injected flag
 * keeps the component call to one run.
 */
package io.obdavia.ui.fragment.keyturner;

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
import io.obdavia.LockPathComponent;
import io.obdavia.Preconditions4;

public abstract class Hilt_KeyturnerLockPathSettingsFragment extends ErrorDialogPinRequestFragment {
    /**
     * Created on first need and kept, so every later getContext call returns the same object.
     */
    public ContextWrapper componentContext;

    /**
     * Set with the wrapper; it decides whether getContext may return null.
     */
    public boolean hasBaseContext;

    public boolean injected = false;

    private void ensureComponentContext() {
        if (componentContext == null) {
            componentContext = HiltContextHelper.wrap(super.getContext(), this);
            hasBaseContext = ContextCheck.isBaseContext(super.getContext());
        }
    }

    @Override
    public void inject() {
        // Set first so the component call happens once even though both onAttach overloads call
        // inject.
        if (!injected) {
            injected = true;
            ((LockPathComponent) ((ComponentManager) ComponentLookup.lookup(this)).generatedComponent()).onLockPathSettingsFragment((KeyturnerLockPathSettingsFragment) ComponentLookup.lookup(this));
        }
    }

    @Override
    public Context getContext() {
        // No base context and none recorded means no context; otherwise the cached wrapper is
        // returned.
        if (super.getContext() == null && !hasBaseContext) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone gives inflated views the context from HiltContextHelper.wrapInflater.
        return inflater.cloneInContext(HiltContextHelper.wrapInflater(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // Checks that a wrapper from an earlier attach belongs to this same activity; a different
        // one fails the check.
        Preconditions4.checkState(wrapper == null || HiltContextHelper.unwrapActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments"
                + " should not be retained.");
        ensureComponentContext();
        inject();
    }
}
