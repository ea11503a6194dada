/*
 * Base for a fragment that takes its dependencies from a generated component. On attach it wraps
 * the host context once, then injects the SmartlockWifiConfigurationEnterCredentialsFragment found
 * by ComponentLookup.find through the EnterCredentialsFragmentInjector entry point. The component
 * manager is built lazily and at most once, even across threads. The wrapped context serves both
 * getContext and the layout inflater, and injection happens at most once per instance, whichever
 * onAttach runs first.
 */
package io.obdavia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.smartlock.wifi.ui.fragment.SmartlockWifiConfigurationEnterCredentialsFragment;

public abstract class SmartlockWifiConfigurationEnterCredentialsFragmentBase extends Fragment implements ComponentManager {
    public ContextWrapper contextWrapper;
    public boolean contextReady;
    /**
     * Volatile so that the unsynchronized first check in getComponentManager sees a fully built
     * manager from another thread.
     */
    public volatile HiltContextHelper componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public SmartlockWifiConfigurationEnterCredentialsFragmentBase(int contentLayoutId) {
        super(contentLayoutId);
    }

    private void initHiltContext() {
        // Only the first call builds the wrapper and later attaches keep it, which is why
        // onAttach(Activity) compares the new activity with the wrapped one.
        if (this.contextWrapper == null) {
            this.contextWrapper = HiltContextHelper.wrap(super.getContext(), this);
            this.contextReady = ContextCheck.isAvailable(super.getContext());
        }
    }

    public final HiltContextHelper getComponentManager() {
        // Double-checked locking: the outer check skips the lock once the manager exists, and the
        // inner one stops two racing threads from each calling createComponentManager.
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

    public void injectFragment() {
        if (!this.injected) {
            // In androidx Fragment, onAttach(Context) calls onAttach(Activity) when the fragment
            // is hosted by an activity, so both overrides can run in one attach; this flag makes
            // the second run a no-op.
            this.injected = true;
            ((EnterCredentialsFragmentInjector) generatedComponent()).inject((SmartlockWifiConfigurationEnterCredentialsFragment) ComponentLookup.find(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null only while the base context is null and was never accepted by ContextCheck;
        // once contextReady is true, the wrapper is still returned after detach.
        if (super.getContext() == null && !this.contextReady) {
            return null;
        }
        initHiltContext();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.getFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initHiltContext();
        injectFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        boolean sameContext = true;
        ContextWrapper wrapper = this.contextWrapper;
        // sameContext turns false only when a wrapper already exists and wraps a different
        // activity, as with a retained fragment attached to a new host.
        if (!(wrapper == null || HiltContextHelper.unwrap(wrapper) == activity)) {
            sameContext = false;
        }
        Preconditions4.check(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initHiltContext();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(HiltContextHelper.wrapInflater(inflater, this));
    }

    public SmartlockWifiConfigurationEnterCredentialsFragmentBase() {
    }
}
