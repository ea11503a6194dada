/*
 * Hilt-style base for the execute fragment. It wraps the fragment's context in a component context
 * once, gives the fragment a layout inflater built on that context, and runs the generated
 * injector for DoorDeactivationExecuteFragment on attach. Both onAttach overloads build the
 * wrapper and inject, and the null check and injected flag make a second run do nothing. The
 * Activity overload also checks that a re-attach uses the same activity the wrapper was built
 * from.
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
import io.obdavia.DoorDeactivationCallback;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;

public abstract class DoorDeactivationExecuteHiltBase extends DoorDeactivationBaseFragment {
    /**
     * Created once by ensureContextWrapper and never replaced.
     */
    public ContextWrapper componentContext;

    /**
     * Set only together with the wrapper, from ContextCheck on the base context at that moment.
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
    public void inject() {
        if (!injected) {
            // The flag is set before the injector call, so whichever onAttach overload runs second
            // skips injection.
            injected = true;
            ((DoorDeactivationCallback) ((ComponentManager) ComponentLookup.cast(this)).generatedComponent()).onDeactivationExecute((DoorDeactivationExecuteFragment) ComponentLookup.cast(this));
        }
    }

    @Override
    public Context getContext() {
        // If the base context is null and the flag is false, this returns null. If the base
        // context is null but the flag is true, the wrapper already exists and the existing
        // wrapper is returned.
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
        // The clone carries the wrapped context, so views inflated by this fragment see the
        // component context.
        return inflater.cloneInContext(HiltContextHelper.wrapInflaterContext(inflater, this));
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Fails with the message below when an existing wrapper belongs to a different activity
        // than the one now attaching.
        Preconditions4.checkState(
                componentContext == null
                        || HiltContextHelper.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureContextWrapper();
        inject();
    }
}
