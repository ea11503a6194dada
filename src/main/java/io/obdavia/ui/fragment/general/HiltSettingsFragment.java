/*
 * Gives the settings fragment a Hilt-wrapped context and injects it through KeypadSettingsInjector
 * as a Keypad2SettingsFragment. ensureContext creates the wrapper lazily from the base context,
 * and getContext and onGetLayoutInflater hand that wrapper out. Each onAttach overload first
 * builds the context and then injects. The injected flag means a second attach callback does not
 * inject again.
 */
package io.obdavia.ui.fragment.general;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.ui.fragment.BaseSettingsFragment;
import io.obdavia.ComponentManager;
import io.obdavia.ComponentLookup;
import io.obdavia.ContextCheck;
import io.obdavia.HiltContextHelper;
import io.obdavia.KeypadSettingsInjector;
import io.obdavia.Preconditions4;
import dagger.hilt.internal.Preconditions;

public abstract class HiltSettingsFragment extends BaseSettingsFragment {
    public ContextWrapper hiltContext;
    public boolean isActivityContext;
    public boolean injected = false;

    /**
     * Builds the wrapper only once. Later calls reuse it even if the base context changes.
     */
    private void ensureContext() {
        if (hiltContext == null) {
            hiltContext = HiltContextHelper.wrapContext(super.getContext(), this);
            isActivityContext = ContextCheck.isActivityContext(super.getContext());
        }
    }

    @Override
    public void inject() {
        // Setting the flag first keeps injection to one call, even when both attach callbacks run.
        if (!injected) {
            injected = true;
            ((KeypadSettingsInjector) ((ComponentManager) ComponentLookup.cast(this)).getComponent()).injectKeypad2SettingsFragment((Keypad2SettingsFragment) ComponentLookup.cast(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null until a base context exists, unless an activity context was already
        // recorded.
        if (super.getContext() == null && !this.isActivityContext) {
            return null;
        }
        ensureContext();
        return this.hiltContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflaterOnGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Views inflated through this inflater see the wrapped context rather than the plain one.
        return layoutInflaterOnGetLayoutInflater.cloneInContext(HiltContextHelper.wrapInflaterContext(layoutInflaterOnGetLayoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.hiltContext;
        // Rejects a re-attach whose wrapper resolves to a different activity. The first attach
        // always passes because no wrapper exists yet.
        Preconditions4.checkState(contextWrapper == null || HiltContextHelper.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        inject();
    }
}
