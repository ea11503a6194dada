/*
 * Prepares the magnet position screen for injection. On attach it wraps the host context with
 * HiltContextHelper. It then, once per instance, asks the MagnetPositionFragmentComponent from
 * ComponentLookup to inject the concrete DoorSensorMagnetPositionFragment. Both onAttach overloads
 * run the same two steps. The contextWrapper and injected guards make a second call a no-op, apart
 * from checking that the activity is unchanged. getContext and onGetLayoutInflater afterwards hand
 * out the wrapper instead of the raw context.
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
import io.obdavia.HiltContextHelper;
import io.obdavia.MagnetPositionFragmentComponent;
import io.obdavia.Preconditions4;

public abstract class DoorSensorMagnetPositionFragmentBase extends DoorSensorBaseFragment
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

        // Cloning with the wrapper gives inflated views the wrapped context.
        return inflater.cloneInContext(HiltContextHelper.createInflaterContext(inflater, this));
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // Passes when no wrapper exists yet or the existing one unwraps to this activity; another
        // activity throws since the first wrapper stays.
        Preconditions4.checkState(contextWrapper == null || HiltContextHelper.unwrapActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }

    @Override
    public void inject()
    {
        if (!injected)
        {
            // Set before the lookup so injection is attempted once per instance, even if it
            // throws.
            injected = true;
            ComponentManager componentManager = (ComponentManager) ComponentLookup.lookup(this);
            MagnetPositionFragmentComponent fragmentComponent = (MagnetPositionFragmentComponent) componentManager.generatedComponent();
            DoorSensorMagnetPositionFragment fragment = (DoorSensorMagnetPositionFragment)ComponentLookup.lookup(this);
            fragmentComponent.inject(fragment);
        }
    }

    @Override
    public Context getContext()
    {
        Context context = super.getContext();
        // Null until a context has been seen; after a valid attach the wrapper keeps being
        // returned even once the raw context is null.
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
            // The first call fixes the wrapper and contextChecked; later calls change nothing.
            Context context = super.getContext();
            contextWrapper = HiltContextHelper.createContextWrapper(context, this);
            contextChecked = ContextCheck.isValidContext(context);
        }
    }
}
