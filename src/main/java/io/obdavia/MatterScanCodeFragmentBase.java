/*
 * Fragment base that injects the Matter scan-code fragment and routes its context through a
 * wrapper. On attach it builds the wrapper once, checks that a repeat attach targets the same
 * activity, and injects once. getContext, the inflater and the view-model factory then use the
 * wrapper or the component manager, which is created lazily under a lock.
 */
package io.obdavia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import io.obdavia.matter.ui.fragment.MatterScanCodeFragment;

public abstract class MatterScanCodeFragmentBase extends Fragment implements ComponentManager {
    public ContextWrapper contextWrapper;
    public boolean contextFromHost;
    /**
     * Read outside the lock; volatile makes the double-checked creation in getComponentManager
     * visible to every thread.
     */
    public volatile HiltContextHelper componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    /**
     * Constructs a MatterScanCodeFragmentBase
     */
    public MatterScanCodeFragmentBase() {
        // Default Constructor
    }

    /**
     * Constructs a MatterScanCodeFragmentBase, setting the fragment layout.
     *
     * @param contentLayoutId The layout ID to set
     */
    public MatterScanCodeFragmentBase(int contentLayoutId) {
        // The layout id goes to Fragment, whose default view creation inflates it.
        super(contentLayoutId);
    }

    private void setupContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = HiltContextHelper.createContextWrapper(super.getContext(), this);
            // Captured with the first wrapper only; later attaches leave both fields as they were.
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
        // Override point: getComponentManager calls this at most once per instance, under
        // componentManagerLock.
        return new HiltContextHelper(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Injects the {@link MatterScanCodeFragment} once.
     */
    public void injectIfNeeded() {
        // Set before injecting, so a second onAttach overload in the same attach skips the work.
        if (!injected) {
            injected = true;
            ((MatterScanCodeComponent) generatedComponent()).inject(
                    (MatterScanCodeFragment) ComponentLookup.lookup(this));
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !contextFromHost) {
            // contextFromHost is only true after a wrapper exists, so this returns null just when
            // neither a live context nor a host-backed wrapper is available.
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
        // Passes when no wrapper exists yet or the wrapper unwraps to this same activity; any
        // other activity fails with the message below.
        Preconditions4.check(
                contextWrapper == null || HiltContextHelper.unwrapActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        setupContextWrapper();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setupContextWrapper();
        injectIfNeeded();
    }
}
