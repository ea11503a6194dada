/*
 * Wraps the fragment's context for component lookup and passes the fragment to
 * KeyturnerDoorSensorListener.onDoorSensorChoice for injection. Both onAttach overloads first make
 * sure the wrapper exists and then call inject. getContext and onGetLayoutInflater return or use
 * that wrapper, so the fragment's context and inflated views share it. The injected flag keeps the
 * component call to a single run.
 */
package io.obdavia.ui.fragment.keyturner;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.ErrorDialogPinRequestFragment;
import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.HiltContextHelper;
import io.obdavia.KeyturnerDoorSensorListener;
import io.obdavia.Preconditions4;

public abstract class Hilt_KeyturnerCalibrationDoorSensorChoiceFragment extends ErrorDialogPinRequestFragment {
    /**
     * Created lazily by ensureComponentContext and never replaced afterwards.
     */
    public ContextWrapper componentContext;

    /**
     * Stored when the wrapper is made; getContext uses it to decide between null and the wrapper.
     */
    public boolean hasBaseContext;

    public boolean injected = false;

    private void ensureComponentContext() {
        if (componentContext == null) {
            componentContext = HiltContextHelper.wrap(super.getContext(), this);
            hasBaseContext = ContextCheck.isBaseContext(super.getContext());
        }
    }

    @Override
    public void inject() {
        if (!injected) {
            // The flag is set before the component call, so the second onAttach overload does not
            // repeat it.
            injected = true;
            ((KeyturnerDoorSensorListener) ((ComponentManager) ComponentLookup.lookup(this)).generatedComponent()).onDoorSensorChoice((KeyturnerCalibrationDoorSensorChoiceFragment) ComponentLookup.lookup(this));
        }
    }

    @Override
    public Context getContext() {
        // With no base context from the superclass and none recorded, the fragment reports no
        // context.
        if (super.getContext() == null && !hasBaseContext) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater carries the wrapped context, so inflated views resolve through it.
        return inflater.cloneInContext(HiltContextHelper.wrapInflater(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // A second attach must be to the same activity the wrapper came from, or the state check
        // fails.
        Preconditions4.checkState(wrapper == null || HiltContextHelper.unwrapActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments"
                + " should not be retained.");
        ensureComponentContext();
        inject();
    }
}
