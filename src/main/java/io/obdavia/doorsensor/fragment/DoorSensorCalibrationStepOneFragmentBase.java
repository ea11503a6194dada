/*
 * Prepares the first calibration step screen for injection. On attach it wraps the host context
 * with HiltContextHelper. It then has the component from ComponentLookup inject the concrete
 * DoorSensorCalibrationStepOneFragment, once per instance. Both onAttach overloads repeat the
 * wrap-then-inject sequence. The contextWrapper and injected guards make a repeat call do nothing,
 * except the check that the activity is unchanged. Afterwards getContext and the layout inflater
 * expose the wrapper in place of the raw context.
 */
package io.obdavia.doorsensor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.CalibrationStepOneFragmentComponent;
import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;

public abstract class DoorSensorCalibrationStepOneFragmentBase extends DoorSensorBaseFragment
{
    public ContextWrapper contextWrapper;
    public boolean contextChecked;
    public boolean injected = false;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        initContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState)
    {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);

        // Cloning the inflater with the wrapper means inflated views see the wrapped context.
        return inflater.cloneInContext(HiltContextHelper.createInflaterContext(inflater, this));
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // Holds when no wrapper exists yet or the stored one belongs to this activity; attaching
        // to another activity throws, since the first wrapper is never replaced.
        Preconditions4.checkState(contextWrapper == null || HiltContextHelper.unwrapActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }

    @Override
    public void inject()
    {
        if (!injected)
        {
            // Marked before the lookup, so injection is attempted at most once per instance even
            // if it throws.
            injected = true;
            ComponentManager componentManager = (ComponentManager) ComponentLookup.lookup(this);
            CalibrationStepOneFragmentComponent fragmentComponent = (CalibrationStepOneFragmentComponent) componentManager.generatedComponent();
            DoorSensorCalibrationStepOneFragment fragment = (DoorSensorCalibrationStepOneFragment)ComponentLookup.lookup(this);
            fragmentComponent.inject(fragment);
        }
    }

    @Override
    public Context getContext()
    {
        Context context = super.getContext();
        // Null until the first attach has both a raw context and a validity result; after a valid
        // attach the stored wrapper is returned even if the raw context is gone.
        if (context == null && !contextChecked)
        {
            return null;
        }
        initContextWrapper();

        return contextWrapper;
    }

    private void initContextWrapper()
    {
        if (contextWrapper == null)
        {
            // Runs only while no wrapper exists, so the first context seen fixes both the wrapper
            // and contextChecked.
            Context context = super.getContext();
            contextWrapper = HiltContextHelper.createContextWrapper(context, this);
            contextChecked = ContextCheck.isValidContext(context);
        }
    }
}
