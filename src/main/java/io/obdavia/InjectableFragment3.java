/*
 * Base fragment wired into Hilt that creates one HiltContextHelper per instance on first use,
 * injects itself through the generated component once, and hands out a wrapped context and
 * inflater instead of the host's own. Attaching drives the setup: onAttach builds the context
 * wrapper, records whether the detached getContext behavior is disabled, and then injects. The
 * component manager is published through a volatile field with double-checked locking, while the
 * wrapper and the injected flag are set only on the attach path.
 */
package io.obdavia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class InjectableFragment3 extends Fragment implements ComponentManager {
	public volatile HiltContextHelper componentManager;
	public final Object componentManagerLock;
	public boolean disableGetContext;
	public boolean injected;

	public ContextWrapper contextWrapper;

	public InjectableFragment3() {
		componentManagerLock = new Object();
		injected = false;
	}

	public InjectableFragment3(int contentLayoutId) {
		super(contentLayoutId);
		componentManagerLock = new Object();
		injected = false;
	}


	/**
	 * Returns a new {@link HiltContextHelper} for {@link #getComponentManager()} to
	 * retrieve. Override this method if this Fragment should use a custom {@link
	 * HiltContextHelper}.
	 */
	public HiltContextHelper createComponentManager() {
		return new HiltContextHelper(this);
	}


	private void initializeContextWrapper() {
		if (contextWrapper == null) {
			contextWrapper = HiltContextHelper.createContextWrapper(super.getContext(), this);
			disableGetContext = ContextCheck.isGetContextFixDisabled(super.getContext());
		}
	}

	public final HiltContextHelper getComponentManager() {
		if (componentManager == null) {
			// The volatile read above skips the lock once a manager is set, and this second check
			// stops two racing threads from each creating one.
			synchronized (componentManagerLock) {
				if (componentManager == null) {
					componentManager = createComponentManager();
				}
			}
		}
		return componentManager;
	}

	@Override
	public final Object generatedComponent() {
		return getComponentManager().generatedComponent();
	}

	public void injectOnce() {
		if (!injected) {
			injected = true;
			((InjectableFragment_GeneratedInjector) generatedComponent()).injectInjectableFragment(
					(InjectableFragment) ComponentLookup.cast(this));
		}
	}

	@Override
	public Context getContext() {
		// Before the first attach disableGetContext is still false, so a detached fragment reports
		// null here rather than building a wrapper.
		if (super.getContext() == null && !disableGetContext) {
			return null;
		}
		initializeContextWrapper();
		return contextWrapper;
	}


	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return HiltViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		final ContextWrapper argContextWrapper = contextWrapper;
		// This passes when no wrapper exists yet or when the existing wrapper leads back to this
		// same activity, so reattaching to a different activity fails the state check.
		final boolean aTest =
				argContextWrapper == null
						||
						HiltContextHelper.findActivity(argContextWrapper) == activity;
		Preconditions4.checkState(
				aTest, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		initializeContextWrapper();
		injectOnce();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		initializeContextWrapper();
		injectOnce();
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		return inflater
				.cloneInContext(HiltContextHelper.createContextWrapperForInflater(inflater, this));
	}

}
