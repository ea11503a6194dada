/*
 * Base fragment that joins a dependency component. On attach it wraps the host context through
 * HiltContextHelper, then injects itself, cast to KeypadPairingUpdateRequiredFragment, through
 * KeypadPairingComponent.onPairingUpdateRequired. The component manager is created lazily under
 * componentLock. The wrapped context is built once and reused by getContext and the layout
 * inflater, so views and injected code see one context. Injection runs at most once per instance.
 */
package io.obdavia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.keypad.fragment.KeypadPairingUpdateRequiredFragment;

public abstract class KeypadPairingUpdateRequiredFragmentBase extends Fragment implements ComponentManager {
    public ContextWrapper componentContext;

    public boolean usesHiltContext;

    public volatile HiltContextHelper componentManager;

    public final Object componentLock = new Object();

    public boolean injected;

    public KeypadPairingUpdateRequiredFragmentBase() {}

    public KeypadPairingUpdateRequiredFragmentBase(int contentLayoutId) {
        super(contentLayoutId);
    }

    private void ensureContext() {
        if (componentContext == null) {
            // Built only once; usesHiltContext records whether the host context passed
            // ContextCheck, and getContext relies on it after detach.
            componentContext = HiltContextHelper.wrapContext(super.getContext(), this);
            usesHiltContext = ContextCheck.check(super.getContext());
        }
    }

    public final HiltContextHelper getComponentManager() {
        // Double-checked locking: the volatile field lets later callers skip the lock, and the
        // second check inside the lock keeps two threads from each creating a manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public HiltContextHelper createComponentManager() {
        return new HiltContextHelper(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public void injectOnce() {
        if (!injected) {
            // The flag is set before injecting, so a repeated onAttach, or an injection that
            // threw, never injects again.
            injected = true;
            ((KeypadPairingComponent) generatedComponent()).onPairingUpdateRequired((KeypadPairingUpdateRequiredFragment) ComponentLookup.cast(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null before attach, and after detach when the host check failed. Otherwise the
        // cached wrapper is returned, even once the fragment is detached.
        if (super.getContext() == null && !usesHiltContext) {
            return null;
        }
        ensureContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        injectOnce();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails when an existing wrapper belongs to an activity other than the one now attaching,
        // which is what a fragment kept across activities would cause.
        Preconditions4.checkState(componentContext == null || HiltContextHelper.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated by this fragment get the wrapped context rather than the plain host
        // context.
        return result.cloneInContext(HiltContextHelper.wrapInflaterContext(result, this));
    }

}
