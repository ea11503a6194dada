/*
 * Provides the backup conflict fragment with a wrapped context and a single member injection from
 * its Dagger Hilt component. Attaching creates the wrapper and then injects, getContext returns
 * the wrapper, and inflation uses a context derived from this fragment.
 */
package io.obdavia.backup.fragment;

import dagger.hilt.internal.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.BackupConflictFragmentInjector;
import io.obdavia.ContextCheck;
import io.obdavia.ComponentLookup;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;

/**
 * Handles context wrapping and member injection for the fragment.
 */
abstract public class BackupConflictFragmentBase extends BackupFragmentBase {
	public ContextWrapper contextWrapper;

	public boolean contextReady;

	public boolean injected = false;

	public void injectMembers() {
		if (injected) {
			return;
		}

		// Setting the flag first makes any repeated call, such as from the second attach overload,
		// return early.
		injected = true;
		((BackupConflictFragmentInjector) ((GeneratedComponentManager) ComponentLookup.cast(this)).generatedComponent()).inject((BackupConflictFragment) ComponentLookup.cast(this));
	}

	private void ensureContext() {
		if (this.contextWrapper == null) {
			this.contextWrapper = HiltContextHelper.createContextWrapper(super.getContext(), this);
			this.contextReady = ContextCheck.isEnabled(super.getContext());
		}
	}

	@Override
	public Context getContext() {
		// Returns null only while no wrapper has been made yet. Once one exists it is returned
		// even if the host context is null.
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
		// Reattaching to another activity fails this check, because the stored wrapper is never
		// rebuilt for the new activity.
		Preconditions4.checkState(this.contextWrapper == null || HiltContextHelper.findActivity(this.contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		ensureContext();
		injectMembers();
	}
}
