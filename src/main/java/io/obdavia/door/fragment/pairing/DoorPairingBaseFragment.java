/*
 * Ties a fragment into dependency injection and provides it with a wrapped context. On the first
 * attach callback it wraps the raw context once through HiltContextHelper. It then injects the
 * instance, cast to DoorPairingFragment, through the injector found via ComponentLookup.
 * Afterwards getContext and onGetLayoutInflater return that wrapper rather than the raw host
 * context.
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
import io.obdavia.DoorPairingFragmentInjector;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;

public abstract class DoorPairingBaseFragment extends BaseNavFragment {

    @Override
    public void injectFragment() {
        // The flag is set before injecting, so later attaches never inject again and a throwing
        // injection is not retried.
        if (!injected) {
            injected = true;
            ((DoorPairingFragmentInjector) ((ComponentManager) ComponentLookup.cast(this)).generatedComponent()).injectDoorPairingFragment((DoorPairingFragment) ComponentLookup.cast(this));
        }
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails if this instance, wrapped for one activity, is attached to a different activity.
        Preconditions4.checkState(contextWrapper == null || HiltContextHelper.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectFragment();
    }

    public ContextWrapper contextWrapper;

    public boolean hiltInjected;

    public boolean injected = false;

    @Override
    public Context getContext() {
        // Null while detached, unless an earlier attach set hiltInjected; then the wrapper created
        // at that time is returned.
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
