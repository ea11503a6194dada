/*
 * Hooks a fragment into dependency injection and gives it a wrapped context. On the first attach
 * callback it wraps the raw context once through HiltContextHelper. It then injects the instance,
 * cast to DoorEnterOwnNameFragment, using the injector reached through ComponentLookup. Afterwards
 * getContext and onGetLayoutInflater provide that wrapper rather than the raw host context.
 */
package io.obdavia.door.fragment.pairing;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.BaseNavFragment;
import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.DoorEnterOwnNameFragmentInjector;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;

public abstract class DoorEnterOwnNameBaseFragment extends BaseNavFragment {

    @Override
    public void injectFragment() {
        // The flag is set before the injection call, so further attaches skip injection, and a
        // failed injection is not repeated.
        if (!injected) {
            injected = true;
            ((DoorEnterOwnNameFragmentInjector) ((ComponentManager) ComponentLookup.cast(this)).generatedComponent()).injectDoorEnterOwnNameFragment((DoorEnterOwnNameFragment) ComponentLookup.cast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails when the instance already holds a wrapper for one activity and is now attached to
        // another.
        Preconditions4.checkState(contextWrapper == null || HiltContextHelper.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectFragment();
    }

    public ContextWrapper contextWrapper;

    public boolean hiltInjected;

    public boolean injected = false;

    @Override
    public Context getContext() {
        // Null while detached, except when hiltInjected was set on an earlier attach; the earlier
        // wrapper is returned then.
        if (super.getContext() == null && !hiltInjected) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater cloned = super.onGetLayoutInflater(savedInstanceState);
        return cloned.cloneInContext(HiltContextHelper.wrapInflaterContext(cloned, this));
    }

    private void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = HiltContextHelper.wrapContext(super.getContext(), this);
            this.hiltInjected = ContextCheck.isGetContextFixDisabled(super.getContext());
        }
    }
}
