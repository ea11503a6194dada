/*
 * Prepares the initial activation screen for injection. On attach it wraps the host context with
 * HiltContextHelper. It then has the InitialActivationFragmentComponent from ComponentLookup
 * inject the concrete DoorSensorInitialActivationFragment, once per instance. Both onAttach
 * overloads call the same two steps. The contextWrapper and injected guards leave a second call
 * doing nothing but the check that the activity has not changed. getContext and the inflater then
 * return the wrapper rather than the raw context.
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
import io.obdavia.InitialActivationFragmentComponent;
import io.obdavia.Preconditions4;

public abstract class DoorSensorInitialActivationFragmentBase extends DoorSensorBaseFragment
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

        // Inflated views see the wrapped context instead of the plain one.
        return inflater.cloneInContext(HiltContextHelper.createInflaterContext(inflater, this));
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // Holds when nothing is wrapped yet or the stored wrapper unwraps to this activity; a
        // different activity throws because the first wrapper is kept.
        Preconditions4.checkState(contextWrapper == null || HiltContextHelper.unwrapActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }

    @Override
    public void inject()
    {
        if (!injected)
        {
            // Raised before the lookup, so an instance never tries injection twice, even after a
            // throw.
            injected = true;
            ComponentManager componentManager = (ComponentManager) ComponentLookup.lookup(this);
            InitialActivationFragmentComponent fragmentComponent = (InitialActivationFragmentComponent) componentManager.generatedComponent();
            DoorSensorInitialActivationFragment fragment = (DoorSensorInitialActivationFragment)ComponentLookup.lookup(this);
            fragmentComponent.inject(fragment);
        }
    }

    @Override
    public Context getContext()
    {
        Context context = super.getContext();
        // Null before any context was seen; once a valid context set contextChecked, the wrapper
        // is returned even if the raw context is null.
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
            // Builds the wrapper only on the first call, freezing it and the validity result.
            Context context = super.getContext();
            contextWrapper = HiltContextHelper.createContextWrapper(context, this);
            contextChecked = ContextCheck.isValidContext(context);
        }
    }
}
