/*
 * Fragment base that gives the Alexa link initial fragment a wrapped context and injects it on
 * attach. The context wrapper and the component manager are each built lazily, once. getContext,
 * the layout inflater and the view-model factory are routed through them, and a flag guards
 * injection so repeated attach calls add nothing.
 */
package io.obdavia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import io.obdavia.alexa.ui.fragment.AlexaLinkInitialFragment;

public abstract class InjectableFragmentBase extends Fragment implements ComponentManager {
    public ContextWrapper contextWrapper;
    public boolean contextFromHost;
    /**
     * Volatile so the double-checked locking below hands other threads a fully built manager.
     */
    public volatile HiltContextHelper componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    /**
     * Constructs a InjectableFragmentBase
     */
    public InjectableFragmentBase() {
        // Default Constructor
    }

    /**
     * Constructs a InjectableFragmentBase, setting the fragment layout.
     *
     * @param contentLayoutId The layout ID to set
     */
    public InjectableFragmentBase(int contentLayoutId) {
        // Passes the layout id to Fragment, whose default view creation inflates it.
        super(contentLayoutId);
    }

    private void setupContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = HiltContextHelper.createContextWrapper(super.getContext(), this);
            // Set only alongside the first wrapper, so a true value implies contextWrapper is
            // non-null.
            contextFromHost = ContextCheck.isHostContext(super.getContext());
        }
    }

    /**
     * @return The hilt generated component manager for managing Android and Fragment injection
     * components.
     */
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
     * Creates the {@link HiltContextHelper} for this fragment; subclasses may override.
     */
    public HiltContextHelper createComponentManager() {
        return new HiltContextHelper(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Injects the {@link AlexaLinkInitialFragment} once.
     */
    public void injectIfNeeded() {
        // Both onAttach overloads call this; the flag turns every call after the first into a
        // no-op.
        if (!injected) {
            injected = true;
            ((AlexaLinkInitialFragmentComponent) generatedComponent()).inject(
                    (AlexaLinkInitialFragment) ComponentLookup.lookup(this));
        }
    }

    @Override
    public Context getContext() {
        // Before attach, with no host context recorded, callers get null rather than a wrapper
        // around a null context.
        if (super.getContext() == null && !contextFromHost) {
            return null;
        }
        setupContextWrapper();
        return contextWrapper;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(HiltContextHelper.createInflaterContext(inflater, this));
    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.forFragment(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // androidx Fragment's onAttach(Context) calls this overload when a host activity exists,
        // so both paths can run in one attach; the check only rejects a wrapper tied to another
        // activity.
        Preconditions4.check(
                contextWrapper == null || HiltContextHelper.unwrapActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        setupContextWrapper();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Already done if the Activity overload ran during super.onAttach, leaving both calls here
        // as no-ops.
        setupContextWrapper();
        injectIfNeeded();
    }
}
