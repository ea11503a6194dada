/*
 * Wraps the fragment's context and injects its members exactly once, through the Dagger Hilt
 * component that ComponentLookup returns for it. Both attach callbacks first build the wrapper and
 * then inject. getContext hands out that wrapper instead of the host context, and the layout
 * inflater is cloned onto a context derived from this fragment.
 */
package io.obdavia.autounlock.auto_unlock_wizard.fragment;

import dagger.hilt.internal.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.ContextCheck;
import io.obdavia.ComponentLookup;
import io.obdavia.HiltContextHelper;
import io.obdavia.SelectDeviceInjector;
import io.obdavia.Preconditions4;
import io.obdavia.ui.fragment.AuthListFragment;

/**
 * Handles context wrapping and member injection for the fragment.
 */
abstract public class SelectDeviceFragmentBase extends AuthListFragment {
	public ContextWrapper contextWrapper;

	public boolean contextReady;

	public boolean injected = false;

	@Override
	public void injectMembers() {
		// The flag is set before inject runs, so if both onAttach overloads run, the second one
		// returns here.
		if (injected) {
			return;
		}

		injected = true;
		((SelectDeviceInjector) ((GeneratedComponentManager) ComponentLookup.cast(this)).generatedComponent()).inject((SelectDeviceFragment) ComponentLookup.cast(this));
	}

	private void ensureContext() {
		// The wrapper is built only on first use and then kept, which is why onAttach(Activity)
		// checks that it still belongs to the same activity.
		if (this.contextWrapper == null) {
			this.contextWrapper = HiltContextHelper.createContextWrapper(super.getContext(), this);
			this.contextReady = ContextCheck.isEnabled(super.getContext());
		}
	}

	@Override
	public Context getContext() {
		// contextReady is only ever set together with the wrapper, so once it is true this returns
		// the earlier wrapper even after the host context has gone null.
		if (super.getContext() == null && !this.contextReady) {
			return null;
		}
		this.ensureContext();
		return this.contextWrapper;
	}

	@Override
    public void onAttach(Context context) {
		super.onAttach(context);
		this.ensureContext();
		this.injectMembers();
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {

		LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);

		Context fragmentContext = HiltContextHelper.createInflaterContext(layoutInflater, this);

		return layoutInflater.cloneInContext(fragmentContext);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The check passes on first attach (no wrapper yet) or when the wrapper resolves to the
		// same activity; any other activity fails it.
		Preconditions4.checkState(this.contextWrapper == null || HiltContextHelper.findActivity(this.contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		ensureContext();
		injectMembers();
	}
}
