/*
 * Wires the technical info fragment into dependency injection. When attached, it lazily wraps the
 * host context in componentContext, then asks the generated component, found through
 * ComponentLookup and ComponentManager, to inject the concrete DoorTechnicalInfoFragment. The same
 * wrapper serves getContext and the cloned layout inflater. A one-shot flag makes the injection
 * idempotent across both onAttach overloads.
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
import io.obdavia.DoorTechnicalInfoFragmentInjector;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;

public abstract class DoorTechnicalInfoFragmentBase extends ErrorDialogPinRequestFragment {

    /**
     * Stays null until a host context exists and something asks for it; after that it is never
     * replaced.
     */
    public ContextWrapper componentContext;

    public boolean injected = false;
    public boolean disableGetContextFix;

    private void initComponentContext() {
        if (componentContext == null) {
            componentContext = HiltContextHelper.wrapContext(super.getContext(), this);
            // Recorded once, with the first wrapper, from the raw host context.
            disableGetContextFix = ContextCheck.isGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void inject() {
        if (!injected) {
            // Marking first means a repeated or nested call cannot start a second injection.
            injected = true;

            DoorTechnicalInfoFragmentInjector entryPoint =
                    (DoorTechnicalInfoFragmentInjector)
                            ((ComponentManager)
                                    ComponentLookup.cast(this))
                                    .generatedComponent();
            // Requires the runtime type to be DoorTechnicalInfoFragment; other subclasses fail
            // with ClassCastException.
            entryPoint.injectDoorTechnicalInfoFragment((DoorTechnicalInfoFragment) ComponentLookup.cast(this));
        }
    }

    @Override
    public Context getContext() {
        // Detached fragments yield null here, unless the flag is set, in which case any previously
        // built wrapper is still returned.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is wrapped before injection, so getContext returns the wrapper during
        // injection.
        initComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning gives inflated views the wrapped context rather than the plain host.
        return layoutInflater.cloneInContext(
                HiltContextHelper.wrapInflaterContext(layoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Taken before initComponentContext. An existing wrapper must trace back to this activity,
        // so a reattach to a new activity is rejected.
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
