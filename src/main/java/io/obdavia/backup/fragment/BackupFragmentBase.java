package io.obdavia.backup.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import io.obdavia.BackupViewModel;
import io.obdavia.Event2;
import io.obdavia.BaseFragment;
import io.obdavia.backup.BackupActivity;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Base class for fragments hosted by {@link BackupActivity}.
 */
abstract public class BackupFragmentBase extends BaseFragment {
	
	public static final Logger logger = TaggedLogger.getLogger(BackupFragmentBase.class, "ui");
	
	/**
	 * The view model owned by the containing activity, used for the back press delegation.
	 */
	public BackupViewModel viewModel;
	
	public NavController navController;
	
	/**
	 * Handles a back press forwarded by the activity.
	 *
	 * @param event contains the event
	 */
	public final void handleBackPress(Event2 event) {
		if (event == null || event.isConsumed()) {
			return;
		}
		if (logger.isTraceEnabled()) {
			logger.trace("received back-press in " + getClass().getSimpleName());
		}
		// Consumed before acting so the event reaches only one fragment, even if observers see it
		// again.
		event.consume();
		onBackPressedAction();
	}
	
	// by default the back press is delegated back to the activity
	public void onBackPressedAction() {
		// Sends the press to BackupActivity, which performs the default back navigation.
		viewModel.getDelegatedBackPressEvents().setEvent(new Object());
	}
	
	public boolean viewDestroyed = false;
	
	/*
	 * @see androidx.fragment.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Looked up here, not in onAttach, because the nav host must already be set up for this
		// fragment.
		navController = NavHostFragment.findNavController(this);
		viewModel = new ViewModelProvider(requireActivity()).get(BackupViewModel.class);
		// Bound to the view lifecycle so a fragment whose view is gone stops reacting to back
		// presses.
		viewModel.getBackPressEvents().observe(getViewLifecycleOwner(), this::handleBackPress);
	}
	
	/**
	 * Verifies that the parent activity is an {@link BackupActivity} instance. Otherwise throws an {@link IllegalStateException}.
	 *
	 * @see androidx.fragment.app.Fragment#onAttach(android.app.Activity)
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (!(activity instanceof BackupActivity)) {
			throw new IllegalStateException("activity must be the correct host activity");
		}
	}
	
	/*
	 * @see androidx.fragment.app.Fragment#onCreateAnimator(int, boolean, int)
	 */
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		// When a fragment whose view was destroyed comes back, it enters with no animation instead
		// of replaying its enter animation.
		if (enter && viewDestroyed) {
			return null;
		}
		return super.onCreateAnimator(transit, enter, nextAnim);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stays true for the rest of this instance's life; it is never reset.
		viewDestroyed = true;
	}
	
	/**
	 * @see androidx.fragment.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		((BackupActivity) getActivity()).setActionBarTitle(getActionBarTitle());
	}
	
	public abstract String getActionBarTitle();
}
