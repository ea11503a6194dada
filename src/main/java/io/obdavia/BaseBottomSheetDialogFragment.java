/*
 * Gives DeviceActionsBottomSheet its Hilt wiring. On attach it wraps the context once, builds the
 * component manager lazily, and injects the sheet through the fragment component. View models come
 * from the Hilt fragment factory.
 */
package io.obdavia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Hilt fragment base of {@link DeviceActionsBottomSheet}: the same component and view model factory
 * handling as the other Hilt screens, injected through the fragment component.
 */
public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment implements ComponentManager {
    public ContextWrapper componentContext;

    public volatile HiltContextHelper componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // If a wrapper already exists for a different activity, the fragment was retained across
        // activities, and this throws.
        Preconditions4.checkState(
                contextWrapper == null || HiltContextHelper.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        // Context setup must come before inject, because the component is built from it.
        initializeComponentContext();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        // Both attach overloads end here, so the injected flag is what keeps injection to one
        // time.
        inject();
    }

    private void initializeComponentContext() {
        // The wrapper is made once, so a later attach reuses the first one.
        if (componentContext == null) {
            componentContext =
                    HiltContextHelper.createContextWrapper(super.getContext(), this);
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    /** Returns the component manager, creating it on first use. */
    public final HiltContextHelper getComponentManager() {
        if (componentManager == null) {
            // The field is volatile and checked twice, so concurrent callers build only one
            // manager.
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new HiltContextHelper(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public void inject() {
        if (!injected) {
            // The flag is set before injecting, so a repeated call does nothing even if this
            // injection throws.
            injected = true;
            ((InjectIntoEntryPoints) generatedComponent()).injectIntoDeviceActionsBottomSheet((DeviceActionsBottomSheet) ComponentLookup.unsafeCast(this));
        }
    }
}
