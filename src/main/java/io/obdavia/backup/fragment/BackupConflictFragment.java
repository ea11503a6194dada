/*
 * Shows the backup conflict screen with a confirm button and an underlined help link. Clicks and
 * back presses go to a fragment-scoped ConflictViewModel. Its step events are turned into actions:
 * opening the help center, or asking the activity-scoped BackupViewModel to finish, either just
 * closing or closing and opening setup. BackupActivity carries out those finish requests.
 */
package io.obdavia.backup.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.BackupViewModel;
import io.obdavia.Event2;
import io.obdavia.FaqRepository;
import io.obdavia.LabelRes;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds9;
import io.obdavia.backup.viewmodel.ConflictViewModel;
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Fragment for resolving a backup conflict.
 */
public class BackupConflictFragment extends BackupConflictFragmentBase implements View.OnClickListener {
	
	public static final Logger logger = TaggedLogger.getLogger(BackupConflictFragment.class, "ui");
	
	public Button primaryButton;
	
	public TextView helpLink;
	
	/**
	 * Set in onActivityCreated from the activity's ViewModelProvider, so it is the same
	 * BackupViewModel instance that BackupActivity and the base class use.
	 */
	public BackupViewModel activityViewModel;
	
	/**
	 * This field hides the base class's viewModel. Here the name means the ConflictViewModel,
	 * while the inherited code still uses the activity's BackupViewModel.
	 */
	public ConflictViewModel viewModel;
	
	/*
	 * @see io.obdavia.backup.fragment.BackupFragmentBase#onBackPressedAction()
	 */
	@Override
	public void onBackPressedAction() {
		// Overrides the base default, which would hand the back press back to the activity; here
		// the back press is routed to the conflict view model.
		viewModel.showFinish();
	}
	
	/*
	 * @see io.obdavia.backup.fragment.BackupFragmentBase#getActionBarTitle()
	 */
	@Override
	public String getActionBarTitle() {
		return getString(LabelRes.backup_conflict_title);
	}
	
	private void handleNavigationEvent(Event2<ConflictViewModel.ConflictStep> event) {
		if (event == null) {
			return;
		}
		// The event is consumed without checking whether it was already consumed. A step matching
		// none of the three branches, including null, does nothing.
		final ConflictViewModel.ConflictStep action = event.consume();
		if (logger.isDebugEnabled()) {
			logger.debug("navigation action = " + action);
		}
		if (action == ConflictViewModel.ConflictStep.INFO) {
			ZendeskHelpCenterActivity.start(getActivity(), FaqRepository.HelpConfigSource.getConfig().getHelpCenterId(), getActivity().getString(LabelRes.help_center_title));
		} else if (action == ConflictViewModel.ConflictStep.FINISH) {
			activityViewModel.requestFinish(BackupViewModel.FinishAction.JUST_CLOSE);
		} else if (action == ConflictViewModel.ConflictStep.SETUP) {
			// For this action BackupActivity starts MainActivity on a cleared task, finishes, and
			// exits the process.
			activityViewModel.requestFinish(BackupViewModel.FinishAction.CLOSE_AND_OPEN_SETUP);
		}
	}
	
	/**
	 * @see androidx.fragment.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// super runs first, so the base class has its navController, its back-press observer and
		// its own viewModel before this class sets its own fields.
		super.onActivityCreated(savedInstanceState);
		activityViewModel = new ViewModelProvider(requireActivity()).get(BackupViewModel.class);
		viewModel = new ViewModelProvider(this).get(ConflictViewModel.class);
		// Observing with the view lifecycle owner removes the observer when the view is destroyed,
		// so events after that are not handled until a new view observes again.
		viewModel.getState().observe(getViewLifecycleOwner(), this::handleNavigationEvent);
	}
	
	/*
	 * @see android.view.View$OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		// Compares against the two views stored in onCreateView; clicks from any other view are
		// ignored.
		if (view.equals(primaryButton)) {
			viewModel.confirmBackupConflict();
		} else if (view.equals(helpLink)) {
			viewModel.showInfo();
		}
	}
	
	/**
	 * Implementation of super class.
	 *
	 * @see androidx.fragment.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(LayoutIds.fragment_backup_conflict, container, false);
		primaryButton = (Button) view.findViewById(ResourceIds9.primary_button);
		primaryButton.setOnClickListener(this);
		helpLink = (TextView) view.findViewById(ResourceIds9.help_link);
		// OR-ing in the underline flag keeps the paint flags the text view already had.
		helpLink.setPaintFlags(helpLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		helpLink.setOnClickListener(this);
		return view;
	}
}
