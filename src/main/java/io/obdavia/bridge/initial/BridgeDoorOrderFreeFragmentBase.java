/*
 * Supplies the context and injection wiring for BridgeDoorOrderFreeFragment, which injection casts
 * this instance to. On attach, it wraps the host context once through HiltContextHelper and then
 * injects the fragment through the component that generatedComponent() returns. getContext and
 * onGetLayoutInflater hand out that wrapper in place of the raw host context. The wrapper, the
 * ContextCheck flag and a one-shot injected flag are the only state.
 */
package io.obdavia.bridge.initial;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.bridge.BridgeStepFragment;
import io.obdavia.BridgeDoorOrderFreeComponent;
import io.obdavia.ContextCheck;
import io.obdavia.ComponentLookup;
import io.obdavia.HiltContextHelper;
import io.obdavia.ComponentManager;
import io.obdavia.Preconditions4;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class BridgeDoorOrderFreeFragmentBase extends BridgeStepFragment {
    public ContextWrapper hiltContext;
    public boolean contextReady;
    public boolean injected = false;

    /**
     * Builds the wrapper only on the first call and keeps it after detach. contextReady is set
     * only here, so it can be true only while hiltContext is non-null.
     */
    private void injectContext() {
        if (hiltContext == null) {
            hiltContext = HiltContextHelper.createContextWrapper(super.getContext(), this);
            contextReady = ContextCheck.isGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void injectFragment() {
        // Both onAttach overloads call this, and the framework's onAttach(Context) also calls
        // onAttach(Activity) when an activity hosts the fragment. Setting the flag first makes the
        // injection run once per instance.
        if (!injected) {
            injected = true;
            ((BridgeDoorOrderFreeComponent) ((ComponentManager) ComponentLookup.cast(this)).generatedComponent())
                    .inject((BridgeDoorOrderFreeFragment) ComponentLookup.cast(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null while detached unless an earlier build set the ContextCheck flag. In that
        // case the old wrapper comes back even though the host context is gone.
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        injectContext();
        return hiltContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectContext();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        LayoutInflater cloned = inflater.cloneInContext(HiltContextHelper.createInflaterContext(inflater, this));
        return cloned;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = hiltContext;
        // Passes on the first attach because no wrapper exists yet. Throws when the same instance
        // is attached again to a different activity.
        Preconditions4.checkState(contextWrapper == null || HiltContextHelper.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectContext();
        injectFragment();
    }
}
