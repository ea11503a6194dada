/*
 * Hilt-style base for the failed-screen fragment. It builds one wrapped component context, hands
 * the fragment an inflater on that context, and runs the generated injector for
 * DoorDeactivationFailedFragment on attach. Both onAttach overloads call ensureContextWrapper and
 * inject, and the null check and injected flag keep each to one run. The Activity overload also
 * rejects a re-attach to a different activity.
 */
package io.obdavia.ui.fragment.door.deactivation.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.DoorDeactivationFailedComponent;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;

public abstract class DoorDeactivationFailedHiltBase extends DoorDeactivationBaseFragment {
    /**
     * Created lazily once; getContext and the activity check both read it.
     */
    public ContextWrapper componentContext;

    /**
     * Recorded only when the wrapper is built.
     */
    public boolean hiltContextAvailable;

    public boolean injected = false;

    private void ensureContextWrapper() {
        if (componentContext == null) {
            componentContext = HiltContextHelper.wrapContext(super.getContext(), this);
            hiltContextAvailable = ContextCheck.isAvailable(super.getContext());
        }
    }

    // Runs the generated injector for this fragment only once
    @Override
    public void inject() {
        if (!injected) {
            // Set before the component call, so a later onAttach skips injection.
            injected = true;
            ((DoorDeactivationFailedComponent) ((ComponentManager) ComponentLookup.cast(this)).generatedComponent()).onDoorDeactivationFailed((DoorDeactivationFailedFragment) ComponentLookup.cast(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null only while the base context is null and no wrapper was built while the flag
        // was true; otherwise it returns the single wrapper.
        if (super.getContext() == null && !hiltContextAvailable) {
            return null;
        }
        ensureContextWrapper();
        return componentContext;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get the wrapped context through the cloned inflater.
        return inflater.cloneInContext(HiltContextHelper.wrapInflaterContext(inflater, this));
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Passes on first attach (no wrapper yet) or when the wrapper's activity is the one
        // attaching.
        Preconditions4.checkState(
                componentContext == null
                        || HiltContextHelper.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureContextWrapper();
        inject();
    }
}
