/*
 * Wraps the fragment's context for component lookup and injects the fragment through
 * AuthorizationsListComponent. Each onAttach overload creates the wrapper lazily and then calls
 * inject. getContext returns the wrapper, and onGetLayoutInflater clones the inflater with a
 * wrapped context, so inflation and context lookups share it. componentContext13, hasBaseContext
 * and injected13 hold the state between these calls.
 */
package io.obdavia.ui.fragment.keyturner;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.AuthorizationsListComponent;
import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;
import io.obdavia.ui.fragment.DeviceAuthListFragment;

public abstract class Hilt_KeyturnerAuthorizationsListFragment extends DeviceAuthListFragment {

    /**
     * Lazily filled by ensureContext; stays set so later calls and the reattach check see the same
     * wrapper.
     */
    public ContextWrapper componentContext13;

    public boolean hasBaseContext;

    /**
     * Guards inject so the component is asked to inject this fragment at most once per instance.
     */
    public boolean injected13 = false;

    private void ensureContext() {
        if (componentContext13 == null) {
            componentContext13 = HiltContextHelper.wrap(super.getContext(), this);
            hasBaseContext = ContextCheck.isBaseContext(super.getContext());
        }
    }

    @Override
    public void inject() {
        if (!injected13) {
            injected13 = true;
            ((AuthorizationsListComponent) ((ComponentManager) ComponentLookup.lookup(this)).generatedComponent()).inject((KeyturnerAuthorizationsListFragment) ComponentLookup.lookup(this));
        }
    }

    @Override
    public Context getContext() {
        // Null is returned only when the base context is null and none was recorded; otherwise the
        // cached wrapper is returned.
        if (super.getContext() == null && !hasBaseContext) {
            return null;
        }
        ensureContext();
        return componentContext13;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflation goes through a clone whose context comes from HiltContextHelper.wrapInflater.
        return inflater.cloneInContext(HiltContextHelper.wrapInflater(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext13;
        // If a wrapper already exists, it must belong to the activity now attaching; a different
        // activity fails the state check.
        Preconditions4.checkState(wrapper == null || HiltContextHelper.unwrapActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments"
                + " should not be retained.");
        ensureContext();
        inject();
    }
}
