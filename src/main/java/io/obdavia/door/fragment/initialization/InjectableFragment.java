/*
 * Builds a wrapped context for a fragment and runs its member injection once, when it attaches.
 * initContext creates the wrapper from the base context on first use and records whether that
 * context was ready. getContext hands out the wrapper instead of the raw context, and
 * onGetLayoutInflater clones the inflater onto a derived context. Both onAttach overloads build
 * the context first and then call inject, and injectionDone keeps the injection call to a single
 * run.
 */
package io.obdavia.door.fragment.initialization;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.BaseNavFragment;
import io.obdavia.FragmentComponent;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;

public abstract class InjectableFragment extends BaseNavFragment {
    public ContextWrapper contextWrapper;
    public boolean contextReady;
    public boolean injectionDone = false;

    private void initContext() {
        // The wrapper is created once; later calls, including from getContext, reuse it.
        if (contextWrapper != null) {
            return;
        }

        contextWrapper = HiltContextHelper.createContextWrapper(super.getContext(), this);
        contextReady = ContextCheck.isReady(super.getContext());
    }

    @Override
    public void inject() {
        // Both onAttach overloads call inject, and the AndroidX framework may deliver both for a
        // single attach, so this flag keeps injection to one run.
        if (!injectionDone) {
            injectionDone = true;
            ((FragmentComponent) ((ComponentManager) ComponentLookup.lookup(this)).generatedComponent()).onDoorSetLocationNoPlayServices((DoorSetLocationNoPlayServicesFragment) ComponentLookup.lookup(this));
        }
    }

    @Nullable
    @Override
    public Context getContext() {
        // Null is returned only when there is no base context and none was marked ready; otherwise
        // the wrapper is built if needed and returned.
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned so views inflated by this fragment get the context from
        // createInflaterContext rather than the unwrapped one.
        return inflater.cloneInContext(HiltContextHelper.createInflaterContext(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // The check passes on the first attach, when there is no wrapper yet, or when the existing
        // wrapper unwraps to this same activity; reattaching to a different activity throws.
        Preconditions4.checkState(contextWrapper == null || HiltContextHelper.unwrapActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        inject();
    }
}
