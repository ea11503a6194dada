/*
 * Base fragment that sets up dependency injection for ShareKeypadCodeFragment. Both onAttach
 * overloads build the HiltContextHelper context wrapper on first use and then call injectFragment.
 * injectFragment casts the lazily created generated component to ShareKeypadCodeInjector and
 * injects this fragment once. getContext returns the wrapper, the layout inflater is cloned with a
 * Hilt context, and view model creation goes through HiltViewModelFactories, so what the fragment
 * builds passes through the injection setup.
 */
package io.obdavia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.ui.fragment.ShareKeypadCodeFragment;

public abstract class HiltShareKeypadCodeFragment extends Fragment implements ComponentManager {

    /**
     * Built once by initContext from the base context; onAttach(Activity) uses it to detect a move
     * to a different activity.
     */
    public ContextWrapper contextWrapper;
    /**
     * Captured together with the wrapper. When false and the base context is gone, getContext
     * reports null.
     */
    public boolean contextWrapperReady;
    public volatile HiltContextHelper componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Guards injectFragment; it is flipped before inject, so a repeated attach or a nested call
     * skips injection.
     */
    public boolean injected = false;

    public HiltShareKeypadCodeFragment() {
    }

    public HiltShareKeypadCodeFragment(int layoutResId) {
        super(layoutResId);
    }

    private void initContext() {
        // A later attach keeps the first wrapper, and onAttach(Activity) rejects a different
        // activity before the old wrapper is reused.
        if (contextWrapper == null) {
            contextWrapper = HiltContextHelper.createContextWrapper(super.getContext(), this);
            contextWrapperReady = ContextCheck.isValidContext(super.getContext());
        }
    }

    /**
     * The volatile read plus the locked recheck guarantee one HiltContextHelper per fragment, even
     * under concurrent first calls.
     */
    public final HiltContextHelper componentManager() {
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

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public void injectFragment() {
        if (!injected) {
            injected = true;
            ((ShareKeypadCodeInjector) generatedComponent()).inject((ShareKeypadCodeFragment) ComponentLookup.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Example: before the first attach the base context is null and the flag is false, so null
        // is returned; after attach the wrapper is returned.
        if (super.getContext() == null && !contextWrapperReady) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // HiltViewModelFactories.createFactory receives this fragment and the default factory, and
        // returns the factory used for its view models.
        return HiltViewModelFactories.createFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        // Calling super first lets super.getContext return the attached context before the wrapper
        // is built from it.
        super.onAttach(context);
        initContext();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater carries the HiltContextHelper context, so inflated views see it.
        return layoutInflater.cloneInContext(HiltContextHelper.createInflaterContext(layoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper currentWrapper = contextWrapper;
        // True when no wrapper exists yet or when the wrapper unwraps to this exact activity.
        boolean sameActivity = currentWrapper == null || HiltContextHelper.unwrapActivity(currentWrapper) == activity;
        Preconditions4.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectFragment();
    }
}
