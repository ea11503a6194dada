/*
 * Wraps the fragment's context for component lookup and passes the fragment to
 * KeypadCodesListListener.onKeypadCodesListFragmentReady for injection. initComponentIfNeeded
 * builds the wrapper once; both onAttach overloads call it and then inject. getContext and
 * onGetLayoutInflater return or use that wrapper. The injected flag keeps the component call from
 * repeating.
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
import io.obdavia.KeypadCodesListListener;
import io.obdavia.Preconditions4;
import io.obdavia.ui.fragment.KeypadCodesFragment;

public abstract class Hilt_KeyturnerManageKeypadCodesListFragment extends KeypadCodesFragment {
    /**
     * Created by initComponentIfNeeded on first need; reused by getContext and checked on
     * reattach.
     */
    public ContextWrapper componentContext16;

    /**
     * Recorded with the wrapper; getContext reads it when the superclass has no context.
     */
    public boolean hasBaseContext;

    public boolean injected = false;

    private void initComponentIfNeeded() {
        if (componentContext16 == null) {
            componentContext16 = HiltContextHelper.wrap(super.getContext(), this);
            hasBaseContext = ContextCheck.isBaseContext(super.getContext());
        }
    }

    @Override
    public void inject() {
        if (!injected) {
            // Set before the component call, so both onAttach overloads together trigger only one
            // call.
            injected = true;
            ((KeypadCodesListListener) ((ComponentManager) ComponentLookup.lookup(this)).generatedComponent()).onKeypadCodesListFragmentReady((KeyturnerManageKeypadCodesListFragment) ComponentLookup.lookup(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null only with no base context and none recorded.
        if (super.getContext() == null && !hasBaseContext) {
            return null;
        }
        initComponentIfNeeded();
        return componentContext16;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentIfNeeded();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone carries the wrapped context, so inflated views use it.
        return inflater.cloneInContext(HiltContextHelper.wrapInflater(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext16;
        // Reattaching must be to the activity the existing wrapper unwraps to, otherwise the check
        // fails.
        Preconditions4.checkState(wrapper == null || HiltContextHelper.unwrapActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments"
                + " should not be retained.");
        initComponentIfNeeded();
        inject();
    }
}
