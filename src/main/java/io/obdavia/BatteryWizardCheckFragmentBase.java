/*
 * Gives a fragment a lazily built component manager, a wrapped context and a single injection.
 * Either onAttach overload wraps the host context once and then injects the fragment through the
 * generated component. The injected flag keeps a second attach from injecting twice. getContext
 * and the layout inflater hand out the wrapped context, and the view model factory is routed
 * through HiltViewModelFactories.
 */
package io.obdavia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.battery_wizard.ui.fragment.BatteryWizardCheckFragment;

public abstract class BatteryWizardCheckFragmentBase extends Fragment implements ComponentManager {
    public ContextWrapper baseContext;
    public volatile HiltContextHelper componentManager;
    public boolean disableGetContextFix;
    public boolean injected;
    public final Object componentLock = new Object();

    public BatteryWizardCheckFragmentBase() {
        this.injected = false;
    }

    public BatteryWizardCheckFragmentBase(int contentLayoutId) {
        super(contentLayoutId);
        this.injected = false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.baseContext;
        boolean sameContext = false;
        // A null baseContext means this is the first attach. Otherwise the activity behind the
        // stored wrapper must be the one now attaching, so a retained fragment moved to a new
        // activity fails the check.
        if (contextWrapper == null || HiltContextHelper.findActivity(contextWrapper) == activity) {
            sameContext = true;
        }
        Preconditions4.checkState(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextIfNeeded();
        inject();
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public HiltContextHelper createComponentManager() {
        return new HiltContextHelper(this);
    }

    public final HiltContextHelper getComponentManager() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second null test inside the lock stops two threads from both creating a manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public void inject() {
        // Runs once per instance. The cast requires the concrete object to be a
        // BatteryWizardCheckFragment and the generated component to implement Injector.
        if (!this.injected) {
            this.injected = true;
            ((Injector) generatedComponent()).inject((BatteryWizardCheckFragment) ComponentLookup.cast(this));
        }
    }

    private void initContextIfNeeded() {
        if (this.baseContext == null) {
            // Wrapping happens only once and later attaches reuse the first wrapper, which is why
            // onAttach(Activity) insists the activity is unchanged.
            this.baseContext = HiltContextHelper.wrapContext(super.getContext(), this);
            this.disableGetContextFix = ContextCheck.isGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // While detached the platform context is null, so null is returned. If the fix was
        // disabled, the earlier wrapped context is returned instead.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initContextIfNeeded();
        return this.baseContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextIfNeeded();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        return inflater.cloneInContext(HiltContextHelper.wrapInflaterContext(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
