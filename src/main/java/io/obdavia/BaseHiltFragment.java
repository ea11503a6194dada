/*
 * Abstract fragment base that lazily builds a Hilt component manager, wraps the host context and
 * injects dependencies when attached. Both onAttach overloads call initContextIfNeeded and then
 * injectFragment. getContext and onGetLayoutInflater hand out the wrapped context, and view models
 * go through the Hilt factory. The injectedOnce flag limits injection to a single pass, even when
 * attach callbacks fire more than once.
 */
package io.obdavia;

import dagger.hilt.internal.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.autounlock.smart_action_center.fragment.SmartNotificationsSettingsFragment;

/**
 * Base fragment that manages its Hilt component and injects a {@link SmartNotificationsSettingsFragment}.
 */
public abstract class BaseHiltFragment extends Fragment implements GeneratedComponentManager {

    public ContextWrapper contextWrapper;
    public boolean injected;
    public volatile ComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injectedOnce = false;

    /** Default constructor. */
    public BaseHiltFragment() {
        super();
    }

    public BaseHiltFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // On a second attach with a wrapper already present, the unwrapped context must be this
        // same activity. Otherwise the precondition fails, because the wrapper would still refer
        // to the earlier host.
        if (contextWrapper != null) {
            Preconditions4.checkArgument(
                    HiltContextHelper.unwrap(contextWrapper) == activity,
                    "onAttach called multiple times with different Context! "
                            + "Hilt Fragments should not be retained.");
        }

        initContextIfNeeded();
        injectFragment();
    }

    /**
     * Creates the wrapper only once per fragment. It also stores
     * ContextCheck.isGetContextFixDisabled in injected, which getContext checks when the base
     * context is missing.
     */
    private void initContextIfNeeded() {
        if (contextWrapper == null) {
            contextWrapper = HiltContextHelper.create(super.getContext(), this);
            injected = ContextCheck.isGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Returns the component manager for this fragment, creating it lazily.
     */
    public final ComponentManager getComponentManager() {
        // This is double-checked locking. The volatile field lets the unsynchronised first read
        // see a fully built manager. The second check inside componentLock stops two racing
        // threads from each creating a manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /** Creates the component manager returned by {@link #getComponentManager()}. */
    public ComponentManager createComponentManager() {
        return new HiltContextHelper(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public void injectFragment() {
        // The flag is set before the injector runs, so a second or re-entrant attach skips
        // injection.
        if (!injectedOnce) {
            injectedOnce = true;
            // The generated component is cast to the injector interface, and the ComponentLookup
            // result is cast to SmartNotificationsSettingsFragment. Either cast throws
            // ClassCastException if the runtime types differ.
            SmartNotificationsSettingsFragmentInjector componentInjector = (SmartNotificationsSettingsFragmentInjector) generatedComponent();
            componentInjector.injectSmartNotificationsSettingsFragment((SmartNotificationsSettingsFragment) ComponentLookup.lookup(this));
        }
    }

    @Override
    public Context getContext() {
        // When there is no host context and injected is false, returns null instead of wrapping a
        // null context. Otherwise it creates the wrapper on demand and returns it.
        if (super.getContext() == null && !injected) {
            return null;
        }
        initContextIfNeeded();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.createFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextIfNeeded();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater so that views inflated by this fragment receive the Hilt inflater
        // context.
        return layoutInflater.cloneInContext(
                HiltContextHelper.createInflaterContext(layoutInflater, this));
    }
}
