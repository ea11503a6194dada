/*
 * Abstract Fragment base that wraps the host context and injects
 * BatteryWizardGenerateReportNoDataFragment once the fragment attaches. Both onAttach overloads
 * run ensureContext and then injectIfNecessary, so the wrapper exists before injection. Injection
 * goes through a HiltContextHelper component manager that is built lazily on first use.
 * getContext, onGetLayoutInflater and getDefaultViewModelProviderFactory hand out that wrapper or
 * objects built around it.
 */
package io.obdavia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.battery_wizard.ui.fragment.BatteryWizardGenerateReportNoDataFragment;

public abstract class HiltBatteryReportNoDataFragment extends Fragment implements ComponentManager {
    public ContextWrapper componentContext;
    public volatile HiltContextHelper componentManager;
    public final Object componentLock;
    public boolean contextReady;
    public boolean injected;

    public HiltBatteryReportNoDataFragment() {
        this.componentLock = new Object();
        this.injected = false;
    }

    private void ensureContext() {
        // Builds the wrapper only while componentContext is null, so it is made once per instance;
        // contextReady records what ContextCheck.isHiltContext reports for the host context.
        if (this.componentContext == null) {
            this.componentContext = HiltContextHelper.createContextWrapper(super.getContext(), this);
            this.contextReady = ContextCheck.isHiltContext(super.getContext());
        }
    }

    public final HiltContextHelper getComponentManager() {
        // Double-checked locking: the volatile field plus componentLock mean concurrent first
        // callers create a single manager, and later calls skip the lock.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public HiltContextHelper createComponentManager() {
        return new HiltContextHelper(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public void injectIfNecessary() {
        if (!this.injected) {
            // The flag is set before injecting, so a second onAttach skips injection; the casts
            // throw ClassCastException if the component or the looked-up object has another type.
            this.injected = true;
            ((BatteryWizardReportNoDataInjector) generatedComponent()).inject((BatteryWizardGenerateReportNoDataFragment) ComponentLookup.lookup(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null while the base context is null and contextReady is false; once contextReady
        // is true, the cached wrapper is returned even when no base context is present.
        if (super.getContext() == null && !this.contextReady) {
            return null;
        }
        ensureContext();
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.createViewModelFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        injectIfNecessary();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        return inflater.cloneInContext(HiltContextHelper.createLayoutInflater(inflater, this));
    }

    public HiltBatteryReportNoDataFragment(int contentLayoutId) {
        super(contentLayoutId);
        this.componentLock = new Object();
        this.injected = false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A repeat attach must come from the same Activity: the condition holds only when no
        // wrapper exists yet or the wrapper's Activity is this one.
        Preconditions4.checkArgument(componentContext == null || HiltContextHelper.getActivity(this.componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        injectIfNecessary();
    }
}
