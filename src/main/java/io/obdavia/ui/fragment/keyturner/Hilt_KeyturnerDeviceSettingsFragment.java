/*
 * Wraps the fragment's context for component lookup and injects the fragment through
 * DeviceSettingsComponent. initComponentIfNeeded builds the wrapper once; both onAttach overloads
 * call it and then inject. getContext returns the wrapper and onGetLayoutInflater clones the
 * inflater with a wrapped context, so both share it. The injected flag limits injection to one run
 * per instance.
 */
package io.obdavia.ui.fragment.keyturner;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.DeviceSettingsComponent;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;
import io.obdavia.ui.fragment.DeviceSettingsFragment;

public abstract class Hilt_KeyturnerDeviceSettingsFragment extends DeviceSettingsFragment {
    /**
     * Filled by initComponentIfNeeded on first need and kept for later getContext calls.
     */
    public ContextWrapper componentContext14;

    /**
     * Recorded alongside the wrapper; read by getContext when the base context is null.
     */
    public boolean hasBaseContext;

    public boolean injected = false;

    private void initComponentIfNeeded() {
        if (componentContext14 == null) {
            componentContext14 = HiltContextHelper.wrap(super.getContext(), this);
            hasBaseContext = ContextCheck.isBaseContext(super.getContext());
        }
    }

    @Override
    public void inject() {
        // Checked and set before the component call, so calls from both onAttach overloads inject
        // only once.
        if (!injected) {
            injected = true;
            ((DeviceSettingsComponent) ((ComponentManager) ComponentLookup.lookup(this)).generatedComponent()).inject((KeyturnerDeviceSettingsFragment) ComponentLookup.lookup(this));
        }
    }

    @Override
    public Context getContext() {
        // Null comes back only with no base context and none recorded; otherwise the existing or
        // newly built wrapper is returned.
        if (super.getContext() == null && !hasBaseContext) {
            return null;
        }
        initComponentIfNeeded();
        return componentContext14;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentIfNeeded();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated by this fragment get the context produced by
        // HiltContextHelper.wrapInflater.
        return inflater.cloneInContext(HiltContextHelper.wrapInflater(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext14;
        // Any earlier wrapper must unwrap to the activity now attaching, otherwise the check fails
        // with the message below.
        Preconditions4.checkState(wrapper == null || HiltContextHelper.unwrapActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments"
                + " should not be retained.");
        initComponentIfNeeded();
        inject();
    }
}
