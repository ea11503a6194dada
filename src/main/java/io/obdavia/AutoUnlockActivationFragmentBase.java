/*
 * Hilt base for the auto-unlock activation fragment. On attach it builds a wrapped context once
 * and injects the fragment once through the generated component, which is created lazily under a
 * lock. getContext and the layout inflater hand out the wrapped context, and view models get the
 * Hilt factory.
 */
package io.obdavia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.redeem_invitation.ui.fragment.AutoUnlockActivationFragment;

/**
 * Hilt base of the auto-unlock activation screen of the invitation flow: wraps the attach context
 * once, injects the screen once through the fragment component and hands its view models the
 * injected factory.
 */
public abstract class AutoUnlockActivationFragmentBase extends Fragment implements ComponentManager {
    public ContextWrapper componentContext;

    public boolean usesFallbackContext;
    /**
     * Volatile so that the double-checked creation in getComponentManager shows a fully built
     * manager to other threads.
     */
    public volatile HiltContextHelper componentManager;
    public final Object componentLock = new Object();
    /**
     * Set before injecting, so a second onAttach does not inject again.
     */
    public boolean injected = false;

    public AutoUnlockActivationFragmentBase() {}
    /**
     * @param layoutId the layout resource of the fragment
     */
    public AutoUnlockActivationFragmentBase(int layoutId) {
        super(layoutId);
    }

    /**
     * A repeat attach must come from the activity the wrapped context was made for; a different
     * activity fails the state check.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        Preconditions4.checkState(
                contextWrapper == null || HiltContextHelper.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initializeComponentContext();
        injectFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        injectFragment();
    }

    /**
     * The fragment's inflater is cloned onto a Hilt wrapper, so inflated views see the component
     * context.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(HiltContextHelper.createInflaterContextWrapper(inflater, this));
    }

    /**
     * Runs only while no wrapper exists, so later attaches keep the first context and the first
     * fallback flag.
     */
    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext =
                    HiltContextHelper.createContextWrapper(super.getContext(), this);
            usesFallbackContext = ContextCheck.usesFallbackContext(super.getContext());
        }
    }

    /**
     * Returns null while detached, unless the host context was found to need the fallback;
     * otherwise it returns the wrapper, built on demand.
     */
    @Override
    public Context getContext() {
        if (super.getContext() == null && !usesFallbackContext) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    public HiltContextHelper createComponentManager() {
        return new HiltContextHelper(this);
    }

    /** Returns the component manager, creating it on first use. */
    public final HiltContextHelper getComponentManager() {
        // Checked again inside the lock so two threads cannot both create a manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Injects the Fragment.
     */
    public void injectFragment() {
        if (!injected) {
            injected = true;
            ((InjectIntoEntryPoints) generatedComponent()).injectIntoAutoUnlockActivation((AutoUnlockActivationFragment) ComponentLookup.unsafeCast(this));
        }
    }
}
