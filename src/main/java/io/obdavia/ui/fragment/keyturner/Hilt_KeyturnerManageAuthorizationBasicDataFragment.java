/*
 * Wraps the fragment's context for component lookup and injects the fragment through
 * KeyturnerManageAuthorizationBasicDataFragmentComponent. Both onAttach overloads ensure the
 * wrapper exists before calling inject. getContext returns the wrapper and onGetLayoutInflater
 * clones the inflater with a wrapped context, so the fragment's resources and views share it. The
 * three fields carry this state between lifecycle calls.
 */
package io.obdavia.ui.fragment.keyturner;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.HiltContextHelper;
import io.obdavia.KeyturnerManageAuthorizationBasicDataFragmentComponent;
import io.obdavia.Preconditions4;
import io.obdavia.ui.fragment.AuthEntryDetailFragment;

public abstract class Hilt_KeyturnerManageAuthorizationBasicDataFragment extends AuthEntryDetailFragment {

    /**
     * Built lazily and reused; it is null until the first getContext or onAttach call.
     */
    public ContextWrapper componentContext;

    /**
     * Captured when the wrapper is built; getContext returns null only when this is false and the
     * base context is null.
     */
    public boolean hasBaseContext;

    public boolean injected = false;

    private void ensureComponentContext() {
        if (componentContext == null) {
            componentContext = HiltContextHelper.wrap(super.getContext(), this);
            hasBaseContext = ContextCheck.isBaseContext(super.getContext());
        }
    }

    @Override
    public void inject() {
        // The flag is set before injecting, so calls from the second onAttach overload or later
        // calls do nothing.
        if (!injected) {
            injected = true;
            ((KeyturnerManageAuthorizationBasicDataFragmentComponent) ((ComponentManager) ComponentLookup.lookup(this)).generatedComponent()).inject((KeyturnerManageAuthorizationBasicDataFragment) ComponentLookup.lookup(this));
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !hasBaseContext) {
            return null;
        }
        ensureComponentContext();
        // Returns the same wrapper on every call once it exists.
        return componentContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated here pick up the context returned by HiltContextHelper.wrapInflater.
        return inflater.cloneInContext(HiltContextHelper.wrapInflater(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // A wrapper from an earlier attach must come from this same activity, or the state check
        // fails.
        Preconditions4.checkState(wrapper == null || HiltContextHelper.unwrapActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments"
                + " should not be retained.");
        ensureComponentContext();
        inject();
    }
}
