/*
 * Base fragment that injects OpenerGeneralConfigurationFailedFragment from a Hilt component. It
 * wraps the host context on the first attach, creates the component manager on first use under a
 * lock, and performs injection exactly once through injectFragment. The wrapped context also backs
 * getContext, the default view model factory and cloned layout inflaters, so everything created
 * through them uses the same component. Each onAttach overload sets up the context first and
 * injects afterward; reversing that order would build the component before the wrapped context
 * exists.
 */
package io.obdavia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.opener.fragment.configuration.OpenerGeneralConfigurationFailedFragment;

/**
 * Base Fragment class used for Hilt fragments. Injected fields
 * are set in {@link androidx.fragment.app.Fragment#onAttach(Context)}.
 */
public abstract class HiltOpenerFragmentBase extends Fragment implements ComponentManager {

    /**
     * Read without the lock on the fast path, so it is volatile to make the finished manager
     * visible across threads.
     */
    public volatile HiltContextHelper componentManager;

    /**
     * Dedicated monitor used only to serialize the first creation of the component manager.
     */
    public final Object componentLock = new Object();

    /**
     * Wrapped {@link Context} returned by {@link #getContext}.
     */
    public ContextWrapper componentContext;

    /**
     * Set before injection runs, so a second onAttach call skips the injector entirely.
     */
    public boolean injected = false;
    /**
     * Set from ContextCheck on the base context the first time initContext runs.
     */
    public boolean contextInjected;

    public HiltOpenerFragmentBase() {
    }

    /**
     * No-op after the first successful call; the wrapper and flag are never rebuilt while the
     * fragment lives.
     */
    private void initContext() {
        if (componentContext == null) {
            componentContext = HiltContextHelper.wrapContext(super.getContext(), this);
            contextInjected = ContextCheck.check(super.getContext());
        }
    }

    /**
     * The first caller creates the manager inside the lock; later callers read the volatile field
     * and return without locking.
     */
    public final HiltContextHelper getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Subclasses may override this to supply a different manager; getComponentManager calls it at
     * most once.
     */
    public HiltContextHelper createComponentManager() {
        return new HiltContextHelper(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public void injectFragment() {
        if (!injected) {
            // Casting fails with ClassCastException if the component lacks this injector or the
            // subclass is a different fragment type.
            injected = true;
            ((OpenerGeneralConfigurationFailedFragmentInjector) generatedComponent())
                    .injectOpenerGeneralConfigurationFailedFragment(
                            (OpenerGeneralConfigurationFailedFragment) ComponentLookup.cast(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null while unattached unless the context check flag was recorded earlier.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        initContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt wraps the fragment's default factory so view model constructors can take injected
        // arguments.
        return HiltViewModelFactories.wrapFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectFragment();
    }

    public HiltOpenerFragmentBase(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reattaching to another activity fails the check with the message; retained fragments
        // could reach that case.
        Preconditions4.checkState(
                componentContext == null || HiltContextHelper.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not"
                        + " be retained.");
        initContext();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get the wrapped context instead of the plain activity context.
        return layoutInflater.cloneInContext(HiltContextHelper.wrapInflaterContext(layoutInflater, this));
    }
}
