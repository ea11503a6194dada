/*
 * Gives the time-control list fragment a wrapped context and a single injection pass through
 * TimeControlListInjector.inject. initializeContext builds the wrapper only on first need. Because
 * super.onAttach runs before it in both attach overloads, super.getContext() is already set when
 * it is wrapped.
 */
package io.obdavia.ui.fragment.keyturner;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.Preconditions4;
import io.obdavia.BaseFragment;
import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.HiltContextHelper;
import io.obdavia.TimeControlListInjector;

public abstract class KeyturnerTimeControlListFragmentBase extends BaseFragment {
    public boolean injected = false;
    public ContextWrapper componentContext;
    public boolean disableContextWrapping;

    private void initializeContext() {
        if (this.componentContext == null) {
            this.componentContext = HiltContextHelper.wrap(super.getContext(), this);
            disableContextWrapping = ContextCheck.isHiltContext(super.getContext());
        }
    }

    // Injects dependencies only once, on the first attach.
    @Override
    public void injectIfNeeded() {
        // Guarded so that onAttach(Context) and onAttach(Activity) together still inject only
        // once.
        if (!this.injected) {
            this.injected = true;
            ((TimeControlListInjector) ((ComponentManager) ComponentLookup.lookup(this)).generatedComponent()).inject((KeyturnerTimeControlListFragment) ComponentLookup.lookup(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null only when there is no base context and wrapping was not marked disabled;
        // since the flag starts false, a fragment that was never attached yields null.
        if (super.getContext() == null && !disableContextWrapping) {
            return null;
        }
        this.initializeContext();
        return this.componentContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContext();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        // Taking the parent's inflater first keeps its settings, and cloneInContext replaces only
        // the context.
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        return inflater.cloneInContext(HiltContextHelper.wrapInflater(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper context = this.componentContext;
        // A first attach always passes because componentContext is null until initializeContext
        // sets it.
        Preconditions4.checkArgument(context == null || HiltContextHelper.unwrap(context) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContext();
        injectIfNeeded();
    }
}
