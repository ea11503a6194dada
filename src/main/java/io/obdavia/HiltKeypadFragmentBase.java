/*
 * Base fragment that connects a Hilt component to Keypad2TapToUnlockFragment. Attaching wraps the
 * host context once, builds the component manager lazily, and injects the concrete fragment a
 * single time. getContext, the default view model factory and the layout inflater all go through
 * the wrapped context or Hilt helpers, so dependencies come from this fragment's component. Both
 * onAttach overloads call initContext before injectFragment, since injection needs the component
 * built against the wrapped context.
 */
package io.obdavia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.keypad.tap_to_unlock.Keypad2TapToUnlockFragment;

public abstract class HiltKeypadFragmentBase extends Fragment implements ComponentManager {

    /**
     * Volatile so the double-checked locking in getComponentManager publishes a fully built
     * manager to other threads.
     */
    public volatile HiltContextHelper componentManager;

    public final Object componentLock = new Object();

    /**
     * Built once by initContext from the base context and kept for the fragment's lifetime;
     * getContext returns it.
     */
    public ContextWrapper componentContext;

    /**
     * Guards injectFragment so repeated attach calls inject only once.
     */
    public boolean injected = false;
    /**
     * Result of ContextCheck on the base context; lets getContext return the wrapped context even
     * after the base context is gone.
     */
    public boolean contextInjected;

    public HiltKeypadFragmentBase() {
    }

    /**
     * Runs only while no wrapped context exists, so later calls leave the first wrapper and flag
     * in place.
     */
    private void initContext() {
        if (componentContext == null) {
            componentContext = HiltContextHelper.wrapContext(super.getContext(), this);
            contextInjected = ContextCheck.check(super.getContext());
        }
    }

    /**
     * Double-checked locking: the unlocked check skips synchronization once the manager exists;
     * the second check stops two threads from both creating one.
     */
    public final HiltContextHelper getComponentManager() {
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

    public void injectFragment() {
        if (!injected) {
            injected = true;
            // The component must implement the injector interface, and this object must be a
            // Keypad2TapToUnlockFragment, or the casts throw ClassCastException.
            Keypad2TapToUnlockFragmentInjector d = (Keypad2TapToUnlockFragmentInjector) generatedComponent();
            Keypad2TapToUnlockFragment fragment = (Keypad2TapToUnlockFragment) ComponentLookup.cast(this);
            d.injectKeypad2TapToUnlockFragment(fragment);
        }
    }

    @Override
    public Context getContext() {
        // Before attach, with no base context and no recorded flag, null is returned instead of
        // building a wrapper around a missing context.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        initContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so view models of this fragment can receive Hilt-provided
        // dependencies.
        return HiltViewModelFactories.wrapFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectFragment();
    }

    public HiltKeypadFragmentBase(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching again to a different activity fails this check; the same activity, or a first
        // attach, passes.
        Preconditions4.checkState(
                componentContext == null || HiltContextHelper.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not"
                        + " be retained.");
        initContext();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater uses the wrapped context, so inflated views see this fragment's
        // component.
        return layoutInflater.cloneInContext(HiltContextHelper.wrapInflaterContext(layoutInflater, this));
    }
}
