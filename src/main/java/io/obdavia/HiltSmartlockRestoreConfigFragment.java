/*
 * Base fragment for SmartlockRestoreConfigFragment that links it to a component manager created on
 * demand. Attaching wraps the host context, then injects the fragment a single time, through the
 * component cast to SmartlockRestoreConfigFragmentInjector. Context lookups, layout inflation and
 * the default ViewModel factory are routed through the Hilt helpers. The manager is built with
 * double-checked locking on componentLock, and the wrapper and the two flags are plain fields that
 * attach fills in.
 */
package io.obdavia;

import dagger.hilt.internal.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import io.obdavia.ui.fragment.keyturner.SmartlockRestoreConfigFragment;

public abstract class HiltSmartlockRestoreConfigFragment extends Fragment implements GeneratedComponentManager {
    /**
     * volatile so a thread reading it outside the lock never sees a partly built helper.
     */
    public volatile HiltContextHelper componentManager;
    public final Object componentLock;
    public ContextWrapper contextWrapper;
    public boolean hasContext;
    public boolean injected;

    public HiltSmartlockRestoreConfigFragment() {
        // componentLock is final, so each constructor must assign it.
        this.componentLock = new Object();
        this.injected = false;
    }

    public HiltSmartlockRestoreConfigFragment(int contentLayoutId) {
        // This constructor hands the layout id to the androidx Fragment, which can then inflate
        // that layout itself.
        super(contentLayoutId);
        this.componentLock = new Object();
        this.injected = false;
    }

    public HiltContextHelper createComponentManager() {
        return new HiltContextHelper(this);
    }

    public final HiltContextHelper getComponentManager() {
        if (this.componentManager == null) {
            Object lock = this.componentLock;
            synchronized (lock) {
                // Rechecks under the lock, because another thread may have created the helper
                // after the first check.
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
            // Records whether the raw context passed ContextCheck, at the moment the wrapper is
            // created.
            this.hasContext = ContextCheck.checkContext(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Null is returned only while there is no raw context and none was recorded before; after
        // that, the cached wrapper is returned.
        if (super.getContext() == null && !this.hasContext) {
            return null;
        }
        this.initContext();
        return this.contextWrapper;
    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The fragment's own default factory goes into HiltViewModelFactories, and that result
        // replaces it.
        return HiltViewModelFactories.createViewModelFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void injectIfNecessary() {
        if (!this.injected) {
            // Setting the flag first keeps repeated onAttach calls from injecting a second time.
            this.injected = true;
            ((SmartlockRestoreConfigFragmentInjector) this.generatedComponent()).inject((SmartlockRestoreConfigFragment) ComponentLookup.cast(this));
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
        // Throws if an earlier wrapper was made for another activity, which happens when a
        // retained fragment is attached again.
        Preconditions4.checkCondition(contextWrapper == null || HiltContextHelper.unwrapActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContext();
        this.injectIfNecessary();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned with a context from HiltContextHelper, so inflated views see that
        // context.
        return inflater.cloneInContext(HiltContextHelper.createInflaterContext(inflater, this));
    }
}
