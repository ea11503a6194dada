/*
 * Base fragment that gives its subclass a wrapped host context and injects it once through the
 * generated component, cast to NukiServicesInjector. Each onAttach overload runs super.onAttach,
 * creates componentContext if it is still null, then calls injectIfNecessary. getContext, the
 * cloned layout inflater and the default view model factory are routed through that wrapper and
 * HiltContextHelper. The component manager is created lazily under a lock and reused.
 */
package io.obdavia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.nuki_services.ui.NukiServicesFragment;

/**
 * Hilt Fragment base class for {@link NukiServicesFragment}
 */
public abstract class HiltServicesFragmentBase extends Fragment implements ComponentManager {
    public ContextWrapper componentContext;
    public boolean allowNullContext;

    public volatile HiltContextHelper componentManager;
    public final Object componentManagerLock = new Object();

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // Runs after super.onAttach; a wrapper made during an earlier attach must come from this
        // same activity, otherwise checkState throws.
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

        // This overload skips the activity check; the first wrapped context is kept because
        // wrapping only happens while componentContext is null.
        initializeComponentContext();
        injectIfNecessary();
    }

    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = HiltContextHelper.wrap(super.getContext(), this);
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
            // The flag flips before inject runs, so later attaches do nothing; the cast requires
            // ComponentLookup.lookup to return a NukiServicesFragment or it throws
            // ClassCastException.
            injected = true;
            ((NukiServicesInjector) generatedComponent()).inject((NukiServicesFragment) ComponentLookup.lookup(this));
        }
    }

    public boolean injected = false;

    @Override
    public Context getContext() {
        // Returns null only when there is no host context and the wrapper's source failed
        // ContextCheck.isHiltContext; otherwise it returns the wrapper.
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
        return HiltViewModelFactories.createFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public HiltServicesFragmentBase() { }

    public HiltServicesFragmentBase(final int contentLayoutId) {
        super(contentLayoutId);
    }
}
