/*
 * Sets up dependency injection for the night mode settings fragment. On attach it wraps the host
 * context once, then asks the component reached through ComponentLookup to inject the concrete
 * DoorNightModeSettingsFragment. The wrapper is cached in componentContext and returned by
 * getContext, and the layout inflater uses it, so callers and inflated views all see the same
 * context. The injected flag limits injection to one run, even though both onAttach overloads call
 * it.
 */
package io.obdavia.ui.fragment.door;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.ErrorDialogPinRequestFragment;
import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.DoorNightModeSettingsFragmentInjector;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;

public abstract class DoorNightModeSettingsFragmentBase extends ErrorDialogPinRequestFragment {

    /**
     * Created lazily on the first attach or getContext call and then kept. onAttach(Activity)
     * reads it to detect a reattach to another activity.
     */
    public ContextWrapper componentContext;

    public boolean injected = false;
    /**
     * Set only alongside the first componentContext, so it reflects the context seen at that
     * moment and is never refreshed.
     */
    public boolean disableGetContextFix;

    private void initComponentContext() {
        if (componentContext == null) {
            componentContext = HiltContextHelper.wrapContext(super.getContext(), this);
            disableGetContextFix = ContextCheck.isGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void inject() {
        if (!injected) {
            // Set before the component call so that a second onAttach, or a re-entrant call, skips
            // injection.
            injected = true;

            DoorNightModeSettingsFragmentInjector entryPoint = ((DoorNightModeSettingsFragmentInjector)
                    (((ComponentManager)
                            ComponentLookup
                                    .cast(this))
                            .generatedComponent()));
            entryPoint.injectDoorNightModeSettingsFragment(
                    (DoorNightModeSettingsFragment) ComponentLookup.cast(this));
        }
    }

    @Override
    public Context getContext() {
        // With no host context this returns null, unless the flag is set. In that case a wrapper
        // built earlier is still returned after detach.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning with the wrapped context makes views inflated by this fragment receive the
        // wrapper instead of the bare host context.
        return layoutInflater.cloneInContext(
                HiltContextHelper.wrapInflaterContext(layoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read before initComponentContext, because afterwards it is never null. A non-null value
        // means an earlier attach, and that attach's activity must be the one passed in now.
        ContextWrapper contextWrapper = componentContext;
        Preconditions4.checkState(
                contextWrapper == null
                        || HiltContextHelper.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initComponentContext();
        inject();
    }
}
