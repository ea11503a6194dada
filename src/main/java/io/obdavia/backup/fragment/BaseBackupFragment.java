/*
 * Base for backup screens that forwards back presses through a ViewModel shared with the host
 * activity. onAttach rejects any host that is not BackupActivity. onActivityCreated gets the
 * activity-scoped BackupViewModel and observes its back-press events, marking each unhandled event
 * handled and re-emitting it as a delegated event. onResume passes the subclass title to the
 * host's action bar.
 */
package io.obdavia.backup.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import io.obdavia.BackPressHandler;
import io.obdavia.BackupViewModel;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.ViewModelFactories;
import androidx.lifecycle.ViewModelProvider;
import io.obdavia.backup.BackupActivity;

/**
 * Base for backup steps; it must be hosted by BackupActivity and routes back presses through a
 * shared BackupViewModel.
 */
public abstract class BaseBackupFragment extends Fragment implements BackPressHandler {

	public static final Logger log = TaggedLogger.getLogger(BaseBackupFragment.class, "ui");

	/**
	 * Factory handed to ViewModelProvider in onActivityCreated, so it has to be assigned before
	 * that callback runs.
	 */
	public ViewModelFactories.ViewModelFactory backupConfig;
	public BackupViewModel backPressViewModel;

	/**
	 * Gets the title of the fragment, handed to the host activity on resume.
	 *
	 * @return the title as string.
	 */
	public abstract String getBackupTitle();

	/**
	 * Becomes true once the view is destroyed; onCreateAnimator then returns no enter animation
	 * when this fragment's view comes back.
	 */
	public boolean viewDestroyed = false;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		NavHostFragment.findNavController(this);

		// The ViewModel is scoped to the activity, so every backup fragment in the same
		// BackupActivity sees one shared BackupViewModel.
		backPressViewModel = new ViewModelProvider(getActivity(), backupConfig).get(BackupViewModel.class);
		backPressViewModel.getBackPressEvents().observe(getViewLifecycleOwner(), backPressEvent -> {
			// The handled flag stops one event from being processed twice, for example when
			// LiveData redelivers its last value to a newly attached observer.
			if (backPressEvent != null && !backPressEvent.isHandled()) {
				if (log.isDebugEnabled()) {
					log.debug("received back-press in " + getClass().getSimpleName());
				}
				backPressEvent.setHandled();
				notifyBackPressed();
			}
		});
	}

	public void notifyBackPressed() {
		// A plain Object carries no data; observers of the delegated events only react to the fact
		// that an event arrived.
		backPressViewModel.getDelegatedBackPressEvents().setEvent(new Object());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (!(activity instanceof BackupActivity)) {
			throw new IllegalStateException("activity must be the correct host activity");
		}
	}

	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		if (enter && viewDestroyed) {
			return null;
		}
		return super.onCreateAnimator(transit, enter, nextAnim);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		viewDestroyed = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		((BackupActivity) getActivity()).setActionBarTitle(getBackupTitle());
	}
}
