/*
 * Base fragment that attaches the keypad pairing screen to Hilt. The first attach wraps the host
 * context, and inject then passes the concrete subclass to the component provided by a component
 * manager built once under a lock. The wrapped context is returned by getContext and is used to
 * clone the layout inflater, and view models are created through a Hilt-aware factory that wraps
 * the default factory.
 */
package io.obdavia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.keypad.fragment.KeypadPairingFragment;

public abstract class KeypadPairingHiltFragment extends Fragment implements ComponentManager {
    public ContextWrapper contextWrapper;
    /**
     * Volatile so the first, unlocked null check in getComponentManager sees a fully assigned
     * reference.
     */
    public volatile HiltContextHelper componentManager;
    public boolean hasParentContext;
    public boolean injected;
    public final Object componentLock = new Object();

    public KeypadPairingHiltFragment() {
        this.injected = false;
    }

    public KeypadPairingHiltFragment(int contentLayoutId) {
        super(contentLayoutId);
        this.injected = false;
    }

    /**
     * Builds the wrapper only once; hasParentContext records whether the base context passed the
     * check at that moment.
     */
    private void initializeContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = HiltContextHelper.createContextWrapper(super.getContext(), this);
            this.hasParentContext = ContextCheck.check(super.getContext());
        }
    }

    public final HiltContextHelper getComponentManager() {
        // Double-checked locking means createComponentManager runs at most once, even with
        // concurrent callers.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public HiltContextHelper createComponentManager() {
        return new HiltContextHelper(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Both onAttach overloads call this, and the injected flag keeps injection to a single pass;
     * the cast requires the instance to be the keypad pairing subclass.
     */
    public void inject() {
        if (!this.injected) {
            this.injected = true;
            ((KeypadPairingFragmentInjector) generatedComponent()).injectKeypadPairingFragment((KeypadPairingFragment) ComponentLookup.cast(this));
        }
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // Returns null while detached unless a parent context was recorded earlier.
        if (super.getContext() == null && !this.hasParentContext) {
            return null;
        }
        initializeContext();
        return this.contextWrapper;
    }

    @Override // androidx.fragment.app.Fragment
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // If a wrapper already exists, the activity now attaching must be the one it wraps,
        // otherwise an IllegalStateException follows.
        Preconditions4.checkState(contextWrapper == null || HiltContextHelper.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views receive the Hilt inflater context rather than the plain host context.
        return result.cloneInContext(HiltContextHelper.createInflaterContext(result, this));
    }
}
