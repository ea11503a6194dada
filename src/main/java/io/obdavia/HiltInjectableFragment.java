/*
 * Fragment base that gives Hilt a wrapped context and injects fields once, on attach. Either
 * onAttach builds the wrapper through ensureContextInitialized and then calls inject. Inject casts
 * this to AutoUnlockExpertSettingsFragment and passes it to the component from the lazily created
 * HiltContextHelper. getContext and onGetLayoutInflater both hand out the wrapped context.
 */
package io.obdavia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.autounlock.smart_action_center.fragment.AutoUnlockExpertSettingsFragment;

public abstract class HiltInjectableFragment extends Fragment implements ComponentManager {
    public ContextWrapper wrappedContext;
    public boolean contextInjected;
    /**
     * Volatile, so the unlocked first null check in getComponentManager sees a fully built helper
     * set by another thread.
     */
    public volatile HiltContextHelper componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    /**
     * Builds the wrapper only once. contextInjected records whether the base context is a Hilt
     * context, which decides what getContext returns after the host is gone.
     */
    private void ensureContextInitialized() {
        if (this.wrappedContext == null) {
            this.wrappedContext = HiltContextHelper.wrap(super.getContext(), this);
            this.contextInjected = ContextCheck.isHiltContext(super.getContext());
        }
    }

    public final HiltContextHelper getComponentManager() {
        // Double-checked locking: the outer check skips the lock once the helper is set, and the
        // inner check under componentLock stops two threads from both creating one.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Overridable factory; getComponentManager calls it at most once.
     */
    public HiltContextHelper createComponentManager() {
        return new HiltContextHelper(this);
    }

    @Override // io.obdavia.ComponentManager
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public void inject() {
        // The flag means that when several attach paths reach this method, only the first one
        // injects.
        if (!this.injected) {
            this.injected = true;
            ((AutoUnlockExpertSettingsInjector) generatedComponent()).inject((AutoUnlockExpertSettingsFragment) ComponentLookup.cast(this));
        }
    }

    public HiltInjectableFragment() {
    }

    public HiltInjectableFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // Returns null only when there is no host context and no Hilt context was recorded;
        // otherwise it returns the cached wrapper.
        if (super.getContext() == null && !this.contextInjected) {
            return null;
        }
        ensureContextInitialized();
        return this.wrappedContext;
    }

    @Override // androidx.fragment.app.Fragment
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.wrappedContext;
        // Rejects attaching to a different activity: the wrapper is never rebuilt, so an existing
        // one must unwrap to this same activity.
        Preconditions4.checkState(contextWrapper == null || HiltContextHelper.unwrapActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextInitialized();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextInitialized();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Clones the inflater into the context from wrapInflater, so views inflated for this
        // fragment are built against the wrapped context.
        return inflater.cloneInContext(HiltContextHelper.wrapInflater(inflater, this));
    }
}
