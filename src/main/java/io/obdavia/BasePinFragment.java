/*
 * Gives the fragment a wrapped component context and injects it, cast to
 * BoxInitialLoadingFragment, through the component of a lazily built HiltContextHelper. The
 * wrapper is created by the first attach or getContext call that finds it missing. Both attach
 * overloads then call inject, which acts only once. Layout inflaters are cloned onto a wrapper
 * context, and the view-model factory wraps the default one.
 */
package io.obdavia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.ui.fragment.box.BoxInitialLoadingFragment;

/** Base fragment that lazily creates its component manager and injects the fragment when attached. */
public abstract class BasePinFragment extends PinEntryFragment implements ComponentManager {
    public ContextWrapper componentContext;
    /**
     * Read from the base context when the wrapper is first built. When true, getContext keeps
     * returning the wrapper after the base context is gone.
     */
    public boolean ignoreMissingContext;
    /**
     * Volatile so that the unlocked first check in getComponentManager sees a fully built manager.
     */
    public volatile HiltContextHelper componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = HiltContextHelper.createContextWrapper(super.getContext(), this);
            ignoreMissingContext = ContextCheck.isGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final HiltContextHelper getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // Checked again under the lock so that two threads racing past the first check
                // create only one manager.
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

    public void inject() {
        if (!injected) {
            // Set before the injection call, so later attach calls skip injection.
            injected = true;
            ((BoxInitialLoadingFragmentInjector) generatedComponent()).injectBoxInitialLoadingFragment((BoxInitialLoadingFragment) ComponentLookup.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Before the first attach, the base context is null and the flag is still false, so this
        // returns null.
        if (super.getContext() == null && !ignoreMissingContext) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both attach overloads initialize and inject. The null check and the injected flag mean
        // that whichever runs second does nothing new.
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Inflated views get a wrapper built from this inflater and fragment instead of the plain
        // context.
        return inflater.cloneInContext(HiltContextHelper.createInflaterContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper context = this.componentContext;
        // A repeat attach must come from the activity the existing wrapper was built on; otherwise
        // checkState fails with this message.
        Preconditions4.checkState(context == null || HiltContextHelper.unwrapContext(context) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
