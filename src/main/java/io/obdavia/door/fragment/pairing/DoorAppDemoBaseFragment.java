/*
 * Wires a fragment into dependency injection and hands it a wrapped context. On either attach
 * callback it builds a ContextWrapper once from the raw context through HiltContextHelper. It then
 * injects the instance, cast to DoorAppDemoFragment, through the injector that ComponentLookup
 * yields. Afterwards getContext and onGetLayoutInflater expose that wrapper instead of the raw
 * host context.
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
import io.obdavia.DoorAppDemoFragmentInjector;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;

public abstract class DoorAppDemoBaseFragment extends BaseNavFragment {

    @Override
    public void injectFragment() {
        // The flag is set before the injector call, so a second attach never injects again, and an
        // injection that throws is not retried.
        if (!injected) {
            injected = true;
            ((DoorAppDemoFragmentInjector) ((ComponentManager) ComponentLookup.cast(this)).generatedComponent()).injectDoorAppDemoFragment((DoorAppDemoFragment) ComponentLookup.cast(this));
        }
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails when this instance, already wrapped for one activity, is attached to a different
        // one.
        Preconditions4.checkState(contextWrapper == null || HiltContextHelper.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectFragment();
    }

    public ContextWrapper contextWrapper;

    public boolean hiltInjected;

    public boolean injected = false;

    @Override
    public Context getContext() {
        // Null while detached, unless hiltInjected was set during an earlier attach; then the
        // earlier wrapper is returned.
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
