/*
 * Injects dependencies into the location-enabling step of opener pairing and gives it a wrapped
 * context. On attach it wraps the base context once, stores it in componentContext, and injects
 * OpenerEnableLocationFragment through the component from generatedComponent(). Later context
 * requests and layout inflation use that wrapper, and the injected flag keeps injection to a
 * single run however many times onAttach is called.
 */
package io.obdavia.opener.fragment.pairing;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.ContextCheck;
import io.obdavia.ComponentLookup;
import io.obdavia.HiltContextHelper;
import io.obdavia.opener.fragment.BaseOpenerFragment;
import io.obdavia.OpenerEnableLocationFragmentComponent;
import io.obdavia.ComponentManager;
import io.obdavia.Preconditions4;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class BaseOpenerEnableLocationFragment extends BaseOpenerFragment {
    public boolean injected = false;
    public ContextWrapper componentContext;
    /**
     * Written only inside ensureContext, from the base context at wrap time; before that it keeps
     * its default of false.
     */
    public boolean contextAvailable;

    private void ensureContext() {
        if (this.componentContext == null) {
            this.componentContext = HiltContextHelper.createContextWrapper(super.getContext(), this);
            this.contextAvailable = ContextCheck.isGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void injectIfNeeded() {
        if (!this.injected) {
            this.injected = true;
            ((OpenerEnableLocationFragmentComponent) ((ComponentManager) ComponentLookup.cast(this)).generatedComponent()).injectOpenerEnableLocationFragment((OpenerEnableLocationFragment) ComponentLookup.cast(this));
        }

    }

    @Override
    public Context getContext() {
        // Null only when there is no base context and contextAvailable is false; otherwise the
        // wrapper is built if needed and returned, even with no base context when the flag is
        // true.
        if (super.getContext() == null && !this.contextAvailable) {
            return null;
        } else {
            this.ensureContext();
            return this.componentContext;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.ensureContext();
        this.injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone carries the context from createInflaterContext, so views inflated by this
        // fragment get it.
        return inflater.cloneInContext(HiltContextHelper.createInflaterContext(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        boolean valid = this.componentContext == null || HiltContextHelper.findActivity(this.componentContext) == activity;
        Preconditions4.checkState(valid, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureContext();
        this.injectIfNeeded();
    }
}
