/*
 * Base fragment for MatterRemoteAccessRedeemCodeFragment that links it to a component manager
 * created lazily. On attach it wraps the host context and then injects the fragment once, through
 * the component cast to MatterRemoteAccessRedeemCodeFragmentInjector. getContext, the layout
 * inflater and the default ViewModel factory all pass through the Hilt helpers. The component
 * manager is created under double-checked locking, while the context wrapper and the flags are
 * plain fields set during attach.
 */
package io.obdavia;

import dagger.hilt.internal.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.matter.ui.fragment.MatterRemoteAccessRedeemCodeFragment;

public abstract class HiltMatterRedeemCodeFragment extends ActivationCodeFragment implements GeneratedComponentManager {
    /**
     * volatile so the unlocked first read in getComponentManager sees a fully built helper.
     */
    public volatile HiltContextHelper componentManager;
    public final Object componentLock = new Object();
    public ContextWrapper contextWrapper;
    public boolean hasContext;
    public boolean injected;

    public HiltMatterRedeemCodeFragment() {
        this.injected = false;
    }

    public HiltContextHelper createComponentManager() {
        return new HiltContextHelper(this);
    }

    public final HiltContextHelper getComponentManager() {
        if (this.componentManager == null) {
            Object lock = this.componentLock;
            synchronized (lock) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two helpers.
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    private void initContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = HiltContextHelper.createContextWrapper(super.getContext(), this);
            // hasContext is taken from the raw context when the wrapper is first built.
            this.hasContext = ContextCheck.checkContext(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Returns null only before any context was recorded; once hasContext is true, the wrapper
        // is returned even if the raw context is gone.
        if (super.getContext() == null && !this.hasContext) {
            return null;
        }
        this.initContext();
        return this.contextWrapper;
    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the fragment's default factory into HiltViewModelFactories, and the result is
        // used in its place.
        return HiltViewModelFactories.createViewModelFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void injectIfNecessary() {
        if (!this.injected) {
            // The flag is set before inject, so a second attach does not inject again.
            this.injected = true;
            ((MatterRemoteAccessRedeemCodeFragmentInjector) this.generatedComponent()).inject((MatterRemoteAccessRedeemCodeFragment) ComponentLookup.cast(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.initContext();
        this.injectIfNecessary();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Fails if a wrapper from an earlier attach belongs to a different activity, as with a
        // retained fragment reattached elsewhere.
        Preconditions4.checkCondition(contextWrapper == null || HiltContextHelper.unwrapActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContext();
        this.injectIfNecessary();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater against a context built by HiltContextHelper, so inflated views use
        // that context instead of the plain one.
        return inflater.cloneInContext(HiltContextHelper.createInflaterContext(inflater, this));
    }
}
