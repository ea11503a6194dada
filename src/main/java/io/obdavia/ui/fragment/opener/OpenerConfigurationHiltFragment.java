/*
 * Keeps a lazily built context wrapper for this fragment and injects dependencies into the
 * concrete OpenerConfigurationSettingsFragment subclass. Each onAttach overload calls
 * componentInit first and then inject. The wrapper is created only once, and the injector flag
 * makes the second call a no-op. getContext and onGetLayoutInflater both expose the wrapper, so
 * views inflated here see the wrapped context.
 */
package io.obdavia.ui.fragment.opener;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.ErrorDialogPinRequestFragment;
import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.HiltContextHelper;
import io.obdavia.OpenerConfigurationSettingsFragmentInjector;
import io.obdavia.Preconditions4;

public abstract class OpenerConfigurationHiltFragment extends ErrorDialogPinRequestFragment {
    public ContextWrapper _hiltContextWrapper;
    public boolean _componentCheck2;
    /**
     * Flipped on the first inject call, before the component is fetched, so injection happens at
     * most once per instance.
     */
    public boolean _injector = false;

    @Override
    public void inject() {
        if (!_injector) {
            _injector = true;
            ((OpenerConfigurationSettingsFragmentInjector) ((ComponentManager) ComponentLookup.cast(this)).getComponent()).inject((OpenerConfigurationSettingsFragment) ComponentLookup.cast(this));
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !_componentCheck2) {
            return null;
        }
        componentInit();
        return _hiltContextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        componentInit();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned rather than changed, bound to a context derived from the original
        // inflater and this fragment.
        return inflater.cloneInContext(HiltContextHelper.wrapInflaterContext(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = _hiltContextWrapper;
        // Re-attaching is accepted only when the existing wrapper belongs to the same activity
        // object.
        Preconditions4.checkState(contextWrapper == null || HiltContextHelper.unwrapActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        componentInit();
        inject();
    }

    private void componentInit() {
        if (_hiltContextWrapper == null) {
            _hiltContextWrapper = HiltContextHelper.wrapContext(super.getContext(), this);
            _componentCheck2 = ContextCheck.isInjectableContext(super.getContext());
        }
    }
}
