/*
 * Wraps the fragment's context for component lookup and injects the fragment through
 * FobAuthorizationsComponent. It extends KeyturnerAuthorizationsListFragment and keeps its own
 * wrapper and flags. Both onAttach overloads build the wrapper on first need and then inject.
 * getContext and onGetLayoutInflater return or use the same wrapper.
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
import io.obdavia.FobAuthorizationsComponent;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;

public abstract class Hilt_KeyturnerFobAuthorizationsListFragment extends KeyturnerAuthorizationsListFragment {

    /**
     * This class's own wrapper, built by ensureContext and reused afterwards.
     */
    public ContextWrapper componentContext15;

    /**
     * Set with the wrapper; getContext reads it before returning null.
     */
    public boolean hasBaseContext3;

    /**
     * Separate from any superclass flag; guards the FobAuthorizationsComponent injection so it
     * runs once per instance.
     */
    public boolean injected14 = false;

    private void ensureContext() {
        if (componentContext15 == null) {
            componentContext15 = HiltContextHelper.wrap(super.getContext(), this);
            hasBaseContext3 = ContextCheck.isBaseContext(super.getContext());
        }
    }

    @Override
    public void inject() {
        if (!injected14) {
            injected14 = true;
            ((FobAuthorizationsComponent) ((ComponentManager) ComponentLookup.lookup(this)).generatedComponent()).inject((KeyturnerFobAuthorizationsListFragment) ComponentLookup.lookup(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null only while the superclass has no context and none was recorded here.
        if (super.getContext() == null && !hasBaseContext3) {
            return null;
        }
        ensureContext();
        return componentContext15;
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
        // Inflation uses a clone carrying the context from HiltContextHelper.wrapInflater.
        return inflater.cloneInContext(HiltContextHelper.wrapInflater(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext15;
        // A wrapper already present must unwrap to this activity, so reattaching to another
        // activity fails the check.
        Preconditions4.checkState(wrapper == null || HiltContextHelper.unwrapActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments"
                + " should not be retained.");
        ensureContext();
        inject();
    }
}
