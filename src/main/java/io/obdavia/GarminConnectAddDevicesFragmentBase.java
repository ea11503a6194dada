/*
 * Hilt-style base for the Garmin add-devices fragment. On attach it wraps the host context in a
 * component context and injects the fragment once through its generated component, whose manager
 * is built lazily under a lock. getContext returns the wrapped context, layouts inflate with it,
 * and view models come from the Hilt fragment factory.
 */
package io.obdavia;

import dagger.hilt.internal.Preconditions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.wearable.ui.fragment.GarminConnectAddDevicesFragment;

public abstract class GarminConnectAddDevicesFragmentBase extends Fragment implements ComponentManager {
    /**
     * Volatile so the double-checked lock in getComponentManager publishes a fully built manager
     * to other threads.
     */
    public volatile HiltContextHelper componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;
    public ContextWrapper componentContext;
    public boolean hasContextFromParent;

    // Constructor for subclasses to call.
    public GarminConnectAddDevicesFragmentBase() {
    }

    // Constructor taking the content layout id.
    public GarminConnectAddDevicesFragmentBase(int contentLayoutId) {
        super(contentLayoutId);
    }

    /**
     * Wraps only on the first call and later calls keep that wrapper, which is why
     * onAttach(Activity) checks that a second host matches it.
     */
    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = HiltContextHelper.wrap(super.getContext(), this);
            hasContextFromParent = ContextCheck.isFromParent(super.getContext());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes on first attach or on re-attach to the same activity the existing wrapper unwraps
        // to; a different activity fails the check.
        Preconditions4.checkState(
                componentContext == null || HiltContextHelper.unwrap(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be"
                        + " retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final HiltContextHelper getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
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

    /**
     * Injects the fragment once, on its first attach.
     */
    public void inject() {
        if (!injected) {
            // Both onAttach overloads call inject, so this flag keeps injection to one run per
            // instance.
            injected = true;
            ((FragmentInjector) generatedComponent()).injectFragment((GarminConnectAddDevicesFragment) ComponentLookup.lookup(this));
        }
    }

    @Override
    public Context getContext() {
        // Before attach the super context is null; unless the context came from a parent, report
        // null rather than wrap nothing.
        if (super.getContext() == null && !hasContextFromParent) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    // Inflates views with the wrapped component context.
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater over the wrapped context so views inflated here resolve against the
        // component context.
        return layoutInflater.cloneInContext(
                HiltContextHelper.wrapInflater(layoutInflater, this));
    }
}
