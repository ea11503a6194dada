/*
 * Base fragment that wraps its host context for TizenAddDeviceFragment and injects that fragment
 * once through the generated component, cast to TizenAddDeviceInjector. Attaching calls
 * super.onAttach, builds componentContext on the first pass and then runs injectIfNecessary, so
 * the wrapper exists before injection. getContext and onGetLayoutInflater hand out wrapped
 * contexts, and getDefaultViewModelProviderFactory wraps the superclass factory. The component
 * manager is created once and shared.
 */
package io.obdavia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.wearable.ui.fragment.TizenAddDeviceFragment;

/**
 * Hilt Fragment base class for {@link TizenAddDeviceFragment}
 */
public abstract class HiltTizenFragmentBase extends Fragment implements ComponentManager {
    public ContextWrapper componentContext;
    public boolean allowNullContext;

    /**
     * Volatile, so the double-checked creation in getComponentManager hands other threads a fully
     * constructed helper.
     */
    public volatile HiltContextHelper componentManager;
    public final Object componentManagerLock = new Object();

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // Guards against a fragment kept across activities: a wrapper from an earlier attach must
        // belong to this activity.
        Preconditions4.checkState(
                componentContext == null
                        || HiltContextHelper.getActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");

        initializeComponentContext();
        injectIfNecessary();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        initializeComponentContext();
        injectIfNecessary();
    }

    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = HiltContextHelper.wrap(super.getContext(), this);
            // Decided once from the raw context; when true, getContext keeps returning the wrapper
            // even after the raw context is null.
            allowNullContext = ContextCheck.isHiltContext(super.getContext());
        }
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

    /**
     * Create the {@link HiltContextHelper} for this component.
     */
    public HiltContextHelper createComponentManager() {
        return new HiltContextHelper(this);
    }

    /**
     * Injects this fragment through the generated component, only once.
     */
    public void injectIfNecessary() {
        if (!injected) {
            // Set first, so the two onAttach paths and any later attach call inject at most once
            // in this class.
            injected = true;
            ((TizenAddDeviceInjector) generatedComponent())
                    .inject((TizenAddDeviceFragment) ComponentLookup.lookup(this));
        }
    }

    public boolean injected = false;

    @Override
    public Context getContext() {
        if (super.getContext() == null && !allowNullContext) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(final Bundle savedInstanceState) {
        final LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater.cloneInContext(
                HiltContextHelper.wrapInflater(layoutInflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is passed to HiltViewModelFactories.createFactory together with
        // this fragment instead of being returned directly.
        return HiltViewModelFactories.createFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public HiltTizenFragmentBase() { }

    public HiltTizenFragmentBase(final int contentLayoutId) {
        super(contentLayoutId);
    }
}
