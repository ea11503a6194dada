/*
 * Prepares the third calibration step screen for injection. On attach it wraps the host context
 * with HiltContextHelper. It then, once per instance, casts the looked-up component to
 * DoorSensorCalibrationInjector and injects the concrete DoorSensorCalibrationStepThreeFragment.
 * Either onAttach overload performs the same wrap and inject. The guard flags leave a second call
 * doing nothing beyond checking that the activity has not changed. getContext and
 * onGetLayoutInflater afterwards supply the wrapper rather than the raw context.
 */
package io.obdavia.doorsensor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.DoorSensorCalibrationInjector;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;

public abstract class DoorSensorCalibrationStepThreeFragmentBase extends DoorSensorBaseFragment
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

        // Inflated views receive the wrapped context through the cloned inflater.
        return inflater.cloneInContext(HiltContextHelper.createInflaterContext(inflater, this));
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // Succeeds if nothing is wrapped yet or the existing wrapper unwraps to this activity; any
        // other activity throws, because initContextWrapper never rebuilds the wrapper.
        Preconditions4.checkState(contextWrapper == null || HiltContextHelper.unwrapActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }

    @Override
    public void inject()
    {
        if (!injected)
        {
            // Setting the flag first keeps injection to a single attempt per instance, even when
            // the lookup throws.
            injected = true;
            ComponentManager componentManager = (ComponentManager) ComponentLookup.lookup(this);
            DoorSensorCalibrationInjector fragmentComponent = (DoorSensorCalibrationInjector) componentManager.generatedComponent();
            DoorSensorCalibrationStepThreeFragment fragment = (DoorSensorCalibrationStepThreeFragment)ComponentLookup.lookup(this);
            fragmentComponent.inject(fragment);
        }
    }

    @Override
    public Context getContext()
    {
        Context context = super.getContext();
        // Returns null only before a context was ever seen; once contextChecked is true the
        // wrapper is returned even after the raw context becomes null.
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
            // Only the first call builds anything; later calls leave the wrapper and the validity
            // result as they are.
            Context context = super.getContext();
            contextWrapper = HiltContextHelper.createContextWrapper(context, this);
            contextChecked = ContextCheck.isValidContext(context);
        }
    }
}
