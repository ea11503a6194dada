package io.obdavia.backup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.obdavia.BaseActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import io.obdavia.BackupViewModel;
import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds9;
import io.obdavia.main.MainActivity;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Activity for integrated backup process.
 */
public class BackupActivity extends BaseActivity {
	
	/**
	 * Enumeration for reason why we may start the backup activity.
	 */
	public enum Reason {
		/**
		 * Upon detection of conflicting cloud and local state.
		 */
		CONFLICT
	}
	
	public static final Logger logger = TaggedLogger.getLogger(BackupActivity.class, "ui");
	
	public BackupViewModel viewModel;
	
	/**
	 * Returns an intent for this activity.
	 *
	 * @param context a context to use, not <code>null</code>
	 * @return an intent for this activity, never <code>null</code>
	 */
	public static Intent createIntent(Context context) {
		final Intent intent = new Intent(context, BackupActivity.class);
		// A new task is needed when starting from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Every intent from here carries CONFLICT, the only reason defined.
		intent.putExtra("reason", Reason.CONFLICT);
		return intent;
	}
	
	/**
	 * Handles a back press delegated by a fragment by performing the default back press.
	 *
	 * @param event the event to handle, none of interest if <code>null</code>
	 */
	public final void handleBackPress(Event2 event) {
		if (event == null || event.isConsumed()) {
			return;
		}
		if (logger.isTraceEnabled()) {
			logger.trace("delegating back-press");
		}
		// Consumed before calling super so a repeated delivery of the same event cannot pop the
		// back stack twice.
		event.consume();
		// Calls the superclass directly because this class's onBackPressed only forwards to the
		// view model and would loop.
		super.onBackPressed();
	}
	
	/**
	 * Handles a finish request.
	 *
	 * @param event the finish request event, ignored if <code>null</code> or already handled
	 */
	public final void handleFinishRequest(Event2 event) {
		if (event == null || event.isConsumed()) {
			return;
		}
		final BackupViewModel.FinishAction action = (BackupViewModel.FinishAction) event.consume();
		if (logger.isDebugEnabled()) {
			logger.debug("received finish request, action = " + action);
		}
		if (action == BackupViewModel.FinishAction.CLOSE_AND_OPEN_SETUP) {
			final Intent intent = MainActivity.createIntent(this, null, Boolean.FALSE);
			// Clearing the task leaves the main activity as the only one in the new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			// The process is ended right after starting the main activity, so no state held in
			// memory is carried over into setup.
			Runtime.getRuntime().exit(0);
		} else if (action == BackupViewModel.FinishAction.JUST_CLOSE) {
			finish();
		}
		
	}
	
	/**
	 * Sets the title of the support action bar.
	 */
	public void setActionBarTitle(String title) {
		if (getSupportActionBar() == null) {
			// no support action bar -> log and ignore
			logger.warn("support action bar was null, could not set title = " + title);
			return;
		}
		getSupportActionBar().setTitle(title);
	}
	
	@SuppressLint("MissingSuperCall")
	/*
	 * @see androidx.activity.ComponentActivity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		if (logger.isDebugEnabled()) {
			logger.debug("back key has been pressed");
		}
		// The press is only published; the current fragment decides, and the default path returns
		// it through the delegated events to handleBackPress.
		viewModel.getBackPressEvents().setEvent(new Object());
	}
	
	/**
	 * Creates this activity, passes the start reason to the view model and navigates to the destination
	 * matching its state.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_backup);
		Toolbar toolbar = findViewById(ResourceIds9.toolbar);
		setSupportActionBar(toolbar);
		setTitle(null);
		// determining reason
		final Intent intent = getIntent();
		final NavHostFragment hostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(ResourceIds9.nav_host_fragment);
		final NavController navController = hostFragment.getNavController();
		viewModel = new ViewModelProvider(this).get(BackupViewModel.class);
		// A missing intent or extra gives a null reason, which is passed on to the view model as
		// is.
		final Reason reason = intent == null ? null : (Reason) intent.getSerializableExtra("reason");
		viewModel.setReason(reason);
		// navigate to the destination matching the current state
		switch (viewModel.getState()) {
			case CONFIRM_CONFLICT:
				// A recreated activity gets its back stack restored by the navigation host.
				if (savedInstanceState == null) {
					navController.navigate(ResourceIds9.backup_conflict_destination);
				}
				break;
			default:
		}
		// Observers are bound to this activity's lifecycle, so events are not delivered after it
		// is destroyed.
		viewModel.getDelegatedBackPressEvents().observe(this, this::handleBackPress);
		viewModel.getFinishRequests().observe(this, this::handleFinishRequest);
	}
}
