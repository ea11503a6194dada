/*
 * Prepares the overview screen for injection. On attach it wraps the host context with
 * HiltContextHelper. It then asks the OverviewFragmentComponent from ComponentLookup to inject the
 * concrete DoorSensorOverviewFragment, once per instance. Both onAttach overloads perform the same
 * wrap and inject. The contextWrapper and injected guards make a repeat call do nothing beyond
 * checking that the activity is the same. getContext and the inflater then supply the wrapper in
 * place of the raw context.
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
import io.obdavia.OverviewFragmentComponent;
import io.obdavia.Preconditions4;

public abstract class DoorSensorOverviewFragmentBase extends DoorSensorBaseFragment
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

        // Views inflated here are created against the wrapped context.
        return inflater.cloneInContext(HiltContextHelper.createInflaterContext(inflater, this));
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // Succeeds if no wrapper exists or the current one unwraps to this activity; a different
        // activity throws, because the first wrapper is not replaced.
        Preconditions4.checkState(contextWrapper == null || HiltContextHelper.unwrapActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }

    @Override
    public void inject()
    {
        if (!injected)
        {
            // Setting this first limits injection to one attempt per instance, even when the
            // lookup throws.
            injected = true;
            ComponentManager componentManager = (ComponentManager) ComponentLookup.lookup(this);
            OverviewFragmentComponent fragmentComponent = (OverviewFragmentComponent) componentManager.generatedComponent();
            DoorSensorOverviewFragment fragment = (DoorSensorOverviewFragment)ComponentLookup.lookup(this);
            fragmentComponent.inject(fragment);
        }
    }

    @Override
    public Context getContext()
    {
        Context context = super.getContext();
        // Null only before any context was seen; after a valid attach the wrapper is returned even
        // when the raw context is null.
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
            // Runs once; the first context decides both the wrapper and contextChecked.
            Context context = super.getContext();
            contextWrapper = HiltContextHelper.createContextWrapper(context, this);
            contextChecked = ContextCheck.isValidContext(context);
        }
    }
}
