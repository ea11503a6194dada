/*
 * Gives the wizard fragment a wrapped context and performs its member injection a single time,
 * using the Dagger Hilt component found through ComponentLookup. Either attach overload creates
 * the wrapper and then injects. Views inflated by the fragment get a context built from the
 * fragment, and getContext returns the wrapper rather than the host's context.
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
import io.obdavia.WizardFragmentComponent;
import io.obdavia.Preconditions4;
import io.obdavia.ui.fragment.NavResultFragment;

/**
 * Handles context wrapping and member injection for the fragment.
 */
abstract public class WizardFragmentBase extends NavResultFragment {
	public ContextWrapper contextWrapper;

	public boolean contextReady;

	public boolean injected = false;

	@Override
	public void injectMembers() {
		if (injected) {
			return;
		}

		// Marking the fragment as injected before the call keeps a second attach callback from
		// injecting again.
		injected = true;
		((WizardFragmentComponent) ((GeneratedComponentManager) ComponentLookup.cast(this)).generatedComponent()).inject((AutoUnlockWizardInitialFragment) ComponentLookup.cast(this));
	}

	private void ensureContext() {
		if (this.contextWrapper == null) {
			this.contextWrapper = HiltContextHelper.createContextWrapper(super.getContext(), this);
			this.contextReady = ContextCheck.isEnabled(super.getContext());
		}
	}

	@Override
	public Context getContext() {
		// This returns null only before the first wrapper exists. After that, a null host context
		// still yields the stored wrapper.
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

		// The inflater is cloned rather than changed, so views inflated through it get the
		// fragment-derived context while the original inflater stays as it was.
		Context fragmentContext = HiltContextHelper.createInflaterContext(layoutInflater, this);

		return layoutInflater.cloneInContext(fragmentContext);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A wrapper made for one activity must not be reused with another one; the wrapper is kept
		// across attaches.
		Preconditions4.checkState(this.contextWrapper == null || HiltContextHelper.findActivity(this.contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		ensureContext();
		injectMembers();
	}
}
