/*
 * Prepares the logging configuration screen for injection. On attach it wraps the host context
 * with HiltContextHelper. It then calls injectInto on the looked-up
 * ConfigureLoggingFragmentComponent for the concrete DoorSensorConfigureLoggingFragment, once per
 * instance. Both onAttach overloads run the same wrap-then-inject sequence. The contextWrapper and
 * injected guards make a later call idle, apart from checking that the activity is the same one.
 * getContext and the inflater then provide the wrapper in place of the raw context.
 */
package io.obdavia.doorsensor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ConfigureLoggingFragmentComponent;
import io.obdavia.ContextCheck;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;

public abstract class DoorSensorConfigureLoggingFragmentBase extends DoorSensorBaseFragment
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

        // Views inflated by this fragment are built against the wrapped context.
        return inflater.cloneInContext(HiltContextHelper.createInflaterContext(inflater, this));
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // Allowed only when no wrapper exists yet or the current one unwraps to this activity; a
        // different activity throws, as the first wrapper is kept for good.
        Preconditions4.checkState(contextWrapper == null || HiltContextHelper.unwrapActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }

    @Override
    public void inject()
    {
        if (!injected)
        {
            // Flag goes up before the lookup, so each instance tries injection once even if the
            // lookup throws.
            injected = true;
            ComponentManager componentManager = (ComponentManager) ComponentLookup.lookup(this);
            ConfigureLoggingFragmentComponent fragmentComponent = (ConfigureLoggingFragmentComponent) componentManager.generatedComponent();
            DoorSensorConfigureLoggingFragment fragment = (DoorSensorConfigureLoggingFragment)ComponentLookup.lookup(this);
            fragmentComponent.injectInto(fragment);
        }
    }

    @Override
    public Context getContext()
    {
        Context context = super.getContext();
        // Null before any context has been seen; after a valid attach the stored wrapper is
        // returned even when the raw context is null.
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
            // Creates the wrapper the first time only, fixing contextChecked from that same
            // context.
            Context context = super.getContext();
            contextWrapper = HiltContextHelper.createContextWrapper(context, this);
            contextChecked = ContextCheck.isValidContext(context);
        }
    }
}
