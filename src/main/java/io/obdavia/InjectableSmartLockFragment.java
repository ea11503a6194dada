/*
 * Base fragment that injects a SmartLockWifiExpertSettingsFragment. It creates one
 * HiltContextHelper per instance on first use and wraps the attached context once. Injection runs
 * a single time, from whichever onAttach comes first. getContext, layout inflation and the default
 * ViewModel factory are all routed through the helper. Because injectIfNeeded casts this to
 * SmartLockWifiExpertSettingsFragment, a subclass of any other type fails on attach.
 */
package io.obdavia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import io.obdavia.smartlock.wifi.ui.fragment.SmartLockWifiExpertSettingsFragment;

public abstract class InjectableSmartLockFragment extends Fragment implements ComponentManager {
    public volatile HiltContextHelper componentManager;

    public final Object componentLock = new Object();

    public boolean injected;

    public ContextWrapper contextWrapper;

    public boolean hasBaseContext;

    public InjectableSmartLockFragment() {
        super();
        hasBaseContext = false;
        injected = false;
    }

    public InjectableSmartLockFragment(int content) {
        super(content);
        hasBaseContext = false;
        injected = false;
    }

    /**
     * Only the first call wraps the context, and the wrapper is reused afterwards. hasBaseContext
     * is set from ContextCheck on that context, which lets getContext keep returning the wrapper.
     */
    private void initContextIfNeeded() {
        if (contextWrapper == null) {
            contextWrapper = HiltContextHelper.wrapContext(super.getContext(), this);
            hasBaseContext = ContextCheck.check(super.getContext());
        }
    }

    /**
     * The first null check skips the lock once the helper exists, and volatile makes that read
     * safe. The second check inside the lock stops two racing threads from each creating a helper.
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

    /**
     * injected is set before the call, so repeated onAttach calls inject only once. The component
     * has to be a SmartLockWifiExpertSettingsFragmentInjector, or the cast throws.
     */
    public void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((SmartLockWifiExpertSettingsFragmentInjector) generatedComponent()).injectSmartLockWifiExpertSettingsFragment((SmartLockWifiExpertSettingsFragment) ComponentLookup.cast(this));
        }
    }

    @Override
    public Context getContext() {
        // While unattached with no recorded base context this returns null rather than building a
        // wrapper around a null context.
        if (super.getContext() == null && !hasBaseContext) {
            return null;
        }

        initContextIfNeeded();

        return contextWrapper;
    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.wrapFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextIfNeeded();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes on the first attach because no wrapper exists yet. Attaching again to another
        // activity fails with the state check's message.
        Preconditions4.checkState(contextWrapper == null || HiltContextHelper.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextIfNeeded();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflation uses a clone whose context is wrapped by the helper, so inflated views get
        // that context.
        return inflater.cloneInContext(HiltContextHelper.wrapInflaterContext(inflater, this));
    }
}
