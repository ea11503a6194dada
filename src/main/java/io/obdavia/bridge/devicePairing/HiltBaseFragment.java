/*
 * Gives a fragment a wrapped context and runs its injection at most once. The wrapper is built
 * from the base context the first time it is needed and then cached; getContext, both onAttach
 * overloads and the layout inflater all go through it. The injected flag is set before the
 * injector is called, so when the AndroidX fragment also calls the Activity overload of onAttach
 * during attach, injection does not run again.
 */
package io.obdavia.bridge.devicePairing;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.BaseFragment;
import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.FragmentInjector;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;

/**
 * Base of {@link BridgeDoorPairingFragment}: wraps its context and injects it once on attach.
 */
public abstract class HiltBaseFragment extends BaseFragment {

    /**
     * Built once by ensureContextWrapper and never reset, so a later attach keeps the first
     * wrapper.
     */
    public ContextWrapper contextWrapper;
    // Taken from the base context; lets getContext() return the wrapper even without a base context.
    public boolean contextReady;
    public boolean injected = false;

    /**
     * Only the first call does any work; contextReady is fixed at that point from whatever base
     * context was present.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = HiltContextHelper.wrap(super.getContext(), this);
            contextReady = ContextCheck.isHiltContext(super.getContext());
        }
    }

    @Override
    public void injectIfNeeded() {
        // Setting the flag before the lookup keeps the other onAttach overload from injecting a
        // second time.
        if (!injected) {
            injected = true;
            ((FragmentInjector) ((ComponentManager) ComponentLookup.lookup(this))
                    .generatedComponent()).injectFragment((BridgeDoorPairingFragment) ComponentLookup.lookup(this));
        }
    }

    @Override
    public Context getContext() {
        // Before any attach there is no base context and contextReady is false, so null is
        // returned instead of wrapping a null base.
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater into a wrapped context means views inflated by this fragment see
        // that context rather than the plain one.
        return inflater.cloneInContext(HiltContextHelper.wrapInflaterContext(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails if the fragment is attached again to a different activity.
        Preconditions4.checkState(contextWrapper == null
                        || HiltContextHelper.unwrapActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureContextWrapper();
        injectIfNeeded();
    }
}
