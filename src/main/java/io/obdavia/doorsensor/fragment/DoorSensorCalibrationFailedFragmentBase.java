/*
 * Prepares the calibration-failed screen for injection. On attach it wraps the host context with
 * HiltContextHelper. It then asks the component found through ComponentLookup to inject the
 * concrete DoorSensorCalibrationFailedFragment via injectCalibrationFailedFragment, once per
 * instance. Both onAttach overloads run the same two steps. The contextWrapper and injected guards
 * turn a second call into a no-op, apart from the check that the activity is unchanged. getContext
 * and onGetLayoutInflater then hand out the wrapper instead of the raw context.
 */
package io.obdavia.doorsensor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.CalibrationFailedFragmentComponent;
import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;

public abstract class DoorSensorCalibrationFailedFragmentBase extends DoorSensorBaseFragment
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

        // Views inflated for this fragment get the wrapped context instead of the plain one.
        return inflater.cloneInContext(HiltContextHelper.createInflaterContext(inflater, this));
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // Passes when no wrapper exists yet or the existing one unwraps to this same activity; a
        // different activity fails here because initContextWrapper keeps the first wrapper.
        Preconditions4.checkState(contextWrapper == null || HiltContextHelper.unwrapActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }

    @Override
    public void inject()
    {
        if (!injected)
        {
            // The flag is set first, so each instance attempts injection once, even if the lookup
            // below throws.
            injected = true;
            ComponentManager componentManager = (ComponentManager) ComponentLookup.lookup(this);
            CalibrationFailedFragmentComponent fragmentComponent = (CalibrationFailedFragmentComponent) componentManager.generatedComponent();
            DoorSensorCalibrationFailedFragment fragment = (DoorSensorCalibrationFailedFragment)ComponentLookup.lookup(this);
            fragmentComponent.injectCalibrationFailedFragment(fragment);
        }
    }

    @Override
    public Context getContext()
    {
        Context context = super.getContext();
        // Before the first attach both the raw context and contextChecked are unset, so null is
        // returned rather than wrapping a null context; after a valid attach the wrapper keeps
        // being returned.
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
            // Built only once; later calls keep the first wrapper and the first validity result.
            Context context = super.getContext();
            contextWrapper = HiltContextHelper.createContextWrapper(context, this);
            contextChecked = ContextCheck.isValidContext(context);
        }
    }
}
