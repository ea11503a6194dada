/*
 * Brings a fragment into dependency injection and hands it a wrapped context. The first attach
 * callback to run wraps the raw context once through HiltContextHelper. It then injects the
 * instance, cast to DoorNotificationPermissionFragment, through the injector that ComponentLookup
 * yields. From then on getContext and onGetLayoutInflater expose that wrapper instead of the
 * host's raw context.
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
import io.obdavia.DoorNotificationPermissionFragmentInjector;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;

public abstract class DoorNotificationPermissionBaseFragment extends BaseNavFragment {

    @Override
    public void injectFragment() {
        // Raising the flag before the injector runs means at most one injection per instance, even
        // if that injection throws.
        if (!injected) {
            injected = true;
            ((DoorNotificationPermissionFragmentInjector) ((ComponentManager) ComponentLookup.cast(this)).generatedComponent()).injectDoorNotificationPermissionFragment((DoorNotificationPermissionFragment) ComponentLookup.cast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Refuses a second attach to a different activity once a wrapper exists for the first one.
        Preconditions4.checkState(contextWrapper == null || HiltContextHelper.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectFragment();
    }

    public ContextWrapper contextWrapper;

    public boolean hiltInjected;

    public boolean injected = false;

    @Override
    public Context getContext() {
        // Returns null while detached unless hiltInjected was set on an earlier attach, in which
        // case the wrapper made then is returned.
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
