/*
 * Wraps this fragment's context once and injects the concrete OpenerFobAuthorizationsListFragment
 * subclass, using its own suffixed fields and init method. Both onAttach overloads call super
 * first, then componentInit23, then inject. The guards make those two steps repeat-safe.
 * getContext wraps the context returned by the superclass chain, and the inflater is rebound to a
 * context derived from it.
 */
package io.obdavia.ui.fragment.opener;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.HiltContextHelper;
import io.obdavia.OpenerFobAuthorizationsListFragmentInjector;
import io.obdavia.Preconditions4;

public abstract class OpenerFobAuthorizationsHiltFragment extends OpenerAuthorizationsListFragment {
    /**
     * Holds the wrapped context for this class only. It is set once in componentInit23 and
     * returned by getContext afterwards.
     */
    public ContextWrapper _hiltContextWrapper2;
    public boolean _componentCheck23;
    public boolean _injector15 = false;

    @Override
    public void inject() {
        // The guard means the two onAttach paths cause at most one component lookup and injection.
        if (!_injector15) {
            _injector15 = true;
            ((OpenerFobAuthorizationsListFragmentInjector) ((ComponentManager) ComponentLookup.cast(this)).getComponent()).inject((OpenerFobAuthorizationsListFragment) ComponentLookup.cast(this));
        }
    }

    @Override
    public Context getContext() {
        // With no base context and no injectable flag yet, it returns null rather than wrapping a
        // null context.
        if (super.getContext() == null && !_componentCheck23) {
            return null;
        }
        componentInit23();
        return _hiltContextWrapper2;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        componentInit23();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(HiltContextHelper.wrapInflaterContext(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = _hiltContextWrapper2;
        // Throws if the fragment already holds a wrapper built over a different activity instance.
        Preconditions4.checkState(contextWrapper == null || HiltContextHelper.unwrapActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        componentInit23();
        inject();
    }

    private void componentInit23() {
        if (_hiltContextWrapper2 == null) {
            _hiltContextWrapper2 = HiltContextHelper.wrapContext(super.getContext(), this);
            _componentCheck23 = ContextCheck.isInjectableContext(super.getContext());
        }
    }
}
