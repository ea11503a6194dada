/*
 * Gives WizardPromptFragment its injected dependencies. The host context is wrapped by
 * HiltContextHelper, the component manager is created lazily under a lock, and the first attach
 * injects the fragment exactly once. getContext, the layout inflater and the default ViewModel
 * factory are all routed through the Hilt helpers, so views and ViewModels created by the subclass
 * reach the same component.
 */
package io.obdavia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.help.ui.fragment.WizardPromptFragment;

public abstract class WizardPromptFragmentBase extends Fragment implements ComponentManager {
    /**
     * Marked volatile so that a manager created under componentLock is visible to threads that
     * read the field without taking the lock.
     */
    public volatile HiltContextHelper componentManager;
    public final Object componentLock = new Object();
    public ContextWrapper componentContext;
    public boolean disableGetContext;
    /**
     * Set before injecting, so that whichever of the two onAttach overloads runs second does not
     * inject again.
     */
    public boolean injected = false;

    private void ensureComponentContext() {
        if (this.componentContext == null) {
            // Only the first call, while the field is still null, creates the wrapper. It also
            // records whether getContext may keep returning the wrapper once the base context is
            // gone.
            this.componentContext = HiltContextHelper.createContextWrapper(super.getContext(), this);
            this.disableGetContext = ContextCheck.isGetContextDisabled(super.getContext());
        }
    }

    public final HiltContextHelper getComponentManager() {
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

    @Override // io.obdavia.ComponentManager
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public void inject() {
        if (!this.injected) {
            this.injected = true;
            ((WizardPromptFragmentInjector) generatedComponent()).injectWizardPromptFragment((WizardPromptFragment) ComponentLookup.cast(this));
        }
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // After detaching, the base context is null. null is then returned unless the flag
        // recorded at wrapping time allows the cached wrapper.
        if (super.getContext() == null && !this.disableGetContext) {
            return null;
        }
        ensureComponentContext();
        return this.componentContext;
    }

    @Override // androidx.fragment.app.Fragment
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.forFragment(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater with the Hilt inflater context lets views inflated for this
        // fragment resolve the fragment's component.
        return inflater.cloneInContext(HiltContextHelper.createInflaterContext(inflater, this));
    }

    public WizardPromptFragmentBase() {
    }

    public WizardPromptFragmentBase(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // An existing wrapper must belong to this same activity, so reattaching the fragment to a
        // different activity fails here.
        Preconditions4.checkState(contextWrapper == null || HiltContextHelper.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        inject();
    }
}
