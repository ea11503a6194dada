/*
 * Base fragment that connects the door sensor magnet-mounting screen to Hilt dependency injection.
 * On attach it wraps the host context once, then injects the concrete subclass through the
 * component returned by a lazily created, lock-guarded component manager. getContext and the
 * layout inflater both hand out the wrapped context. View models come from a Hilt-aware factory
 * layered over the default one.
 */
package io.obdavia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorMountingMountMagnetFragment;

public abstract class ExternalDoorSensorMountingHiltFragment extends Fragment implements ComponentManager {
    public ContextWrapper contextWrapper;
    /**
     * Created on first use by getComponentManager; volatile so the unlocked read in the
     * double-checked pattern sees a fully assigned reference.
     */
    public volatile HiltContextHelper componentManager;
    public boolean hasParentContext;
    public boolean injected;
    public final Object componentLock = new Object();

    public ExternalDoorSensorMountingHiltFragment() {
        this.injected = false;
    }

    public ExternalDoorSensorMountingHiltFragment(int contentLayoutId) {
        super(contentLayoutId);
        this.injected = false;
    }

    /**
     * Runs only while contextWrapper is null, so the wrapper and hasParentContext are fixed by the
     * first call and not recomputed on later attaches.
     */
    private void initializeContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = HiltContextHelper.createContextWrapper(super.getContext(), this);
            this.hasParentContext = ContextCheck.check(super.getContext());
        }
    }

    public final HiltContextHelper getComponentManager() {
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

    /**
     * The injected flag makes this run once, even though both onAttach overloads call it; the cast
     * assumes this instance is the mounting subclass.
     */
    public void inject() {
        if (!this.injected) {
            this.injected = true;
            ((ExternalDoorSensorMountingMountMagnetFragmentInjector) generatedComponent()).injectExternalDoorSensorMountingMountMagnetFragment((ExternalDoorSensorMountingMountMagnetFragment) ComponentLookup.cast(this));
        }
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // Before attach this returns null unless an earlier check found a parent context;
        // otherwise it builds the wrapper on demand.
        if (super.getContext() == null && !this.hasParentContext) {
            return null;
        }
        initializeContext();
        return this.contextWrapper;
    }

    @Override // androidx.fragment.app.Fragment
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Fails when a wrapper already exists whose activity differs from the one now attaching,
        // as happens when the fragment instance outlives its first activity.
        Preconditions4.checkState(contextWrapper == null || HiltContextHelper.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater onto a Hilt inflater context, so views inflated for this fragment
        // get the Hilt-aware context rather than the raw host context.
        return result.cloneInContext(HiltContextHelper.createInflaterContext(result, this));
    }
}
