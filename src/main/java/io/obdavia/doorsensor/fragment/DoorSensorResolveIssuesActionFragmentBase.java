/*
 * Prepares the resolve-issues action screen for injection. On attach it wraps the host context
 * with HiltContextHelper. It then calls onResolveIssues on the looked-up
 * ResolveIssuesActionFragmentComponent with the concrete DoorSensorResolveIssuesActionFragment,
 * once per instance. Both onAttach overloads run the same wrap-then-inject sequence. The
 * contextWrapper and injected guards turn a second call into a no-op, except for the check that
 * the activity is unchanged. getContext and onGetLayoutInflater then hand out the wrapper rather
 * than the raw context.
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
import io.obdavia.Preconditions4;
import io.obdavia.ResolveIssuesActionFragmentComponent;

public abstract class DoorSensorResolveIssuesActionFragmentBase extends DoorSensorBaseFragment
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

        // The cloned inflater gives inflated views the wrapped context.
        return inflater.cloneInContext(HiltContextHelper.createInflaterContext(inflater, this));
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // Allowed only when no wrapper exists or the existing one unwraps to this activity;
        // another activity throws, since initContextWrapper keeps the first wrapper.
        Preconditions4.checkState(contextWrapper == null || HiltContextHelper.unwrapActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }

    @Override
    public void inject()
    {
        if (!injected)
        {
            // Set before the lookup, so each instance attempts injection once even if the lookup
            // throws.
            injected = true;
            ComponentManager componentManager = (ComponentManager) ComponentLookup.lookup(this);
            ResolveIssuesActionFragmentComponent fragmentComponent = (ResolveIssuesActionFragmentComponent) componentManager.generatedComponent();
            DoorSensorResolveIssuesActionFragment fragment = (DoorSensorResolveIssuesActionFragment)ComponentLookup.lookup(this);
            fragmentComponent.onResolveIssues(fragment);
        }
    }

    @Override
    public Context getContext()
    {
        Context context = super.getContext();
        // Returns null before any context was seen; after a valid attach the stored wrapper is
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
            // Only the first call builds the wrapper and records whether that context was valid.
            Context context = super.getContext();
            contextWrapper = HiltContextHelper.createContextWrapper(context, this);
            contextChecked = ContextCheck.isValidContext(context);
        }
    }
}
