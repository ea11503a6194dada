/*
 * Connects a fragment to dependency injection and supplies it with a wrapped context. Whichever
 * attach callback comes first wraps the raw context once through HiltContextHelper. It then
 * injects the instance, cast to DoorEnableLocationFragment, through the injector obtained via
 * ComponentLookup. Later getContext and onGetLayoutInflater return that wrapper in place of the
 * raw host context.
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
import io.obdavia.DoorEnableLocationFragmentInjector;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;

public abstract class DoorEnableLocationBaseFragment extends BaseNavFragment {

    @Override
    public void injectFragment() {
        // Setting the flag ahead of the injector call keeps injection to one run per instance,
        // even when it throws.
        if (!injected) {
            injected = true;
            ((DoorEnableLocationFragmentInjector) ((ComponentManager) ComponentLookup.cast(this)).generatedComponent()).injectDoorEnableLocationFragment((DoorEnableLocationFragment) ComponentLookup.cast(this));
        }
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The check fails if a wrapper was already made for one activity and this attach brings a
        // different one.
        Preconditions4.checkState(contextWrapper == null || HiltContextHelper.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectFragment();
    }

    public ContextWrapper contextWrapper;

    public boolean hiltInjected;

    public boolean injected = false;

    @Override
    public Context getContext() {
        // While detached this is null, unless an earlier attach set hiltInjected; then the wrapper
        // created then is returned.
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
