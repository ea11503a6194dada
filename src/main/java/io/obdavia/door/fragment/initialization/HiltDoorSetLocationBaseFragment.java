/*
 * Wraps the fragment's context in a Hilt context wrapper and passes the fragment, cast to
 * DoorSetLocationFragment, to onDoorSetLocation on the DoorSetLocationComponent when it attaches.
 * Both onAttach overloads run initHiltContext and then injectFragment, so the wrapper exists
 * before the component call. getContext and onGetLayoutInflater give out the wrapped context,
 * which DoorSetLocationFragment receives through its getContext calls.
 */
package io.obdavia.door.fragment.initialization;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.ContextCheck;
import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import io.obdavia.HiltContextHelper;
import io.obdavia.DoorSetLocationComponent;
import io.obdavia.BaseNavFragment;
import io.obdavia.Preconditions4;

public abstract class HiltDoorSetLocationBaseFragment extends BaseNavFragment {
    /**
     * Keeps onDoorSetLocation to one call per instance, since both onAttach overloads reach
     * injectFragment.
     */
    public boolean injected = false;
    public boolean contextReady;
    public ContextWrapper hiltContextWrapper;

    // Creates the Hilt ContextWrapper once.
    private void initHiltContext() {
        if (hiltContextWrapper == null) {
            hiltContextWrapper = HiltContextHelper.createContextWrapper(super.getContext(), this);
            contextReady = ContextCheck.isReady(super.getContext());
        }
    }

    @Override
    public void injectFragment() {
        if (!injected) {
            injected = true;
            ((DoorSetLocationComponent) ((ComponentManager) ComponentLookup.find(this)).generatedComponent())
                    .onDoorSetLocation(((DoorSetLocationFragment) ComponentLookup.find(this)));
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !contextReady) {
            // Before the first attach there is no host context and contextReady is false, so null
            // is returned.
            return null;
        }
        initHiltContext();
        return hiltContextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initHiltContext();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater.cloneInContext(HiltContextHelper.createLayoutInflaterContext(layoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails if the fragment is attached to an activity other than the one its wrapper was
        // built for, instead of reusing that wrapper.
        Preconditions4.checkState(hiltContextWrapper == null
                        || HiltContextHelper.unwrapActivity(hiltContextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not"
                        + " be retained.");
        initHiltContext();
        injectFragment();
    }
}
