/*
 * Prepares the warning configuration screen for injection. On attach it wraps the host context
 * with HiltContextHelper. It then, once per instance, asks the ConfigureWarningFragmentComponent
 * from ComponentLookup to inject the concrete DoorSensorConfigureWarningFragment. Each onAttach
 * overload repeats the wrap and inject steps. The contextWrapper and injected guards reduce a
 * second call to the check that the activity is unchanged. After that, getContext and
 * onGetLayoutInflater expose the wrapper instead of the raw context.
 */
package io.obdavia.doorsensor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ConfigureWarningFragmentComponent;
import io.obdavia.ContextCheck;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;

public abstract class DoorSensorConfigureWarningFragmentBase extends DoorSensorBaseFragment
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

        // The cloned inflater makes inflated views use the wrapped context.
        return inflater.cloneInContext(HiltContextHelper.createInflaterContext(inflater, this));
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // Passes if no wrapper exists yet or the existing one unwraps to this activity; otherwise
        // it throws, since the first wrapper is never rebuilt.
        Preconditions4.checkState(contextWrapper == null || HiltContextHelper.unwrapActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }

    @Override
    public void inject()
    {
        if (!injected)
        {
            // Set ahead of the lookup, limiting injection to one attempt per instance even if the
            // lookup throws.
            injected = true;
            ComponentManager componentManager = (ComponentManager) ComponentLookup.lookup(this);
            ConfigureWarningFragmentComponent fragmentComponent = (ConfigureWarningFragmentComponent) componentManager.generatedComponent();
            DoorSensorConfigureWarningFragment fragment = (DoorSensorConfigureWarningFragment)ComponentLookup.lookup(this);
            fragmentComponent.inject(fragment);
        }
    }

    @Override
    public Context getContext()
    {
        Context context = super.getContext();
        // Returns null until a context has been seen once; a valid attach leaves contextChecked
        // true, so the wrapper is still returned later.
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
            // Only the first call creates the wrapper and records whether that context was valid.
            Context context = super.getContext();
            contextWrapper = HiltContextHelper.createContextWrapper(context, this);
            contextChecked = ContextCheck.isValidContext(context);
        }
    }
}
