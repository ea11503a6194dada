/*
 * Base fragment that sets up dependency injection for MatterRemoteAccessOverviewFragment. When the
 * fragment is attached, it wraps the host context through HiltContextHelper once and then calls
 * inject(). inject() runs a single time, passing this fragment to the generated component cast to
 * MatterRemoteAccessOverviewInjector. The wrapped context is what getContext() returns and what
 * the layout inflater is cloned around. The component manager is created lazily with
 * double-checked locking, and the view-model factory is built from the superclass default.
 */
package io.obdavia;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.matter.ui.fragment.MatterRemoteAccessOverviewFragment;

public abstract class MatterRemoteAccessHiltFragment extends Fragment implements GeneratedComponentManager {

    /**
     * Built on first attach and reused; onAttach(Activity) compares what it unwraps to with the
     * new activity.
     */
    public ContextWrapper componentContext;

    /**
     * Holds ContextCheck's result for the host context at wrap time, so getContext() can still
     * answer after the host context is gone.
     */
    public boolean contextCheckPassed;

    public volatile HiltContextHelper componentManager;

    public final Object componentLock = new Object();

    public boolean injected = false;

    public MatterRemoteAccessHiltFragment() {}

    public MatterRemoteAccessHiltFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    private void initializeComponentContext() {
        if (this.componentContext == null) {
            // Guarded by the null check, so the wrapper and the check result are computed only
            // once per fragment instance.
            this.componentContext = HiltContextHelper.wrapContext(super.getContext(), this);
            this.contextCheckPassed = ContextCheck.passes(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final HiltContextHelper getComponentManager() {
        // Double-checked locking
        if (componentManager == null) {
            // The volatile read plus this locked recheck ensure only one HiltContextHelper is
            // created, even on concurrent first calls.
            synchronized (this.componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }

        return componentManager;
    }

    /**
     * Creates and returns an HiltContextHelper. Override to create a custom
     * HiltContextHelper.
     */
    public HiltContextHelper createComponentManager() {
        return new HiltContextHelper(this);
    }

    public void inject() {
        if (!injected) {
            // Set first so the two onAttach overloads and any reattachment inject only once; an
            // injection that throws is not repeated.
            injected = true;
            MatterRemoteAccessOverviewInjector injector = (MatterRemoteAccessOverviewInjector) generatedComponent();
            MatterRemoteAccessOverviewFragment fragment = (MatterRemoteAccessOverviewFragment) ComponentLookup.cast(this);
            injector.inject(fragment);
        }
    }

    @Override
    public Context getContext() {
        // Null is returned only if there is no host context and the check never passed; otherwise
        // the existing or newly built wrapper is returned.
        if (super.getContext() == null && !contextCheckPassed) {
            return null;
        }

        initializeComponentContext();
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper context = this.componentContext;
        // Reattaching to a different activity than the one already wrapped fails this state check;
        // the first attach passes because the wrapper is still null.
        Preconditions4.checkState(context == null || HiltContextHelper.unwrap(context) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initializeComponentContext();
        this.inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.initializeComponentContext();
        this.inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater with the wrapped context makes inflated views resolve through it
        // instead of the raw host.
        return layoutInflater.cloneInContext(HiltContextHelper.wrapInflaterContext(layoutInflater, this));
    }
}
