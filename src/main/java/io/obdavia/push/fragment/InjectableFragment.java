/*
 * Gives a fragment a Hilt-aware context and injects it once it is attached. Both onAttach
 * overloads build the context wrapper lazily and then call injectOnce. injectOnce hands the
 * fragment, cast to PushSettingsFragment, to the generated component's onPushSettingsFragment.
 * getContext and the layout inflater both go through HiltContextHelper wrappers.
 */
package io.obdavia.push.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.ContextCheck;
import io.obdavia.ComponentLookup;
import io.obdavia.HiltContextHelper;
import io.obdavia.PushSettingsFragmentListener;
import io.obdavia.ComponentManager;
import io.obdavia.Preconditions4;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class InjectableFragment extends NavigationFragment {
    public ContextWrapper contextWrapper;
    public boolean contextReady;
    public boolean injected = false;

    /**
     * Builds the wrapper at most once, from the host context; contextReady is captured at the same
     * moment and later decides whether getContext may return null.
     */
    private void ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = HiltContextHelper.createContextWrapper(super.getContext(), this);
            contextReady = ContextCheck.isGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void injectOnce() {
        // The flag keeps injection to one run even though both onAttach overloads call this
        // method.
        if (!injected) {
            injected = true;
            ((PushSettingsFragmentListener) ((ComponentManager) ComponentLookup.cast(this)).generatedComponent())
                    .onPushSettingsFragment((PushSettingsFragment) ComponentLookup.cast(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null only while the host context is null and contextReady is false; otherwise
        // the lazily built wrapper is returned.
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        ensureContext();
        return contextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        this.injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(HiltContextHelper.createInflaterContext(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // A wrapper left from an earlier attach must belong to the same activity, or the state
        // check fails with the message below.
        Preconditions4.checkState(
                contextWrapper == null || HiltContextHelper.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        this.injectOnce();
    }
}
