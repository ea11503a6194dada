/*
 * Base fragment that injects VirtualSmartLockAdminSettingsFragment from a Hilt component. The
 * first attach wraps the host context; the component manager is created lazily with double-checked
 * locking; injection happens once and is guarded by a flag. getContext, the view model factory and
 * the layout inflater route through the wrapped context and Hilt helpers, so objects made through
 * them resolve dependencies from this fragment. Both onAttach overloads run initContext and then
 * injectFragment in that order.
 */
package io.obdavia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.ui.fragment.box.adminsettings.virtualsmartlock.VirtualSmartLockAdminSettingsFragment;

public abstract class HiltVirtualSmartLockFragmentBase extends Fragment implements ComponentManager {

    /**
     * Volatile because getComponentManager reads it outside the lock before deciding whether to
     * create it.
     */
    public volatile HiltContextHelper componentManager;

    /**
     * Lock object held only while the manager is first created.
     */
    public final Object componentLock = new Object();

    /**
     * Wrapped {@link Context} returned by {@link #getContext}.
     */
    public ContextWrapper componentContext;

    /**
     * Makes injection happen once even if both onAttach overloads run.
     */
    public boolean injected = false;
    /**
     * Filled by ContextCheck when the wrapper is first made; getContext consults it once the base
     * context is null.
     */
    public boolean contextInjected;

    public HiltVirtualSmartLockFragmentBase() {
    }

    /**
     * Only the first call does work; both onAttach overloads and getContext can call it safely
     * again.
     */
    private void initContext() {
        if (componentContext == null) {
            componentContext = HiltContextHelper.wrapContext(super.getContext(), this);
            contextInjected = ContextCheck.check(super.getContext());
        }
    }

    /**
     * A second null check inside the lock keeps two racing threads from creating separate
     * managers.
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

    public HiltContextHelper createComponentManager() {
        return new HiltContextHelper(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public void injectFragment() {
        if (!injected) {
            // The flag is set before the cast, so a failed cast still marks the fragment as
            // injected.
            injected = true;
            ((VirtualSmartLockAdminSettingsFragmentInjector) generatedComponent())
                    .injectVirtualSmartLockAdminSettingsFragment(
                            (VirtualSmartLockAdminSettingsFragment) ComponentLookup.cast(this));
        }
    }

    @Override
    public Context getContext() {
        // Gives null before attach unless the context check recorded a usable context.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        initContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The wrapped factory lets Hilt supply view model dependencies for this fragment.
        return HiltViewModelFactories.wrapFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectFragment();
    }

    public HiltVirtualSmartLockFragmentBase(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes on a first attach or the same activity; a different activity fails with the
        // message.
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
        // Cloning with the wrapped context makes inflated views resolve from this fragment's
        // component.
        return layoutInflater.cloneInContext(HiltContextHelper.wrapInflaterContext(layoutInflater, this));
    }
}
