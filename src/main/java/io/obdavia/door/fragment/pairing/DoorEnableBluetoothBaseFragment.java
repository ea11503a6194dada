/*
 * Joins a fragment to dependency injection and gives it a wrapped context. The first attach
 * callback that runs wraps the raw context once through HiltContextHelper. It then injects the
 * instance, cast to DoorEnableBluetoothFragment, with the injector reached through
 * ComponentLookup. From then on getContext and onGetLayoutInflater hand out that wrapper rather
 * than the host's own context.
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
import io.obdavia.DoorEnableBluetoothFragmentInjector;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;

public abstract class DoorEnableBluetoothBaseFragment extends BaseNavFragment {

    @Override
    public void injectFragment() {
        // The flag is raised before injection runs, so repeated attaches inject at most once and a
        // throwing injection is not tried again.
        if (!injected) {
            injected = true;
            ((DoorEnableBluetoothFragmentInjector) ((ComponentManager) ComponentLookup.cast(this)).generatedComponent()).injectDoorEnableBluetoothFragment((DoorEnableBluetoothFragment) ComponentLookup.cast(this));
        }
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rejects attaching this instance to a second, different activity once a wrapper exists
        // for the first.
        Preconditions4.checkState(contextWrapper == null || HiltContextHelper.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectFragment();
    }

    public ContextWrapper contextWrapper;

    public boolean hiltInjected;

    public boolean injected = false;

    @Override
    public Context getContext() {
        // Returns null while detached unless hiltInjected came out true on an earlier attach, in
        // which case the old wrapper is still returned.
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
